/*
 * Shows a centered popup with a balance and one action button whose label, layout and click
 * behavior depend on dialogType (1, 2 or 3). For type 1 an auto-jump countdown runs from the
 * configured time and reports 1 to clickBtnListener when it ends, unless the user closed the
 * dialog first. The countdown is paused while the rule web page is open, and a WebPageCloseEvent
 * for that page restarts it from remainingMillis. The companion show() keeps at most one tracked
 * popup through currentPopup. onCreate registers with EventBus and binds the layout, onDismiss
 * unregisters, and ClickHandler routes the button, close and rule-link clicks.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.garrilix.common.app.CommonApp
import com.garrilix.common.event.SignCalendarRemindEvent
import com.garrilix.common.event.WebPageCloseEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.DialogUserSignInBalanceBinding
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Analytics
import unnamed.DensityUtils
import unnamed.LoginChecker
import unnamed.PermissionHelper
import unnamed.PopupUtils
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class UserSignInBalanceDialog
constructor(
    private val activity: Activity,
    private val fragment: Fragment?,
    private val dialogType: Int?,
    private val balance: String?,
    private val extraFlag: Boolean?,
    private val url: String?,
    extraText: String?,
    private val clickBtnListener: (Int) -> Unit,
    private val closeListener: (Int) -> Unit
) : CenterPopupView(activity) {

    // Null until onCreate binds the layout; every use goes through ?. so calls made before then
    // change no view.
    private var binding: DialogUserSignInBalanceBinding? = null
    private var countDownTimer: CountDownTimer? = null
    // Rewritten on each tick; zero means there is nothing left to resume after the rule page
    // closes.
    private var remainingMillis: Long = 0 //剩余时间（毫秒）
    // Set only by close() for type 1; once true, neither a pending tick nor onFinish reports 1 to
    // clickBtnListener.
    private var isAutoJumpCancelled = false

    companion object {

        /**
         * Shared across all calls, so a later show() can act on the previous popup before
         * replacing it. Cleared when that popup is dismissed.
         */
        private var currentPopup: BasePopupView? = null

        /**
         * Returns null without showing anything when the activity is missing or destroyed;
         * otherwise the new dialog becomes currentPopup and is returned.
         */
        fun show(
            activity: Activity?,
            fragment: Fragment?,
            dialogType: Int?,
            balance: String?,
            extraFlag: Boolean?,
            url: String?,
            extraText: String?,
            clickBtnListener: (Int) -> Unit,
            closeListener: (Int) -> Unit
        ): BasePopupView? {
            if (activity == null || activity.isDestroyed) {
                return null
            }

            // A tracked popup that is no longer showing is left alone and simply replaced below.
            if (null != currentPopup && currentPopup?.isShow() == true) {
                currentPopup?.dismiss()
            }

            val xPopup = PopupUtils.builder(activity)
                .apply {
                    // Leaves a 50dp margin across the width; for example a 1080px screen at 3x
                    // density gives 1080 - 150 = 930px.
                    maxWidth(ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(50))
                    maxHeight(ScreenUtils.getScreenHeight(activity))
                }
            val dialog = UserSignInBalanceDialog(
                activity,
                fragment,
                dialogType,
                balance,
                extraFlag,
                url,
                extraText,
                { clickBtnListener(it) },
                { closeListener(it) })
            // asCustom attaches the builder's settings to the dialog, so it has to run before
            // show().
            xPopup.asCustom(dialog)
            dialog.show()
            this.currentPopup = dialog
            return currentPopup
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_user_sign_in_balance
    }

    @SuppressLint("SetTextI18n")
    private fun showBalance() {

        // For balance "12.50" the text is "¥12.50", and the currency sign sits at index 0.
        val spannableString: Spannable = SpannableString("¥$balance")

        // 设置¥符号的字体大小
        val absoluteSizeSpan = AbsoluteSizeSpan(39, true) // true表示dp单位
        // The span covers only index 0 to 1, so just the ¥ sign is drawn at 39dp; the digits keep
        // the size set in the layout.
        spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置TextView的文本
        binding?.tvBalance?.text = spannableString
    }

    private fun cancelCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown(remainTime: Long) {
        // With zero, for example when no config is loaded, no label is shown and no timer starts.
        if (remainTime <= 0) {
            return
        }
        binding?.tvCountDownNum?.apply {
            // Integer division drops the remainder, so 4999 ms shows as "4s".
            text = "${remainTime / 1000}s自动跳转"
            visible()
        }
        // Clearing any old timer first keeps a single timer running when the countdown is
        // restarted after the rule page.
        cancelCountDown()
        countDownTimer = object : CountDownTimer(remainTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks already queued after the popup closed must not touch the views.
                if (isDismiss()) {
                    return
                }
                if (isAutoJumpCancelled) {
                    // Runs the finish path, which closes the popup but reports nothing because the
                    // flag is set.
                    onFinish()
                    return
                }
                remainingMillis = millisUntilFinished
                binding?.tvCountDownNum?.apply {
                    text = "${millisUntilFinished / 1000}s自动跳转"
                }
            }

            override fun onFinish() {
                if (isDismiss()) {
                    return
                }
                binding?.tvCountDownNum?.gone()
                // remainingMillis is zeroed after the dismiss so that a later WebPageCloseEvent
                // cannot restart the countdown.
                dismiss()
                cancelCountDown()
                remainingMillis = 0
                if (!isAutoJumpCancelled) { //非主动关闭才会通知
                    clickBtnListener(1)
                }
            }
        }
        countDownTimer?.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseWebPageEvent(webPageCloseEvent: WebPageCloseEvent?) {
        webPageCloseEvent ?: return
        if (activity.isDestroyed) {
            return
        }
        // Close events from any other page name are ignored.
        if (TextUtils.equals(webPageCloseEvent.pageName, "DT-WebViewActivity")) {
            // Resumes only a countdown paused by goToRulePage; close() zeroes remainingMillis, so
            // a closed dialog stays stopped.
            if (remainingMillis > 0) {
                startCountDown(remainingMillis)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignCalendarRemindEvent(event: SignCalendarRemindEvent?) {
        event ?: return

        // Runs for any SignCalendarRemindEvent received while registered, whatever the dialogType;
        // the popup is closed with code 2 on success and on failure.
        ToastHelper.showToast(
            if (event.isSuccess) {
                "已成功添加至日历"
            } else {
                "添加失败！"
            }
        )
        closeListener(2)
        dismiss()
    }

    override fun doAfterShow() {
        super.doAfterShow()
        if (dialogType == 1) {
            // auto_jump_time is in seconds: 5 becomes 5000 ms. A null config gives 0, so
            // startCountDown does nothing.
            remainingMillis = unnamed.AppConfig.config?.let {
                it.auto_jump_time.times(1000L)
            } ?: 0
            startCountDown(remainingMillis)
        }
        if (dialogType != 2) {
            // Type 1 logs "continue_show", type 3 logs "tomorrow_show", and any other non-2 type,
            // null included, logs an empty event name.
            Analytics.getInstance().onEvent(
                CommonApp.instance,
                when (dialogType) {
                    1 -> {
                        "continue_show"
                    }

                    3 -> {
                        "tomorrow_show"
                    }

                    else -> ""
                }
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        // EventBus throws when the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault()
                .register(this)
        }

        binding = DataBindingUtil.bind<DialogUserSignInBalanceBinding>(
            popupImplView
        )?.apply {

            // Passes the dialog's values to the layout's binding variables.
            extraFlag = this@UserSignInBalanceDialog.extraFlag
            dialogType = this@UserSignInBalanceDialog.dialogType
            tvButton.text = if (dialogType == 2) {
                "提醒我"
            } else if (dialogType == 3) {
                "明日再来"
            } else {
                "继续提现"
            }

            // Every type other than 1 swaps the background, hides the rule link and the countdown,
            // and shows the second close icon in place of the first.
            if (dialogType != 1) {
                ivCloseOne.gone()
                ivSignBg.apply {
                    setBackgroundResource(R.mipmap.icon_my_tomorrow_sign_balance)
                    // 设置新的宽高比 466:73
                    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                    // The ratio string is width:height, so the background's height follows its
                    // width.
                    layoutParams.dimensionRatio = "466:73"
                    this.layoutParams = layoutParams
                }

                // 不显示
                tvGoRule.gone()
                tvCountDownNum.gone()
                ivCloseTwo.visible()
            }

            val buttonScaleAnimation: Animation = AnimationUtils.loadAnimation(activity, R.anim.btn_scale_anim)
            btnSign.animation = buttonScaleAnimation

            // The layout's click bindings call into this handler, so it must be set for any button
            // to respond.
            clickHandler = ClickHandler()
        }

        // Runs after binding, because showBalance writes into it.
        showBalance()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Pairs with the registration in onCreate, so events stop reaching a dismissed dialog.
        EventBus.getDefault().unregister(this)
        // A dismissed popup is not kept, so it does not hold its activity.
        if (currentPopup === this) currentPopup = null
    }

    inner class ClickHandler {
        fun clickButton() {
            // Clicks from a user who is not logged in are ignored, with no feedback.
            if (!LoginChecker.isLogin()) {
                return
            }
            if (dialogType == 2) {
                // The popup stays open here; onSignCalendarRemindEvent is the path that closes it
                // and reports 2.
                PermissionHelper()
                    .requestPermission(
                        39321,
                        activity,
                        fragment,
                        true
                    )
            } else if (dialogType == 3) {
                dismiss()
                // Reports 3 after closing.
                clickBtnListener(dialogType)
            } else {
                Analytics.getInstance()
                    .onEvent(CommonApp.instance, "continue_click")
                // The timer's finish path is run directly: it closes the popup and reports 1 once;
                // without a timer the popup is closed and reported here.
                countDownTimer?.onFinish() ?: run { dismiss(); clickBtnListener(dialogType!!) }
            }
        }

        fun close() {
            // Only type 1 has countdown state to stop; the flag also blocks a tick already queued
            // from reporting 1.
            if (dialogType == 1) {
                isAutoJumpCancelled = true
                remainingMillis = 0
                cancelCountDown()
            }
            closeListener(dialogType!!)
            dismiss()
        }

        fun goToRulePage() {
            // A null or empty url shows a toast and leaves the countdown running.
            if (!TextUtils.isEmpty(url)) {
                // Pauses the countdown; remainingMillis is kept so closing the rule page can
                // restart it.
                cancelCountDown()
                // The url, the title and the close-button flag are passed to WebViewActivity as
                // extras.
                Intent(context, WebViewActivity::class.java).apply {
                    putExtras(
                        bundleOf(
                            "Url" to url,
                            "Title" to "签到提现规则",
                            "isShowClose" to true
                        )
                    )
                }.run {
                    activity.startActivity(this)
                }
            } else {
                ToastHelper.showToast("暂无链接")
            }
        }
    }
}
