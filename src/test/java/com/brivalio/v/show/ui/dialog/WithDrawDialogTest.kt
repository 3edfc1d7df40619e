/*
 * Opens WithDrawDialog over a bare activity against TestServer and walks its two tabs,
 * RedPaperFragment and GoldCoinFragment. The steps cover unlocking, binding Alipay, watching
 * videos, captchas and payouts, and the tests check balances and toasts. Each tab's page is found
 * through the child fragment managers. Each step waits with await because the server's answers
 * arrive later. Some tests change the backend's single user before opening, so the dialog loads
 * those values.
 */
package com.brivalio.v.show.ui.dialog

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.fragment.GoldCoinFragment
import com.brivalio.v.show.ui.fragment.RedPaperFragment
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.network.HttpClient
import com.garrilix.common.network.TestServer
import com.garrilix.common.network.TestServer.await
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ResultListener

@RunWith(RobolectricTestRunner::class)
class WithDrawDialogTest {
    /**
     * Built in setUp after the server is started, a fresh one for each test.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        TestServer.start()
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.destroy()
    }

    /**
     * Shows the dialog on the given tab, with a callback that does nothing.
     */
    private fun open(tab: Int) = WithDrawDialog(activity, tab) {}.also { it.show() }

    /** The view of the page [F] on screen. */
    private inline fun <reified F : Fragment> page(): View {
        // Re-evaluated on each check: collects every F in a top fragment's child manager whose
        // view is attached to the window. A page that is built but detached is left out.
        val pages = {
            activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<F>()
                .mapNotNull { it.view }.filter { it.isAttachedToWindow }
        }
        // Waits until exactly one such page is attached, so single() below never meets two.
        await { pages().size == 1 }
        return pages().single()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Waits until the list has bound a row at position, then taps it.
     */
    private fun View.pick(position: Int) = findViewById<RecyclerView>(R.id.rvRedPaper).let { rv ->
        await { rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The popups shown over the activity now. */
    private inline fun <reified P> popups() =
        activity.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map { c.getChildAt(it) } }
            .filterIsInstance<P>()

    @Test
    fun redPacketTierIsUnlockedWatchedVerifiedAndPaid() {
        var watched = false // a withdraw video of today, for another tier: it counts for this one too
        HttpClient.post("withdraw/video", mapOf("withdraw_id" to "g1"), JsonObject::class.java, ResultListener<JsonObject>({ watched = true }, {}))
        // Waits for the answer before opening, so the dialog loads with this video already
        // counted.
        await { watched }
        open(0)
        val page = page<RedPaperFragment>()
        await { page.text(R.id.tvNum) == "0.30" }
        page.pick(1) // locked until an unlock video is watched
        assertEquals("立即解锁提现", page.text(R.id.btnWithdraw))
        page.click(R.id.btnWithdraw)
        await { page.text(R.id.btnWithdraw) == "去提现" } // the list came back unlocked, its first tier chosen
        page.pick(1)
        page.click(R.id.btnWithdraw) // Alipay (the default) is bound first
        // The first tap on the chosen tier binds Alipay; the next tap reaches the video step.
        await { getAppViewModel().alipayBound.value == true }

        page.click(R.id.btnWithdraw)
        val videos = popups<AddWithDrawNumDialog>().single()
        // Two videos are watched. The counter reads 1, then 2, and each tap raises it by one;
        // after the second tap it reads 3 and the dialog has closed.
        for (it in 1 until 3) {
            assertEquals("$it", videos.findViewById<TextView>(R.id.tvStartNum).text)
            videos.click(R.id.ivToVideo)
            await { videos.findViewById<TextView>(R.id.tvStartNum).text == "${it + 1}" }
        }
        assertEquals(true, videos.isDismiss)

        page.click(R.id.btnWithdraw) // captcha, the server's check of it, then the withdrawal
        await { page.text(R.id.tvNum) == "0.00" }
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast())

        page.click(R.id.btnWithdraw) // the first tier (0.3) is now over the balance
        assertEquals("红包不足", ShadowToast.getTextOfLatestToast())
        assertEquals("0.00", page.text(R.id.tvNum))
    }

    @Test
    fun yuanbaoTierIsPaidAfterItsCaptcha() {
        open(1)
        val page = page<GoldCoinFragment>()
        // 200 yuanbao are shown with a value of ≈0.20元; paying one tier leaves 100.
        await { page.text(R.id.tvNum) == "200" }
        assertEquals("≈0.20元", page.text(R.id.tvYuan))
        page.click(R.id.btnWithdraw)
        await { getAppViewModel().alipayBound.value == true }
        page.click(R.id.btnWithdraw)
        await { page.text(R.id.tvNum) == "100" }
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast())
        page.click(R.id.btnWithdraw) // the tier's one payment a day is used up: the server refuses
        await { ShadowToast.getTextOfLatestToast() == "今日付款次数超过限制，请明日再来！" }
    }

    @Test
    fun phoneCheckedYuanbaoTierIsPaidOnceAfterItsReadableVerifyDialog() {
        // single() requires exactly one user in the backend. That user gets 1000 yuanbao before
        // the dialog loads.
        BackendServer.users.values.single().yb = 1000
        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val pager = open(0).findViewById<ViewPager2>(R.id.vpNews)
        page<RedPaperFragment>() // both tabs hear the phone check's answer
        pager.currentItem = 1
        val page = page<GoldCoinFragment>()
        await { page.text(R.id.tvNum) == "1000" }
        page.pick(1) // 0.5 yuan: a captcha behind the verify dialog, then the phone check
        page.click(R.id.btnWithdraw)
        await { getAppViewModel().alipayBound.value == true }
        page.click(R.id.btnWithdraw)
        // The verify dialog is a platform Dialog, found through ShadowDialog. Once it is laid out,
        // its button's parent must be 300 dp wide in pixels.
        val verify = ShadowDialog.getLatestDialog().findViewById<View>(R.id.verify_btn)
        await { verify.width > 0 }
        assertEquals(300 * activity.resources.displayMetrics.density, (verify.parent as View).width.toFloat())
        verify.performClick()
        await { page.text(R.id.tvNum) == "500" }
        var paid: Int? = null // answers come in order: a second withdrawal's is in by now
        // paid is 2 minus the server's payNum2; a value of 1 means the tier paid once.
        HttpClient.post("withdraw/list", emptyMap(), JsonObject::class.java, ResultListener<JsonObject>({ paid = 2 - it["payNum2"].asInt }, {}))
        await { paid != null }
        assertEquals(1, paid)
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun alipayBindsAfterTheOneYuanOfferWasClosed() {
        // The 1-yuan offer is shown and closed with its close button before the withdraw dialog
        // opens.
        TargetWithdrawDialog.show(activity, {}, {})
        val offer = popups<TargetWithdrawDialog>().single()
        offer.click(R.id.ivClose)
        open(0)
        val page = page<RedPaperFragment>()
        await { page.text(R.id.tvNum) == "0.30" }
        page.click(R.id.btnWithdraw)
        await { getAppViewModel().alipayBound.value == true }
    }

    @Test
    fun eachOpenedDialogShowsTheServersCurrentBalance() {
        val first = open(0)
        await { page<RedPaperFragment>().text(R.id.tvNum) == "0.30" }
        first.dismiss()
        // 3000 gold showed as 0.30, so 4500 must show as 0.45 in a newly opened dialog.
        BackendServer.users.values.single().gold = 4500
        open(0)
        await { page<RedPaperFragment>().text(R.id.tvNum) == "0.45" }
    }

    @Test
    fun eachTabShowsItsListWhenSelected() {
        val pager = open(1).findViewById<ViewPager2>(R.id.vpNews)
        // The yuanbao tab lists 2 tiers. After switching, the red-packet tab lists 4, with its
        // first row selected and shown as 0.3元.
        await { page<GoldCoinFragment>().findViewById<RecyclerView>(R.id.rvRedPaper).adapter!!.itemCount == 2 }
        pager.currentItem = 0
        val list = page<RedPaperFragment>().findViewById<RecyclerView>(R.id.rvRedPaper)
        await { list.adapter!!.itemCount == 4 && list.findViewHolderForAdapterPosition(0)?.itemView?.isSelected == true }
        assertEquals("0.3元", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvMoney).text)
    }
}
