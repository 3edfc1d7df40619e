/*
 * Returns a new XPopup builder bound to the given activity.
 */
package unnamed

import android.app.Activity
import com.lxj.xpopup.XPopup

object PopupUtils {
    @JvmStatic
    fun builder(activity: Activity): XPopup.Builder = XPopup.Builder(activity)
}
