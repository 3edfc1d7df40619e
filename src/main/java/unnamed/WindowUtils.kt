package unnamed

import android.view.Window
import android.view.WindowManager

object WindowUtils {
    /** Web pages resize above the soft keyboard and draw hardware-accelerated. */
    @JvmStatic
    fun adjustWindow(window: Window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
    }
}
