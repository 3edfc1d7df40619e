/*
 * Shared helpers and RewardCircleView tests. RecordingListener counts the two listener callbacks
 * the assertions use and ignores the rest. homeBean parses the config JSON with Gson. idle
 * advances the main looper's virtual clock. setUp drives a two-circle view through reset-and-start
 * twice, so it ends in status 2 with one circle reported and the last circle awaiting its claim.
 * Each test then claims by timer or by tap, or builds its own view to check first-circle timing
 * and mid-circle resets.
 */
package com.brivalio.video.show.ui.view

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.brivalio.v.show.R
import com.garrilix.common.bean.HomePageBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.DpRewardListener
import unnamed.SpHelper
import java.time.Duration

/** Records what the reward views report, as the home page receives it. */
class RecordingListener : DpRewardListener {
    /**
     * Incremented by onCircleComplete and onDrawRewardReached; tests compare them to exact counts.
     */
    var circles = 0
    var rewards = 0
    override fun onCircleComplete() { circles++ }
    override fun onDrawRewardReached() { rewards++ }
    override fun onVideoStart(i: Int) {}
    override fun onVideoPageChanged() {}
    override fun onVideoPause() {}
    override fun onVideoResume() {}
}

fun homeBean(json: String): HomePageBean = Gson().fromJson(json, HomePageBean::class.java)

/**
 * Seconds become whole milliseconds by truncation (1.9 gives 1900 ms); tasks due within that span
 * run on the main looper.
 */
fun idle(seconds: Double) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((seconds * 1000).toLong()))

@RunWith(RobolectricTestRunner::class)
class RewardCircleViewTest {
    private val listener = RecordingListener()
    private lateinit var view: RewardCircleView

    @Before
    fun setUp() {
        // Animation frames must not move the clock on by themselves (the end animation repeats).
        ShadowChoreographer.setPaused(true)
        SpHelper.putString("KEY_TOKEN", "token")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        view = RewardCircleView(activity, listener)
        view.initData(homeBean("""{"zqj_time":2,"zqj_num":2,"circles_num":0,"zj_kai_guan":1}"""))
        // As the home page drives it: reset (4), then start (1), once per circle.
        view.setDpStatus(4)
        view.setDpStatus(1)
        idle(2.0)
        assertEquals(1, listener.circles)
        view.setDpStatus(4)
        view.setDpStatus(1)
        idle(2.0)
        assertEquals("the last circle waits for its claim", 1, listener.circles)
        // Status 2 is the claim-waiting state reached after the last circle.
        assertEquals(2, view.dpStatus)
    }

    @After
    fun tearDown() = ShadowChoreographer.setPaused(false)

    @Test
    fun lastCircleIsClaimedOnceByTheTimerEvenAfterPauseAndStart() {
        // A pause (0) and a start (1) must not restart or duplicate the claim timer: nothing by
        // 4.9 s, exactly one claim by 14.9 s.
        view.setDpStatus(0)
        view.setDpStatus(1)
        idle(4.9)
        assertEquals(0, listener.rewards)
        idle(10.0)
        assertEquals(1, listener.rewards)
    }

    @Test
    fun aTapClaimsOnceAndStopsTheTimer() {
        val rootField = RewardCircleView::class.java.getDeclaredField("rootView").apply { isAccessible = true }
        (rootField.get(view) as View).findViewById<View>(R.id.contentLay).performClick()
        idle(10.0)
        assertEquals(1, listener.rewards)
        assertEquals(1, listener.circles)
    }

    @Test
    fun aNewViewRunsItsFirstCircleInFullAndAResetStopsARunningCircle() {
        // A separate listener keeps setUp's counts out of this test.
        val fresh = RecordingListener()
        val circle = RewardCircleView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), fresh)
        circle.initData(homeBean("""{"zqj_time":2,"zqj_num":3,"circles_num":0,"zj_kai_guan":1}"""))
        // as the home page starts a new view: -1 (the status it has), then start (1)
        circle.setDpStatus(-1)
        circle.setDpStatus(1)
        // zqj_time 2 gives a 2 s circle: none done at 1.9 s, one by 2.1 s.
        idle(1.9)
        assertEquals(0, fresh.circles)
        idle(0.2)
        assertEquals(1, fresh.circles)
        circle.setDpStatus(4)
        circle.setDpStatus(1)
        idle(1.0)
        circle.setDpStatus(4) // a reset halfway: the circle does not end
        // Two seconds after a reset at the 1 s mark, still only the first circle is counted.
        idle(2.0)
        assertEquals(1, fresh.circles)
    }
}
