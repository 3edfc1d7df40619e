/*
 * Runs the home fragment on a bare AppCompatActivity against TestServer and checks the sign-in
 * balance dialog and the 1-yuan target withdraw dialog. setUp starts the server before the
 * activity, hooks the content view and then adds the fragment. It waits until the target withdraw
 * dialog is up, so every test starts with that dialog showing. popup() sees only the children
 * attached now, while added keeps each child ever attached. Tests either wait on a condition with
 * await or move the main looper's clock with idle to drive timed steps.
 */
package com.brivalio.v.show.signin

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.dialog.PartWithdrawDialog
import com.brivalio.v.show.ui.dialog.TargetWithdrawDialog
import com.brivalio.v.show.ui.dialog.UserSignInBalanceDialog
import com.brivalio.v.show.ui.dialog.WithdrawSuccessDialog
import com.brivalio.v.show.ui.fragment.HomeDrawVideoFragment
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.event.SignCalendarRemindEvent
import com.garrilix.common.network.HttpClient
import com.garrilix.common.network.TestServer
import com.garrilix.common.webview.WebViewActivity
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AlipayAuthEvent
import unnamed.ResultListener
import java.time.Duration

/** The sign-in and the 1-yuan withdraw, from the home page on a plain activity with the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeSignInAndTargetWithdrawTest {
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    private val activity: AppCompatActivity get() = controller.get()
    /** Every popup added over the page, so a short-lived one is not missed between two looks. */
    private val added = mutableListOf<View>()

    @Before
    fun setUp() {
        TestServer.start()
        controller.setup()
        // This listener is hooked before the fragment is added, so each popup the fragment shows
        // is recorded. Removals are ignored, so added keeps dismissed popups too.
        activity.findViewById<ViewGroup>(android.R.id.content).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { added += child }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeDrawVideoFragment()).commitNow()
        await { popup<TargetWithdrawDialog>() != null }
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    /**
     * Returns the newest child of type T under the content view, or null when none is attached
     * now.
     */
    private inline fun <reified T : View> popup(): T? =
        activity.findViewById<ViewGroup>(android.R.id.content).children.filterIsInstance<T>().lastOrNull()

    /** A dialog's first show in a sandbox loads many classes: a generous limit. */
    private fun await(condition: () -> Boolean) = TestServer.await(20000, condition)

    /**
     * Moves the main looper's clock forward by ms and runs every task due by then. Timed steps in
     * the dialogs run through this.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Taps the home page's sign-in button and returns the newest balance dialog once it is shown.
     */
    private fun signIn(): UserSignInBalanceDialog {
        activity.findViewById<View>(R.id.signInBtn).performClick()
        await { popup<UserSignInBalanceDialog>() != null }
        return popup()!!
    }

    @Test
    fun signInShowsTheServersBalanceAndContinuePaysItOnce() {
        val dialog = signIn()
        assertEquals("¥0.30", dialog.findViewById<TextView>(R.id.tvBalance).text.toString())

        dialog.findViewById<View>(R.id.btnSign).performClick()
        // The search runs over added, not over what is on screen, because the payout popup may
        // already be gone when the wait checks.
        await { added.any { it is PartWithdrawDialog } }
        val paid = added.last { it is PartWithdrawDialog } as PartWithdrawDialog
        // After 1.1 s the flip view shows 0.30, the amount from the balance dialog, and
        // tvDayRentMoney stays GONE. Another 0.5 s closes both popups and hides the sign-in entry.
        idle(1100)
        assertEquals("0.30", paid.findViewById<TextView>(R.id.numberFlipView).text.toString())
        assertEquals(View.GONE, paid.findViewById<View>(R.id.tvDayRentMoney).visibility)
        idle(500)
        assertTrue(paid.isDismiss && dialog.isDismiss)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.signInLay).visibility)
        var balance: String? = null // answers come in order: any to a second withdrawal is in by now
        // A direct request for the sign-in data. A balance of 0.00 shows the 0.30 was paid out
        // once, and no toast means no error was shown along the way.
        HttpClient.post("signin/seven", emptyMap(), JsonObject::class.java, ResultListener<JsonObject>({ balance = it["balance"].asString }, {}))
        await { balance != null }
        assertEquals("0.00", balance)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun countdownPausesForTheRulePageAndResumesWhenItCloses() {
        val dialog = signIn()
        dialog.findViewById<View>(R.id.tvGoRule).performClick()
        val rule = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, rule.component!!.className)
        // Eight seconds pass while the rule page is open, and the dialog stays up.
        idle(8000)
        assertTrue(dialog.isShow)

        // Creating and destroying the started WebViewActivity plays the part of opening and
        // closing the rule page. Six more seconds then end the countdown, close the dialog and
        // bring up the payout popup.
        Robolectric.buildActivity(WebViewActivity::class.java, rule).setup().destroy()
        idle(6000)
        assertTrue(dialog.isDismiss)
        await { added.any { it is PartWithdrawDialog } }
    }

    @Test
    fun aCalendarResultIsAnsweredOnceByTheDialogShownNotByTheClosedOnes() {
        repeat(2) { signIn().findViewById<View>(R.id.ivCloseOne).performClick() }
        signIn()
        val toasts = ShadowToast.shownToastCount()
        EventBus.getDefault().post(SignCalendarRemindEvent(true))
        // The count is read right after the post with no looper idle. So exactly one toast comes
        // from handling the event itself, and none from the two closed dialogs.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun refusedAlipayAuthKeepsTheDialogThenTheWithdrawalShowsTheAmountPaid() {
        val dialog = popup<TargetWithdrawDialog>()!!
        assertEquals("1.00元", dialog.findViewById<TextView>(R.id.tvMoney).text.toString())
        // The app refuses this auth result: a failure toast follows and the 1-yuan dialog stays
        // up.
        getAppViewModel().alipayAuth.postValue(AlipayAuthEvent("forged", "2088", ""))
        await { ShadowToast.getTextOfLatestToast() == "未授权成功，提现失败" }
        assertTrue(dialog.isShow)

        // The withdraw button then pays, closes the offer and shows the success dialog with the
        // same 1.00元.
        dialog.findViewById<View>(R.id.tvWithdraw).performClick()
        await { popup<WithdrawSuccessDialog>() != null }
        assertTrue(dialog.isDismiss)
        assertEquals("1.00元", popup<WithdrawSuccessDialog>()!!.findViewById<TextView>(R.id.tvMoney).text.toString())
    }
}
