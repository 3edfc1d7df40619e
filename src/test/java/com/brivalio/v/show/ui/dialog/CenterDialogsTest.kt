package com.brivalio.v.show.ui.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.garrilix.common.app.getAppViewModel
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CenterDialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun clockInRewardShowsTheAmountAndToVideoClearsThePendingRedPaper() {
        val dialog = ClockInRewardDialog(activity, "1.88")
        XPopup.Builder(activity).asCustom(dialog).show()
        idle()
        assertEquals("1.88", dialog.findViewById<TextView>(R.id.tvRedPaperNum).text.toString())
        getAppViewModel().pendingRedPaper.value = 3
        dialog.findViewById<View>(R.id.tvToVideo).performClick()
        idle()
        assertEquals(0, getAppViewModel().pendingRedPaper.value)
        assertTrue(dialog.isDismiss())
    }
}
