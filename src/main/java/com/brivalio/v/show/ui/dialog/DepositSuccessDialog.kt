/*
 * A centre popup with two exits: the close icon only dismisses it, while tvToVideo first sets the
 * app-wide pendingRedPaper value to 0, as ClockInRewardDialog does.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.garrilix.common.app.getAppViewModel
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R

@SuppressLint("ViewConstructor")
class DepositSuccessDialog(context: Context):CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_deposit_success
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.tvToVideo).setOnClickListener {
            getAppViewModel().pendingRedPaper.value = 0
            dismiss()
        }
    }
}
