/*
 * Hosts three page fragments in one container and switches between them with the bottom tabs,
 * hiding pages that are not shown rather than removing them. App-wide view model events also
 * switch the page or open the withdraw dialog. An EventBus event starts the home popup chain,
 * which moves on by writing step numbers to AppKT.dialogStateEvent. The activity stays registered
 * on EventBus from onCreate until onDestroy.
 */
package com.brivalio.v.show.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.brivalio.v.show.ui.dialog.ExitToRetainDialog
import com.brivalio.v.show.ui.dialog.NewPeopleWelfareDialog
import com.brivalio.v.show.ui.dialog.WithDrawDialog
import com.brivalio.v.show.ui.fragment.HomeDrawVideoFragment
import com.brivalio.v.show.ui.fragment.UserSettingFragment
import com.brivalio.v.show.ui.fragment.WithdrawDepositFragment
import com.garrilix.common.app.AppKT
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.event.BooleanEvent
import com.garrilix.common.helper.CommonHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.SpHelper

/** The launcher: the home, withdraw and user pages (in [CommonHelper]'s order) under a bottom bar. */
class MainActivity : AppCompatActivity() {
    /**
     * Created with the activity and kept: each fragment is added the first time it is shown and
     * only hidden or shown after that.
     */
    private val pages = listOf(HomeDrawVideoFragment(), WithdrawDepositFragment(), UserSettingFragment())
    private lateinit var tabs: List<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Tab index equals page index: tabHome 0, tabWithdraw 1, tabUser 2, matching the order of
        // pages.
        tabs = listOf(R.id.tabHome, R.id.tabWithdraw, R.id.tabUser).mapIndexed { page, id ->
            findViewById<TextView>(id).apply { setOnClickListener { showPage(page) } }
        }
        showPage(CommonHelper.PAGE_HOME)
        // withdrawPage carries a page index that goes straight to showPage.
        getAppViewModel().withdrawPage.observeInActivity(this) { showPage(it) }
        getAppViewModel().withdrawType.observeInActivity(this) {
            WithDrawDialog(this, it) {}.show()
            AppKT.withdrawGuideEvent.value = 1
        }
        EventBus.getDefault().register(this)
    }

    private fun showPage(page: Int) {
        val shown = supportFragmentManager.beginTransaction()
        pages.forEachIndexed { i, f ->
            when {
                // For example, with page 1, fragments 0 and 2 are hidden if added, and fragment 1
                // is shown, or added to mainContainer on first use.
                i != page -> if (f.isAdded) shown.hide(f)
                f.isAdded -> shown.show(f)
                else -> shown.add(R.id.mainContainer, f)
            }
            tabs[i].setTextColor(if (i == page) 0xFFFC603F.toInt() else 0xFF333333.toInt())
        }
        // commitNow applies the transaction at once, so isAdded is already true on the next call.
        shown.commitNow()
    }

    /** The home page's popup chain has begun: the new-user welfare first, for a user not yet paid it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPopupChainStart(event: BooleanEvent) {
        // With this flag set, no dialog is shown and the chain jumps straight to state 4.
        if (SpHelper.getBoolean("KEY_NEW_USER_RED")) {
            AppKT.dialogStateEvent.value = 4 // on to the next popup
            return
        }
        // the close button after 3 s, the claim by itself after 10 s
        NewPeopleWelfareDialog(this, 3, 10) { dialog, code ->
            when (code) {
                1 -> { dialog.dismiss(); AppKT.dialogStateEvent.value = 0 } // the home page plays the video and pays
                0 -> { dialog.dismiss(); AppKT.dialogStateEvent.value = 3 }
            }
        }.show()
        // 2 is posted right after show(), so it comes before either of the dialog's answers, 0 or
        // 3.
        AppKT.dialogStateEvent.value = 2
    }

    override fun onBackPressed() {
        ExitToRetainDialog(this, "确定要退出吗？") { finish() }.show()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
