/*
 * Shows ClockInTipsDialog through XPopup with a local asset page. It checks that the dialog is
 * attached to the activity's content view, loads that URL with JavaScript on, and closes on a tap
 * on its root.
 */
package com.brivalio.v.show.ui.dialog

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ClockInTipsDialogTest {
    @Test
    fun showsTheTipsPageOverTheActivityAndATapClosesIt() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ClockInTipsDialog(activity, "file:///android_asset/clock_in_tips.html")
        XPopup.Builder(activity).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), dialog.parent)
        val webView = dialog.findViewById<WebView>(R.id.webview)
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals("file:///android_asset/clock_in_tips.html", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        dialog.findViewById<View>(R.id.clRoot).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A null parent shows that the dismissal also removed the view from the content view.
        assertNull(dialog.parent)
        assertTrue(dialog.isDismiss())
    }
}
