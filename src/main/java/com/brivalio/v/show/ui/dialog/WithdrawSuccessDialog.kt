package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brivalio.v.show.R
import com.lxj.xpopup.core.CenterPopupView
import unnamed.PopupUtils

/** A paid withdrawal: its amount; [onDismiss] gets true when the user closed it with the button. */
@SuppressLint("ViewConstructor")
class WithdrawSuccessDialog(
    activity: AppCompatActivity, private val amount: String, private val onDismiss: (Boolean) -> Unit
) : CenterPopupView(activity) {
    private var byButton = false

    override fun getImplLayoutId() = R.layout.dialog_withdraw_success

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvMoney).text = "${amount}元"
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            byButton = true
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        onDismiss(byButton)
    }

    companion object {
        /** [type] and [count] are the caller's (the home page's 1-yuan withdrawal passes 4 and 0). */
        @JvmStatic
        fun show(activity: AppCompatActivity, amount: String, type: Int, count: Int, onDismiss: (Boolean) -> Unit) {
            PopupUtils.builder(activity).asCustom(WithdrawSuccessDialog(activity, amount, onDismiss)).show()
        }
    }
}
