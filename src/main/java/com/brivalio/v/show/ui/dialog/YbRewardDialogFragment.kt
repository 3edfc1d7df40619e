/*
 * Stores the count and countdown handed to showDialog, which bind writes into the layout when the
 * base class creates the view; both must be set before open, since bind reads them only then.
 */
package com.brivalio.v.show.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.brivalio.v.show.R
import unnamed.TimeFormatter

/** The yuanbao reward: rewards left today; once the countdown is over, its reward video (1). Close is 0. */
class YbRewardDialogFragment : RewardDialogFragment(R.layout.dialog_yb_reward) {
    private var num: String? = null
    private var countdown = 0

    fun showDialog(manager: FragmentManager, tag: String, num: String?, countdown: Int) {
        this.num = num
        this.countdown = countdown
        open(manager, tag)
    }

    override fun bind(view: View): Map<Int, Int> {
        view.findViewById<TextView>(R.id.tvYbNum).text = "今日还可领${num}次"
        val btn = view.findViewById<TextView>(R.id.btnVideo)
        // A countdown of 90 disables the button and labels it with TimeFormatter's text for 90
        // seconds; only 0 enables it.
        btn.isEnabled = countdown == 0
        btn.text = if (countdown == 0) "看视频领元宝" else TimeFormatter.formatSeconds(countdown) + "后可领"
        return mapOf(R.id.btnVideo to 1, R.id.ivClose to 0)
    }

    companion object {
        @JvmStatic
        fun newInstance() = YbRewardDialogFragment()
    }
}
