package unnamed

/** A task handed to [ThreadUtils] to run on the main thread. */
interface DelayedRunnable : Runnable
