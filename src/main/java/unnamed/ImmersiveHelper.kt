/*
 * Sets up the status bar: a transparent bar with dark icons, or content drawn beneath it, and
 * reports the bar's height.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

object ImmersiveHelper {
    /** A transparent status bar with dark icons over the page. */
    @JvmStatic
    fun setupImmersive(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        // Setting light status bars to true gives dark icons, which can be read over a light page.
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = true
    }

    /** The content draws under the status bar, which becomes transparent. */
    @JvmStatic
    fun enableEdgeToEdge(activity: Activity) {
        // False lets the content reach the top of the screen, so the layout must leave room for
        // the bar itself.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun getStatusBarHeight(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the system has no such dimension.
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
