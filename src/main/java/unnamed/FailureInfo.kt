package unnamed

/** A failed request as [ResultListener] hands it on. */
data class FailureInfo(val isNetError: Boolean, val code: Int, val msg: String)
