package com.brivalio.video.show.ui.view

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brivalio.v.show.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.SpHelper

@RunWith(RobolectricTestRunner::class)
class DpRewardDramaViewTest {
    @Test
    fun aSecondTapWithinTheDebounceIntervalDoesNothing() {
        SpHelper.putString("KEY_TOKEN", "token")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val listener = RecordingListener()
        val view = DpRewardDramaView(activity, listener)
        view.initData(homeBean("""{"zqj_time":1,"zqj_num":1,"circles_num":0,"zj_kai_guan":0}"""))
        view.setDpStatus(1)
        idle(1.0)
        assertEquals(2, view.status)
        val rootField = DpRewardDramaView::class.java.getDeclaredField("rootView").apply { isAccessible = true }
        val content = (rootField.get(view) as View).findViewById<View>(R.id.contentLay)
        content.performClick()
        content.performClick()
        assertEquals(1, listener.rewards)
        idle(1.1)
        content.performClick()
        assertEquals(2, listener.rewards)
    }

    @Test
    fun theLastCircleIsClaimedByTheTimerAndTheCounterShowsAfterEachReset() {
        SpHelper.putString("KEY_TOKEN", "token")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val listener = RecordingListener()
        val view = DpRewardDramaView(activity, listener)
        val rootField = DpRewardDramaView::class.java.getDeclaredField("rootView").apply { isAccessible = true }
        val counter = (rootField.get(view) as View).findViewById<TextView>(R.id.progressNumTv)
        view.initData(homeBean("""{"zqj_time":1,"zqj_num":2,"circles_num":0,"zj_kai_guan":1}"""))
        // as the home page drives it: reset (4), then start (1), once per circle
        view.setDpStatus(4)
        view.setDpStatus(1)
        idle(1.0)
        assertEquals(1, listener.circles)
        view.setDpStatus(4)
        assertEquals(View.VISIBLE, counter.visibility)
        assertEquals("1/2", counter.text.toString())
        view.setDpStatus(1)
        idle(4.9)
        assertEquals(0, listener.rewards)
        idle(10.0)
        assertEquals(1, listener.circles)
        assertEquals(1, listener.rewards)
    }
}
