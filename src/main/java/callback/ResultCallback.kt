package callback

/**
 * The network client's answer to one request: [onSuccess] with the envelope's result, code and message,
 * or [onFailure] (isNetError: the request never got an answer; else the server's refusal code and message).
 */
interface ResultCallback<T> {
    fun onFailure(isNetError: Boolean, code: Int, msg: String?)

    fun onSuccess(result: T, code: Int, msg: String?)
}
