package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.garrilix.common.app.CommonApp

/** Short tips shown in the middle of the screen over whatever page is open. */
object TipsDialogHelper {
    @JvmStatic
    fun showTip(msg: String) {
        Toast.makeText(CommonApp.instance, msg, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
    }

    /** Shows a tip built from the caller's own view. */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun show(activity: Activity, view: View) {
        Toast(activity).apply {
            this.view = view
            duration = Toast.LENGTH_LONG
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    }
}
