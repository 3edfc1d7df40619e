/*
 * Drives DramaUnlockDialog's reward video through TestServer and checks which episodes the
 * listener's DramaRedBean lists as unlocked.
 */
package com.brivalio.v.show.ui.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.bytedance.sdk.dp.DPDrama
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.drama.DramaRedBean
import com.garrilix.common.network.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DramaUnlockDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Shows the dialog for the given current episode, unlocked set and count, taps its button,
     * waits for the listener's answer and checks that the dialog closed.
     */
    private fun unlock(current: Int, unlocked: Set<Int>, count: Int, drama: DPDrama? = DPDrama(7, current, 6)): DramaRedBean {
        var result: DramaRedBean? = null
        // The !! fails the helper at once if show gives back no popup.
        val popup = DramaUnlockDialog.show(activity, drama, unlocked, count, "解锁<b>$count</b>集", "")
        { result = it }!!
        shadowOf(Looper.getMainLooper()).idle()
        popup.findViewById<View>(R.id.scaleButton).performClick()
        TestServer.await { result != null }
        assertTrue(popup.isDismiss())
        return result!!
    }

    @Test
    fun theRewardVideoUnlocksTheCurrentAndNextLockedEpisodesAndTheListenerGetsTheAnswer() {
        TestServer.start()
        // Current episode 5 comes first, then the locked ones after it. Episodes 6 and 1 are
        // unlocked, so 2 and 3 follow, three in all.
        val first = unlock(5, setOf(6, 1), 3)
        assertEquals(listOf(5, 2, 3), first.jiShu)
        assertEquals(3, first.unlockCount)
        // The eCPM is the one the ad presenter reports.
        assertEquals(BestInterFullRewardAdPresenter.ecpm, first.adEcpm)
        // the server's answer lists the episodes it unlocked before: the ones sent first
        assertEquals(listOf(2, 3, 5, 4), unlock(4, setOf(1, 2, 3, 5, 6), 1).jiShu)
    }

    @Test
    fun withNoDramaAndEpisodeOneUnlockedOnlyEpisodeOneIsSent() {
        TestServer.start()
        // no drama counts as 0 episodes: every step comes back to episode 1, and the picking stops there
        assertEquals(listOf(1), unlock(1, setOf(1), 3, null).jiShu)
    }
}
