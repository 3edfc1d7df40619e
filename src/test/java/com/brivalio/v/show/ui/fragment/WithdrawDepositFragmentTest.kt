/*
 * One scenario walks WithdrawDepositFragment through its backend-driven states. It starts at the
 * wallet view, switches to deposit, and submits a deposit, which shows DepositSuccessDialog and
 * zeroes the amount. It then switches to withdraw and opens WithDrawDialog. Because answers arrive
 * asynchronously, each step waits on the main looper for the amount text that the server data
 * produces, rather than asserting at once.
 */
package com.brivalio.v.show.ui.fragment

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.ui.dialog.DepositSuccessDialog
import com.brivalio.v.show.ui.dialog.WithDrawDialog
import com.garrilix.common.network.TestServer
import com.garrilix.common.network.TestServer.await
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WithdrawDepositFragmentTest {
    @Before
    fun setUp() = TestServer.start()

    @Test
    fun showsTheWalletDepositsThePendingRedPaperAndOpensTheWithdrawList() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = WithdrawDepositFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Lists the content frame's direct children at call time; the dialog checks look for the
        // dialogs by type among these children.
        val shown = { activity.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map { c.getChildAt(it) } } }
        val b = page.mDatabind
        await { b.tvAmount.text == "0.30" }
        assertEquals(listOf("红包余额(元)", "今日还可提现3次", "满0.3元即可提现", "去提现"),
            listOf(b.tvTitle, b.tvSubtitle, b.tvHint, b.tvSwitchLabel).map { it.text })
        assertEquals(View.VISIBLE, b.viewBottom.visibility)

        b.llDeposit.performClick()
        await { b.tvAmount.text == "0.15" }
        assertEquals("待存入红包1500金币", b.tvSubtitle.text)
        b.tvSubmit.performClick()
        // The deposit counts as done only when the success dialog is present and the amount reads
        // 0.00 at the same time.
        await { shown().any { it is DepositSuccessDialog } && b.tvAmount.text == "0.00" }
        assertEquals(View.GONE, b.viewBottom.visibility)

        b.llWithdraw.performClick()
        await { b.tvAmount.text == "0.45" }
        b.tvSubmit.performClick()
        // Exactly one WithDrawDialog must be present after the single tap.
        assertEquals(1, shown().count { it is WithDrawDialog })
    }
}
