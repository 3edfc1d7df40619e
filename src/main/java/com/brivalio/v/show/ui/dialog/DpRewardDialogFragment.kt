/*
 * Hands a bean to RewardDialogFragment. showDialog stores the bean before opening, and bind fills
 * the gold text and maps each button id to the code it reports.
 */
package com.brivalio.v.show.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.brivalio.v.show.R
import com.garrilix.common.bean.HomeCircleRedBean

/** The circle red: a reward video (1), a claim as its vedio_type says (2), close (3). */
class DpRewardDialogFragment : RewardDialogFragment(R.layout.dialog_dp_reward) {
    private var bean: HomeCircleRedBean? = null

    fun showDialog(manager: FragmentManager, tag: String, bean: HomeCircleRedBean) {
        // Stored before open so bind can read it; with no bean, bind sets null text.
        this.bean = bean
        open(manager, tag)
    }

    override fun bind(view: View): Map<Int, Int> {
        view.findViewById<TextView>(R.id.tvRedGold).text = bean?.gold
        return mapOf(R.id.btnVideo to 1, R.id.btnClaim to 2, R.id.ivClose to 3)
    }

    companion object {
        @JvmStatic
        fun newInstance() = DpRewardDialogFragment()
    }
}
