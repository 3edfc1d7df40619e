/*
 * A centre popup that displays a red-paper amount string. The close icon only dismisses the popup.
 * The tvToVideo button also resets the app-wide pendingRedPaper value to 0 before dismissing.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.garrilix.common.app.getAppViewModel
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R

@SuppressLint("ViewConstructor")
class ClockInRewardDialog(
    context: Context,
    private val redPaperNum:String
):CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_clock_in_reward
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvRedPaperNum).text = redPaperNum
        findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tvToVideo).setOnClickListener {
            // Only this button clears the pending value. Closing through ivClose leaves it
            // unchanged.
            getAppViewModel().pendingRedPaper.value = 0
            dismiss()
        }
    }

}
