package unnamed

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs at once when already on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(runnable: DelayedRunnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    @JvmStatic
    fun runOnUiThreadDelayed(runnable: DelayedRunnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }
}
