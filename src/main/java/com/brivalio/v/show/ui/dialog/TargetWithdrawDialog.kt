/*
 * Runs a one-yuan withdrawal popup, with an optional Alipay sign-in step before the payout. A tap
 * on withdraw either asks the view model for Alipay login info or starts the withdrawal at once.
 * The login path follows a chain of observers registered in onCreate: auth info launches the
 * Alipay app, the app-wide auth event is sent back for authorization, a successful login clears
 * the config flag and starts the withdrawal, and a non-null withdrawal result reports the amount
 * and closes the popup. The view model lives in the companion object, so every instance of this
 * dialog shares it.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.CommonApp
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.helper.ToastHelper
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.DialogTargetWithdrawBinding
import com.brivalio.v.show.viewmodel.LoginViewModel
import unnamed.AlipayAuthEvent
import unnamed.AlipayHelper
import unnamed.Analytics
import unnamed.AppConfig
import unnamed.LoginChecker
import unnamed.PopupUtils
import unnamed.ScreenUtils

/**
 * 1元提现
 */
@SuppressLint("ViewConstructor")
class TargetWithdrawDialog(
    private val mActivity: AppCompatActivity,
    private val withdrawResultListener: (amount: String) -> Unit,
    private val closeListener: () -> Unit
) : CenterPopupView(mActivity) {
    private var binding: DialogTargetWithdrawBinding? = null

    inner class ActionHandler {
        fun onWithdraw() {
            // A user who is not logged in gets no toast or other feedback, and the tap does
            // nothing.
            if (!LoginChecker.isLogin()) return

            Analytics.getInstance().onEvent(CommonApp.instance, "1yuanpopup-withdraw")
            // A null config flag counts as false, so the withdrawal starts without the Alipay
            // step.
            val needLogin = AppConfig.config.isIs_show_zfb_sign_in ?: false
            if (needLogin) {
                vm.startAlipayLogin()
            } else {
                vm.startWithdraw()
            }
        }

        fun onClose() {
            Analytics.getInstance().onEvent(CommonApp.instance, "1yuanpopup-close")

            // Dismisses first and then tells the caller, just as PartWithdrawDialog does with its
            // finish callback.
            this@TargetWithdrawDialog.dismiss()
            closeListener.invoke()
        }
    }

    private fun observeViewModel() {
        // Each observer uses the popup as its lifecycle owner, so it only receives values while
        // this popup's lifecycle is active.
        vm.alipayAuthInfo.observe(this) {
            launchAlipay(it)
        }
        // This event comes from the app-level view model, scoped to the activity's viewModelStore
        // and not to the popup.
        getAppViewModel().alipayAuth.observeUnPeek(this, mActivity.viewModelStore) {
            onAlipayAuthResult(it)
        }
        vm.alipayLoginStatus.observe(this) {
            onAlipayLoginResult(it)
        }
        vm.withdrawResult.observe(this) {
            onWithdrawResult(it)
        }
    }

    private fun launchAlipay(infoStr: String) {
        // Each handler returns early once the activity is destroyed, because updates can arrive
        // after the activity has gone.
        if (mActivity.isDestroyed) return

        AlipayHelper.getInstance()
            .payWithAlipay(infoStr, mActivity)
    }

    private fun onAlipayAuthResult(event: AlipayAuthEvent) {
        if (mActivity.isDestroyed) return

        vm.authorizeAlipay(event.authCode, event.userId, event.extra)
    }

    private fun onAlipayLoginResult(success: Boolean) {
        if (mActivity.isDestroyed) return

        ToastHelper.showToast("支付宝登录${if (success) "成功" else "失败"}")
        if (success) {
            Analytics.getInstance().onEvent(CommonApp.instance, "1yuanpopup-alipay-success")
            // Clearing the flag means the next withdraw tap goes straight to startWithdraw, with
            // no new Alipay sign-in.
            AppConfig.config.setIs_show_zfb_sign_in(false)
            vm.startWithdraw()
        } else {
            ToastHelper.showToast("未授权成功，提现失败")
        }
    }

    private fun onWithdrawResult(result: TargetWithdrawResultBean?) {
        if (mActivity.isDestroyed) return

        // A null result leaves the popup open so the user can tap again. A non-null result closes
        // it but does not call closeListener.
        if (result != null) {
            Analytics.getInstance().onEvent(CommonApp.instance, "1yuanpopup-withdraw-success")
            AppConfig.config.setRta_is_tx(true)
            // A null money value falls back to "0.00", both for the listener and for the toast.
            withdrawResultListener.invoke(result.money ?: "0.00")
            ToastHelper.showToast("支付宝成功打款${result.money ?: "0.00"}元", true)
            dismiss()
        } else {
            ToastHelper.showToast("支付宝打款失败，请重试")
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_target_withdraw
    }

    override fun onCreate() {
        super.onCreate()

        binding = DataBindingUtil.bind(popupImplView)
        binding?.run {
            click = ActionHandler()

            // The last character of the string is always the appended "元". For example, with
            // rta_money of "1.00" the string is "1.00元", and the span covers index 4 to 5, so only
            // that character is drawn at 27 dip, since the true flag means dip units.
            val moneyStr = "${AppConfig.config.rta_money ?: "0.00"}元"
            val spanStr = SpannableString(moneyStr).apply {
                setSpan(
                    AbsoluteSizeSpan(27, true),
                    this.length - 1,
                    this.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvMoney.setText(spanStr)

            val animation = AnimationUtils.loadAnimation(mActivity, R.anim.btn_scale_anim)
            tvWithdraw.animation = animation
        }

        observeViewModel()
    }

    override fun onShow() {
        super.onShow()

        Analytics.getInstance().onEvent(CommonApp.instance, "1yuanpopup-show")
    }

    companion object {
        /**
         * The view model is created on first access and then held for the whole process. Later
         * dialogs reuse it and any LiveData values already in it.
         */
        private val vm by lazy { LoginViewModel() }

        @JvmStatic
        fun show(
            mActivity: AppCompatActivity,
            withdrawResultListener: (amount: String) -> Unit,
            closeListener: () -> Unit
        ) {
            val popupView = PopupUtils.builder(mActivity)
                .apply {
                    maxWidth(ScreenUtils.getScreenWidth(mActivity))
                    maxHeight(ScreenUtils.getScreenHeight(mActivity))
                }.asCustom(
                    TargetWithdrawDialog(
                        mActivity,
                        { withdrawResultListener.invoke(it) },
                        { closeListener.invoke() }
                    )
                )
            // Shows the popup through PopupUtils, with the size capped at the full screen width
            // and height.
            popupView.show()
            onPopupShown(popupView)
        }

        private fun onPopupShown(popupView: BasePopupView) {
        }
    }
}
