package unnamed

object FeatureFlags {
    /** Set once the content SDK has initialised; [DpInitEvent] tells the pages that wait for it. */
    @JvmField
    var isDpInitialized: Boolean = false
}
