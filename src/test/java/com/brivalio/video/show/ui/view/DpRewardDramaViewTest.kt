package com.brivalio.video.show.ui.view

import android.view.View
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
}
