/*
 * Checks that tapping the video button of AddWithDrawNumDialog posts a DpRewardEvent on the
 * default EventBus carrying the ad presenter's eCPM.
 */
package com.brivalio.v.show.ui.dialog

import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.brivalio.v.show.R
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.event.DpRewardEvent
import com.garrilix.common.event.RewardEventCode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddWithDrawNumDialogTest {
    /**
     * Collects every DpRewardEvent delivered to it while registered.
     */
    class Subscriber {
        val events = mutableListOf<DpRewardEvent>()

        @Subscribe
        fun onDpRewardEvent(event: DpRewardEvent) {
            events += event
        }
    }

    @Test
    fun watchedVideoReachesTheSubscriberAsDpRewardEvent() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = AddWithDrawNumDialog(activity, 1, 3)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        val subscriber = Subscriber()
        // The subscriber is registered after the dialog is shown and idle, so only events from the
        // tap are collected.
        EventBus.getDefault().register(subscriber)

        dialog.findViewById<ImageView>(R.id.ivToVideo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Unregistered right after the tap, because the default bus is shared by every test in the
        // process.
        EventBus.getDefault().unregister(subscriber)

        // Expects exactly one event, equal in all three fields.
        assertEquals(listOf(DpRewardEvent(16000, RewardEventCode.VIDEO_WATCHED, BestInterFullRewardAdPresenter.ecpm)),
            subscriber.events)
    }
}
