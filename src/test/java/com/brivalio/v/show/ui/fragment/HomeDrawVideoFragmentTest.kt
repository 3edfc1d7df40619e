/*
 * Runs HomeDrawVideoFragment on a bare activity against TestServer. It checks balances, withdraw
 * entries, reward circles, the yuanbao countdown, the timed popup, interstitials and failed
 * requests. ShadowInterstitial replaces InterFullSinglePresenter.show and logs each ad code in a
 * list that all tests share; setUp clears the list. withHome changes one constant of the backend's
 * home data for a single test and restores it afterwards. until moves the main looper's clock
 * while it waits, so the page's countdowns and timers run.
 */
package com.brivalio.v.show.ui.fragment

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.FragmentDrawVideoBinding
import com.brivalio.v.show.ui.dialog.DpRewardDialogFragment
import com.brivalio.v.show.ui.dialog.YbRewardDialogFragment
import com.bytedance.sdk.dp.DPDrawFragment
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.network.TestServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import unnamed.AppConfig
import unnamed.InterAdListener
import unnamed.SpHelper
import java.time.Duration

/** Records the interstitials the page asks for, then behaves as the ad stand-in does. */
@Implements(InterFullSinglePresenter::class)
class ShadowInterstitial {
    /**
     * Calls onAdShow and then onAdClose at once, so the page goes on as if the ad was shown and
     * closed.
     */
    @Implementation
    fun show(adCode: Int, listener: InterAdListener, activity: Activity) {
        shown += adCode
        listener.onAdShow()
        listener.onAdClose()
    }

    companion object {
        val shown = mutableListOf<Int>()
    }
}

/**
 * instrumentedPackages lets Robolectric swap in the shadow for a class outside the Android
 * framework.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.garrilix.ad.msdk.presenter"], shadows = [ShadowInterstitial::class])
class HomeDrawVideoFragmentTest {
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var page: HomeDrawVideoFragment
    /**
     * Read through the page on each access, so it is the current fragment's binding.
     */
    private val b: FragmentDrawVideoBinding get() = page.mDatabind

    @Before
    fun setUp() {
        TestServer.start()
        // past the 1-yuan step: no target withdraw dialog holds the popups back
        AppConfig.config.setRta_is_tx(true)
        ShadowInterstitial.shown.clear()
    }

    @After
    fun tearDown() {
        // A test may fail before open() sets the controller, so the controller is torn down only
        // if it was set.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    private fun open() {
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        page = HomeDrawVideoFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // commitNow gives the page its views at once. The wait lasts until the first home data
        // fills the gold balance.
        TestServer.await { b.goldTv.text.isNotEmpty() }
    }

    /** Runs the clock on, half a second a step, until [condition] holds. */
    private fun until(condition: () -> Boolean) =
        TestServer.await(20000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); condition() }

    /** Runs [block] with the backend's home page constant [key] set to [value]. */
    private fun withHome(key: String, value: Int, block: () -> Unit) {
        val home = BackendServer.data.getAsJsonObject("home")
        val old = home.get(key)
        home.addProperty(key, value)
        // The finally block puts the old value back even if block throws, so the next test sees
        // the backend's data unchanged.
        try {
            block()
        } finally {
            home.add(key, old)
        }
    }

    /**
     * Only a dialog fragment whose dialog is showing counts; a dismissed one gives null.
     */
    private inline fun <reified T : DialogFragment> dialog(): T? =
        page.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()?.takeIf { it.dialog?.isShowing == true }

    private fun DialogFragment.view(id: Int): View = requireDialog().findViewById(id)

    @Test
    fun showsTheServerBalancesAndItsWithdrawEntriesSetPageAndType() = withHome("zqj_num", -1) {
        open() // no reward circle: nothing changes the balances
        assertEquals("3000金币", b.goldTv.text.toString())
        assertEquals("200元宝", b.ybTv.text.toString())
        // The gold entry selects page 1 and type 0; the yuanbao entry switches the type to 1.
        b.goldWithdrawTv.performClick()
        assertEquals(1, getAppViewModel().withdrawPage.value)
        assertEquals(0, getAppViewModel().withdrawType.value)
        b.ybWithdrawTv.performClick()
        assertEquals(1, getAppViewModel().withdrawType.value)
    }

    @Test
    fun fullCircleClaimedOpensTheCircleRedWhoseVideoPaysGold() = withHome("zqj_time", 2) {
        open()
        // zqj_num 3: two circles pay circle_ecpm 5 (100 gold each), the third issues the red
        until { dialog<DpRewardDialogFragment>() != null }
        // the video is hidden under the dialog: the white labels stand on the page's dark background
        assertEquals(Color.BLACK, (b.rootLay.background as ColorDrawable).color)
        val video = dialog<DpRewardDialogFragment>()!!.view(R.id.btnVideo)
        assertEquals(280 * video.resources.displayMetrics.density, (video.parent as View).width.toFloat()) // its layout's width
        video.performClick()
        // the video's eCPM 35.60 pays 712 gold
        until { b.goldTv.text.toString() == "3912金币" }
    }

    @Test
    fun yuanbaoCountdownReachingZeroOffersTheYuanbaoReward() = withHome("ybjl_time", 3) {
        open()
        b.ybRewardBtn.performClick()
        until { dialog<YbRewardDialogFragment>() != null }
        // While the countdown runs, the video button is disabled. After the dialog is closed, the
        // countdown reaches 0 and its text is hidden. The video offered next pays 71 yuanbao, so
        // 200 becomes 271.
        assertFalse(dialog<YbRewardDialogFragment>()!!.view(R.id.btnVideo).isEnabled)
        dialog<YbRewardDialogFragment>()!!.view(R.id.ivClose).performClick()
        until { page.mViewModel.homePageData.value!!.ybjl_time == 0 }
        assertEquals(View.GONE, b.ybCountdownTv.visibility)
        b.ybRewardBtn.performClick()
        until { dialog<YbRewardDialogFragment>() != null }
        dialog<YbRewardDialogFragment>()!!.view(R.id.btnVideo).performClick()
        until { b.ybTv.text.toString() == "271元宝" }
    }

    @Test
    fun timedPopupVideoPaysThroughTheTwoStepRedByEcpm() = withHome("vedio_kspl5yuan_appear", 1) {
        open()
        until { b.popupLay.visibility == View.VISIBLE }
        b.popupLay.performClick()
        // step 1 issues a red worth the video's eCPM 35.60, step 2 pays it
        until { b.goldRewardTv.text.toString() == "+712" }
        // The same video also shows +71 yuanbao.
        assertEquals("+71", b.ybRewardTv.text.toString())
    }

    @Test
    fun interstitialShowsOnEverySspCpRateThPageChange() {
        open()
        // The drama fragment's root view is the ViewPager2 whose page changes are counted.
        val pager = page.childFragmentManager.fragments.filterIsInstance<DPDrawFragment>()[0].requireView() as ViewPager2
        val counts = (1..7).map {
            // Moves to each page without smooth scrolling, runs what the change queued, and counts
            // the 1005 ads shown so far.
            pager.setCurrentItem(it, false)
            shadowOf(Looper.getMainLooper()).idle()
            ShadowInterstitial.shown.count { code -> code == 1005 }
        }
        // ssp_cp_rate 3: on the 1st, 4th and 7th change
        assertEquals(listOf(1, 1, 1, 2, 2, 2, 3), counts)
    }

    @Test
    fun failedRequestReachesFailedData() {
        open()
        // With this token stored, the reload on resume fails and the page's view model reports it
        // for requestPageData.
        SpHelper.putString("KEY_TOKEN", "ended")
        controller.pause().resume()
        TestServer.await { page.mViewModel.failedData.value?.callType == "requestPageData" }
    }
}
