/*
 * Exercises DpRewardDramaView through the status codes that setDpStatus receives. Virtual time is
 * advanced with idle, and RecordingListener counts the callbacks. create stores a token, builds
 * the view in a fresh activity, reads its private rootView by reflection to reach child views, and
 * loads the config JSON. The tests treat zqj_time as a circle's length in seconds and zqj_num as
 * the number of circles, which the counter shows as done/total.
 */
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
    private val listener = RecordingListener()
    private lateinit var view: DpRewardDramaView
    private lateinit var root: View

    private fun create(json: String) {
        SpHelper.putString("KEY_TOKEN", "token")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        view = DpRewardDramaView(activity, listener)
        // rootView is private, so it is read by reflection; this ties the test to that field name.
        root = DpRewardDramaView::class.java.getDeclaredField("rootView").apply { isAccessible = true }.get(view) as View
        view.initData(homeBean(json))
    }

    @Test
    fun aSecondTapWithinTheDebounceIntervalDoesNothing() {
        create("""{"zqj_time":1,"zqj_num":1,"circles_num":0,"zj_kai_guan":0}""")
        view.setDpStatus(1)
        idle(1.0)
        // With one one-second circle configured, a full circle leaves the view in status 2, which
        // is the state the tap acts on.
        assertEquals(2, view.status)
        val content = root.findViewById<View>(R.id.contentLay)
        content.performClick()
        content.performClick()
        assertEquals(1, listener.rewards)
        // After 1.1 s of virtual time a tap counts again, so the debounce interval is no longer
        // than that.
        idle(1.1)
        content.performClick()
        assertEquals(2, listener.rewards)
    }

    @Test
    fun theLastCircleIsClaimedByTheTimerAndTheCounterShowsAfterEachReset() {
        create("""{"zqj_time":1,"zqj_num":2,"circles_num":0,"zj_kai_guan":1}""")
        val counter = root.findViewById<TextView>(R.id.progressNumTv)
        for (done in 0..1) { // as the home page drives it: reset (4), then start (1), once per circle
            view.setDpStatus(4)
            assertEquals(View.VISIBLE, counter.visibility)
            assertEquals("$done/2", counter.text.toString())
            view.setDpStatus(1)
            idle(1.0)
        }
        // Only the first of the two circles reports completion; the last one waits for its claim.
        assertEquals(1, listener.circles)
        // With zj_kai_guan 1, the claim comes from a timer: there is none 4.9 s after the last
        // circle, and one by 14.9 s.
        idle(4.9)
        assertEquals(0, listener.rewards)
        idle(10.0)
        assertEquals(1, listener.rewards)
    }

    @Test
    fun aResetAfterAClaimShowsTheCounterAndNoClaimLabel() {
        create("""{"zqj_time":1,"zqj_num":1,"circles_num":0,"zj_kai_guan":0}""")
        view.setDpStatus(1)
        idle(1.0)
        root.findViewById<View>(R.id.contentLay).performClick()
        assertEquals(1, listener.rewards)
        // Resetting with -1 after a claim puts the counter back to 0/1 and hides the end label.
        view.setDpStatus(-1)
        assertEquals("0/1", root.findViewById<TextView>(R.id.progressNumTv).text.toString())
        assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.endProgressTv).visibility)
    }

    @Test
    fun aResetHalfwayStopsTheRunningCircle() {
        create("""{"zqj_time":2,"zqj_num":3,"circles_num":0,"zj_kai_guan":0}""")
        view.setDpStatus(1)
        idle(1.0)
        // The reset at 1 s into a 2 s circle must cancel it: another 2 s pass with no completion.
        view.setDpStatus(4)
        idle(2.0)
        assertEquals(0, listener.circles)
        view.setDpStatus(1) // a full circle again
        // A restart runs the full 2 s again: nothing at 1.9 s, one completion by 2.1 s.
        idle(1.9)
        assertEquals(0, listener.circles)
        idle(0.2)
        assertEquals(1, listener.circles)
    }
}
