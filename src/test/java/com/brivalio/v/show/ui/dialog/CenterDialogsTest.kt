/*
 * Shows three centred XPopup dialogs on a bare activity and checks their texts, buttons and
 * callbacks. Each step the popups queue on the main looper runs through idle(), which leaves the
 * clock where it is. Only the welfare test moves time forward and talks to TestServer.
 */
package com.brivalio.v.show.ui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.network.TestServer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CenterDialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun clockInRewardShowsTheAmountAndToVideoClearsThePendingRedPaper() {
        val dialog = ClockInRewardDialog(activity, "1.88")
        XPopup.Builder(activity).asCustom(dialog).show()
        idle()
        assertEquals("1.88", dialog.findViewById<TextView>(R.id.tvRedPaperNum).text.toString())
        // Set to 3 first, so the 0 read after the tap shows the dialog cleared it.
        getAppViewModel().pendingRedPaper.value = 3
        dialog.findViewById<View>(R.id.tvToVideo).performClick()
        idle()
        assertEquals(0, getAppViewModel().pendingRedPaper.value)
        assertTrue(dialog.isDismiss())
    }

    @Test
    fun exitToRetainConfirmRunsTheCallbackAfterClosingAndCancelDoesNot() {
        val closedAtCallback = mutableListOf<Boolean>()
        fun ask(button: Int) {
            // lateinit, because the callback reads the popup that show() returns; that value is
            // set before any tap can trigger the callback.
            lateinit var popup: BasePopupView
            // The callback records whether the popup was already dismissed when it ran.
            popup = ExitToRetainDialog(activity, "再看一会儿") { closedAtCallback += popup.isDismiss() }.show()
            idle()
            assertEquals("再看一会儿", popup.findViewById<TextView>(R.id.tv_title).text.toString())
            popup.findViewById<View>(button).performClick()
            idle()
            assertTrue(popup.isDismiss())
        }
        // Cancel closes the dialog without the callback; confirm calls it once, after closing.
        ask(R.id.tv_cancel)
        assertEquals(emptyList<Boolean>(), closedAtCallback)
        ask(R.id.tv_confirm)
        assertEquals(listOf(true), closedAtCallback)
    }

    @Test
    fun newPeopleWelfareAutoClaimReportsOneOnceAndItsCloseShowsLaterAndReportsZero() {
        TestServer.start()
        val reports = mutableListOf<Int>()
        val dialog = NewPeopleWelfareDialog(activity, 2, 3) { _, code -> reports += code }
        XPopup.Builder(activity).asCustom(dialog).show()
        // Waits for the dialog's list to reach three items from the server.
        TestServer.await { dialog.adapter.data.size == 3 }
        val close = { dialog.findViewById<View>(R.id.iv_close) }
        assertEquals(View.GONE, close().visibility)
        // Ten seconds of clock pass: the auto claim reports 1 once and the close button appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(listOf(1), reports)
        assertEquals(View.VISIBLE, close().visibility)
        close().performClick()
        // Closing adds a single 0 after the earlier 1.
        assertEquals(listOf(1, 0), reports)
    }
}
