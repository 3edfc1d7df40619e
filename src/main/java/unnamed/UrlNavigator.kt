/*
 * Opens a URL from the given activity in whatever app handles ACTION_VIEW, and shows a tip when no
 * app can open it.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity

/** Opens a link (a rule page) in the browser. */
class UrlNavigator private constructor() {
    fun open(url: String, activity: FragmentActivity?) {
        // Does nothing when there is no activity or the URL is empty.
        if (activity == null || TextUtils.isEmpty(url)) return
        try {
            // Uri.parse does not check the text, so a link that no app can open ends up in the
            // catch.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            TipsDialogHelper.showTip("无法打开链接")
        }
    }

    companion object {
        private val instance = UrlNavigator()

        @JvmStatic
        fun getInstance(): UrlNavigator = instance
    }
}
