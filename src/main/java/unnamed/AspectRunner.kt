package unnamed

import android.os.SystemClock
import android.view.View
import org.aspectj.lang.ProceedingJoinPoint
import java.lang.ref.WeakReference

/**
 * The click-debounce advice for woven click handlers: a click proceeds unless the same view was
 * clicked less than [INTERVAL_MS] before.
 */
class AspectRunner {
    private var lastClickTime = 0L
    private var lastView = WeakReference<View>(null)

    fun aroundClick(joinPoint: ProceedingJoinPoint) {
        val view = joinPoint.args.firstOrNull { it is View } as View?
        val now = SystemClock.elapsedRealtime()
        if (view != null && view === lastView.get() && now - lastClickTime < INTERVAL_MS) return
        lastClickTime = now
        lastView = WeakReference(view)
        joinPoint.proceed()
    }

    companion object {
        const val INTERVAL_MS = 1000L
        private val instance = AspectRunner()

        @JvmStatic
        fun aspectOf(): AspectRunner = instance
    }
}
