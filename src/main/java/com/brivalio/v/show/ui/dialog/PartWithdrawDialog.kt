/*
 * Shows a centered popup in which a flip view counts up to the withdrawn amount and, if the
 * balance is above zero, a line saying that the leftover balance was stored. When the flip
 * animation ends, the popup waits 400 ms, dismisses itself, and only then runs the caller's finish
 * callback. Callers go through the companion `show`, which returns early for a null or destroyed
 * activity.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.DialogPartWithdrawBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import unnamed.DensityUtils
import unnamed.PopupUtils
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class PartWithdrawDialog(
    mActivity: Activity, private val amount: String?,
    private val balance: String?, private val finishListener: () -> Unit
) : CenterPopupView(mActivity) {

    private var binding: DialogPartWithdrawBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_part_withdraw
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        // A null amount becomes 0f, while a non-numeric string makes toFloat throw a
        // NumberFormatException.
        val count = amount?.toFloat() ?: 0f
        binding?.numberFlipView?.apply {
            setUnitWidth(DensityUtils.dp2px(60), paint.measureText("."))
            setText(0f, count, 1000, 0.05f)
            setCharDefaultBackground(R.drawable.bg_part_withdraw_char)
            setDotColor(Color.TRANSPARENT)
            setCharForeground(".", R.drawable.bg_part_withdraw_dot_char, DensityUtils.dp2px(14), DensityUtils.dp2px(14))
            // Runs in the popup's own lifecycle scope, so dismiss comes before finishListener, and
            // the callback sees the popup already closing.
            endAnimationListener = {
                lifecycleScope.launch {
                    delay(400)
                    dismiss()
                    finishListener.invoke()
                }
            }
            // Only a parsed balance strictly greater than zero shows the label. A null, "0" or
            // negative balance hides it with gone, so it takes no space in the layout.
            val rest = (balance?.toFloat() ?: 0f) > 0f
            if (rest) {
                binding?.tvDayRentMoney?.let {
                    //  剩余...元 已存入签到余额
                    it.text = "剩余" + balance + "元已存入签到余额"
                    it.visible()
                }
            } else {
                binding?.tvDayRentMoney?.gone()
            }
        }
    }

    companion object {
        fun show(
            activity: Activity?,
            amount: String?,
            balance: String?,
            finishListener: () -> Unit
        ) {
            if (activity == null || activity.isDestroyed) return

            PopupUtils.builder(activity).apply {
                // Caps the popup height at the screen height minus 88 dp. The width may use the
                // full screen width.
                maxHeight(ScreenUtils.getScreenHeight(activity) - DensityUtils.dp2px(88))
                maxWidth(ScreenUtils.getScreenWidth(activity))
            }.asCustom(
                PartWithdrawDialog(activity, amount, balance) {
                    finishListener.invoke()
                }
            ).show()
        }
    }
}
