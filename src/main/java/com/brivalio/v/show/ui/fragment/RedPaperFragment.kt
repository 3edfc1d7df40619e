/*
 * Shows a grid of withdrawal tiers taken from the app-wide red-paper result and sends a withdrawal
 * for the chosen tier once a chain of checks passes. The result observer and the tier click
 * handler both copy the chosen tier into private fields. onWithdrawClick and
 * checkWithdrawCondition then read those fields to pick the next step: a reward ad, WeChat or
 * Alipay binding, a video-count dialog, a captcha, phone verification or a direct submit.
 * Verification outcomes come back later through LiveData observers and EventBus reward events,
 * which resume the flow or update counters. The "IS_RED_PAPER_WITH_DRAW" preference, set before
 * phone auth, is what lets the yiDunAuth and realNameState observers act.
 */
package com.brivalio.v.show.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.CommonApp
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.dialog.CommonDialog
import com.garrilix.common.event.DpRewardEvent
import com.garrilix.common.event.RewardEventCode
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.init
import com.lxj.xpopup.XPopup
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.brivalio.v.auth.yidun.YiDunAuthHelper
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.RedPaperAdapter
import com.brivalio.v.show.databinding.FragmentRedPaperBinding
import com.brivalio.v.show.ui.dialog.AddWithDrawNumDialog
import com.brivalio.v.show.viewmodel.RedPaperViewModel

import me.hgj.jetpackmvvm.ext.view.gone

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.garrilix.ad.msdk.presenter.DialogBottomAdPresenter
import unnamed.DpLogger
import unnamed.RewardAdCallback
import unnamed.RewardAdRequest
import unnamed.SpHelper
import unnamed.TipsDialogHelper
import unnamed.Analytics
import com.garrilix.common.helper.ToastHelper
import unnamed.WechatLoginHelper

class RedPaperFragment : BaseDbFragment<RedPaperViewModel, FragmentRedPaperBinding>() {

    /**
     * Bound to the layout as mDatabind.click in initView, so these methods run as click handlers
     * and read the fragment's current tier fields.
     */
    inner class ClickHandler {
        fun onWithdrawClick() {
            // withdrawId starts empty and is only filled from a list item, so taps before the
            // first non-empty result do nothing.
            if (TextUtils.isEmpty(withdrawId)) return

            // 埋点
            Analytics.getInstance().onEvent(CommonApp.instance, "hongbaodrawout_click")

            // Only an explicit false counts as locked; a null showMoney falls through to the
            // balance checks. When locked, the tomorrow-login text only shows a tip, and any other
            // text starts a reward ad whose UNLOCK_WITHDRAW event is handled in onDpRewardEvent.
            if (false == mViewModel.showMoney.value) {
                if (explText == "明日登录解锁") {
                    TipsDialogHelper.showTip(explText)
                } else {
                    showRewardAd(RewardEventCode.UNLOCK_WITHDRAW)
                }
                return
            }

            // money is the tier amount and goldToYuan the converted balance from the last result;
            // for example, a 0.5 tier against a 0.3 balance shows the insufficient tip.
            if (money > goldToYuan) {
                TipsDialogHelper.showTip("红包不足")
                return
            }

            // payNum is copied from payNum1 of each result; zero or below means today's payout
            // count is used up.
            if (payNum <= 0) {
                TipsDialogHelper.showTip("今日付款次数超过限制，请明日再来！")
                return
            }

            // Auth is started with false here, before the channel checks and whichever branch
            // follows.
            YiDunAuthHelper.getInstance().startAuth(mActivity, false)

            // A channel counts as bound if either the persisted flag or the app view model says
            // so; otherwise binding starts and checkWithdrawCondition is not reached on this tap.
            if (mViewModel.wechatSelected.value == true) {
                if (SpHelper.getBoolean("IS_SUCCESS_WECHAT") || getAppViewModel().wechatBound.value == true) {
                    checkWithdrawCondition()
                } else {
                    WechatLoginHelper.getInstance().login(activity)
                }
            } else {
                if (SpHelper.getBoolean("IS_SUCCESS_ALIPAY") || getAppViewModel().alipayBound.value == true) {
                    checkWithdrawCondition()
                } else {
                    mViewModel.withdrawAlipay(mActivity)
                }
            }
        }

        /**
         * wechatSelected is what submitWithdraw maps to channel 1, with anything else going to 2.
         */
        fun onSwitchOn() {
            mViewModel.wechatSelected.value = true
        }

        fun onSwitchOff() {
            mViewModel.wechatSelected.value = false
        }

        /**
         * sjtxToday mirrors the latest result, so the ad is offered only while the server reports
         * it as not yet done today.
         */
        fun onRewardAdClick() {
            if (!sjtxToday) {
                this@RedPaperFragment.showRewardAd(RewardEventCode.SJTX_AD)
            }
        }
    }

    /**
     * Created on first access, from either initRecyclerView or the result observer, and reused
     * after that.
     */
    private val adapterLazy by lazy { RedPaperAdapter() }
    private val redPaperAdapter: RedPaperAdapter get() = adapterLazy
    private var payNum = 0
    /**
     * Number of watched videos the selected tier requires; zero means no video requirement.
     */
    private var needVideo = 0
    private var money = 0.0
    private var dialog: AddWithDrawNumDialog? = null
    /**
     * Guards the non-checking branch of startAuthFlow so it starts auth at most once per fragment
     * instance; nothing resets it.
     */
    private var permissionRequested = false

    /**
     * Remembers that the previous tier was below the low-money threshold, so the WeChat switch is
     * reset when moving back to a normal tier.
     */
    private var lowMoney = false
    /**
     * Assigned in initView; startWithdrawWithPermission relies on it being set first.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    private var selectedUserGold: RedPaperModel.Result.LList.UserGold? = null

    private var goldToYuan = 0.0
    private var isVerifyPhone: Boolean = false
    /**
     * Built once in initData and passed to every captcha configuration made in
     * startCaptchaValidate.
     */
    private var captchaListener: CaptchaListener? = null

    private var isVerifyCaptcha = false
    /**
     * Videos watched so far; raised by tier data and by VIDEO_WATCHED events.
     */
    private var dayVideo: Int = 0
    private var sjtxToday = false

    /**
     * The checks run in a fixed order: videos, then captcha, then phone, then direct submit.
     * needVideo 0 short-circuits, so the division never divides by zero. Integer division gates
     * the rest: with needVideo 3, dayVideo 2 gives 0 and opens the dialog, while dayVideo 3 gives
     * 1 and passes.
     */
    private fun checkWithdrawCondition() {
        if (!(needVideo == 0 || dayVideo / needVideo >= 1)) {
            activity?.let {
                // Kept in a field so that later VIDEO_WATCHED events can update the dialog's
                // progress.
                val withDrawNumDialog = AddWithDrawNumDialog(it, dayVideo, needVideo)
                dialog = withDrawNumDialog
                val builder = XPopup.Builder(it)
                builder.isDestroyOnDismiss(true)
                builder.asCustom(withDrawNumDialog)
                withDrawNumDialog.show()
            }
        } else if (isVerifyCaptcha && !TextUtils.isEmpty(captchaId)) {
            //需要验证码验证
            if (selectedUserGold?.isBig == true) {
                // Big tiers first show the explanation dialog; type 2 makes its button start the
                // captcha.
                showVerifyDialog(2)
            } else {
                startCaptchaValidate()
            }
        } else {
            // isVerifyPhone is true only when the tier's isVerifyPhone equals 1.
            if (isVerifyPhone) {
                if (selectedUserGold?.isBig == true) {
                    showVerifyDialog(1)
                } else {
                    startWithdrawWithPermission()
                }
            } else {
                submitWithdraw()
            }
        }
    }

    /**
     * The flag is set before any auth starts so that the yiDunAuth and realNameState observers
     * accept the callbacks. With the permission granted, pre-auth starts now; without it, the
     * launcher's callback continues the flow.
     */
    private fun startWithdrawWithPermission() {
        activity?.let {
            SpHelper.putBoolean("IS_RED_PAPER_WITH_DRAW", true)
            when {
                ContextCompat.checkSelfPermission(it, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED -> {
                    startAuthFlow(true, true)
                }

                else -> {
                    // The launcher callback in initView calls startAuthFlow(false, true) whether
                    // or not the permission was granted.
                    requestPermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
                }
            }
        }
    }

    // needCheckPermission 为 true 时直接校验，否则只在第一次调用时启动认证
    private fun startAuthFlow(needCheckPermission: Boolean, needVerify: Boolean) {
        // When initView has already used the one-time branch with needVerify false, later calls
        // with needCheckPermission false do nothing.
        activity?.let {
            if (needCheckPermission) {
                YiDunAuthHelper.getInstance().startPreAuth(it)
            } else if (!permissionRequested) {
                YiDunAuthHelper.getInstance().startAuth(it, needVerify)
                permissionRequested = true
            }
        }
    }

    private val TAG = "RedPaperFragment"

    /**
     * String form of the last tier list, used to skip rebuilding when a result repeats.
     * submitWithdraw clears it, so the next result rebuilds the list and selects the first tier
     * again.
     */
    private var lastUserGoldList = ""
    private var withdrawId = ""
    private var withdrawType = ""
    private var explText = ""
    private var captchaId = ""
    private var verifyMode = ""

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        // Carries the outcome of a captcha or YiDun check. A pass still goes through phone auth
        // when the tier needs it, and only otherwise submits.
        mViewModel.verifyResult.observe(viewLifecycleOwner) { model ->
            if (model.result == true) {
                if (isVerifyPhone) {
                    startWithdrawWithPermission()
                } else {
                    submitWithdraw()
                }
            } else {
                TipsDialogHelper.showTip("验证失败")
            }
        }

        // Results with an empty tier list are ignored entirely. Scalar values refresh on every
        // other result, but the tier-dependent fields change only when the list's string form
        // changes.
        getAppViewModel().redPaperResult.observeInFragment(this) { result ->
            if (!isFragmentDestroy()) {
                if (result.lList.userGoldList.isNotEmpty()) {
                    mViewModel.apply {
                        isVerifyCaptcha = result.isVerifyCaptcha
                        yuanText.value = result.goldToYuan
                        goldToYuan = result.goldToYuan.toDouble()
                        ybNum.value = "≈${result.userGoldNum}个"
                        guiZeUrl.value = result.glGuiZeUrl
                        todayWithdrawText.value = "今日已有${result.tiXianTaDayNum}人提现"

                        sjtxSwitch.value = result.sjtxSwitch
                        // Once sjtxTodayFlag is true, including when set by an UNLOCK_WITHDRAW
                        // event, a later result reporting false does not clear it.
                        if (sjtxTodayFlag.value != true) {
                            sjtxTodayFlag.value = result.sjtxToday
                        }
                        sjtxToday = result.sjtxToday
                        payNum = result.payNum1

                        if (lastUserGoldList != result.lList.userGoldList.toString()) {
                            lastUserGoldList = result.lList.userGoldList.toString()

                            redPaperAdapter.let {
                                it.setNewData(result.lList.userGoldList)
                                // The first tier is selected by default, and the fields below
                                // mirror index 0 the same way the item click handler does for a
                                // tapped tier.
                                it.data[0].isSelect = true
                                it.notifyDataSetChanged()
                            }

                            selectedUserGold = result.lList.userGoldList[0]
                            withdrawId = result.lList.userGoldList[0].withdrawId
                            withdrawType = result.lList.userGoldList[0].type
                            money = result.lList.userGoldList[0].money
                            mViewModel.showMoney.value = result.lList.userGoldList[0].showMoney
                            explText = result.lList.userGoldList[0].explText

                            isVerifyPhone = result.lList.userGoldList[0].isVerifyPhone == 1
                            captchaId = result.lList.userGoldList[0].captchaId
                            verifyMode = result.lList.userGoldList[0].verifyMode

                            dayVideo = result.lList.userGoldList[0].dayVideo
                            needVideo = result.lList.userGoldList[0].needVideo
                            updateWithdrawButtonText()
                            updateLowMoneyState(result.lList.userGoldList[0].money)
                        }
                    }
                }
            }
        }

        // The received code is exchanged for a token using the authorization_code grant type.
        getAppViewModel().wechatCode.observeInFragment(this) {
            if (!isFragmentDestroy()) {
                mViewModel.fetchWechatToken("YOUR_WECHAT_APP_ID", it, "authorization_code")
            }
        }

        // 观察 ViewModel 的 LiveData
        mViewModel.toastMessage.observe(viewLifecycleOwner) { showToast(it) }

        // Forwards token, accessToken and openId to the view model.
        getAppViewModel().authTokenEvent.observeInFragment(this) {
            // 收到 AuthToken 后调用提交接口
            if (!isFragmentDestroy()) {
                mViewModel.submitAuthToken(it.token, it.accessToken, it.openId)
            }
        }

        // Callbacks arriving while the withdraw flag is unset are not forwarded.
        getAppViewModel().yiDunAuth.observeInFragment(this) {
            if (!isFragmentDestroy() && SpHelper.getBoolean("IS_RED_PAPER_WITH_DRAW")) {
                mViewModel.verifyYiDun(it.token, it.accessToken)
            }
        }

        // A true state submits only when the withdraw flag is set; a false state restarts auth
        // with false.
        getAppViewModel().realNameState.observeInFragment(this) {
            if (!isFragmentDestroy()) {
                if (it == true) {
                    if (SpHelper.getBoolean("IS_RED_PAPER_WITH_DRAW")) {
                        submitWithdraw()
                    }
                } else {
                    YiDunAuthHelper.getInstance().startAuth(mActivity, false)
                }
            }
        }
    }

    override fun initData() {
        // The null check keeps one listener even if initData runs again.
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                /**
                 * 验证码关闭回调
                 * CloseType 关闭类型：用户点击关闭验证码，验证码自动关闭，Loading关闭
                 */
                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> DpLogger.log(TAG, "YiDunVerify onClose 用户关闭验证码 ")
                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> DpLogger.log(TAG, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        Captcha.CloseType.TIP_CLOSE -> DpLogger.log(TAG, "YiDunVerify onClose loading关闭")
                        else -> {}
                    }
                }

                /**
                 * 验证回调
                 */
                override fun onValidate(result: String, validate: String, msg: String) {
                    DpLogger.log(TAG, "YiDunVerify result = $result validate = $validate msg = $msg")
                    // submitCaptcha is sent for every validation, an empty validate included; its
                    // outcome returns through the verifyResult observer.
                    mViewModel.submitCaptcha(validate, captchaId)
                    if (!TextUtils.isEmpty(validate)) {
                        DpLogger.log(TAG, "YiDunVerify 验证成功 ")
                        // 二次校验用的参数
                    } else {
                        DpLogger.log(TAG, "YiDunVerify 验证失败 ")
                        TipsDialogHelper.showTip("验证失败")
                    }
                }

                // Errors are only logged, and the withdrawal flow does not continue from here.
                override fun onError(code: Int, msg: String) {
                    DpLogger.log(TAG, "YiDunVerify code = $code msg = $msg")
                }

                override fun onReady() {
                    DpLogger.log(TAG, "YiDunVerify onReady")
                }

            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.click = ClickHandler()
        mDatabind.viewModel = mViewModel
        // The guard avoids a duplicate subscription when the view is recreated on the same
        // instance; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Registered here so the launcher exists before any withdraw tap can launch it.
        requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                // 处理权限拒绝的情况（可选）
                // 例如，显示一个提示告知用户需要此权限
                TipsDialogHelper.showTip("缺少该权限可能导致一键验证失败!")
            }
            startAuthFlow(false, true)
        }

        // 检查是否已有权限，若有直接触发认证
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // With the permission already granted, this uses up the one-time auth call with
            // needVerify false.
            startAuthFlow(false, false)
        }

        initRecyclerView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRecyclerView() {
        // Three tiers per row.
        mDatabind.rvRedPaper.init(GridLayoutManager(context, 3), redPaperAdapter, false)
        redPaperAdapter.run {
            setOnItemClickListener { adapter, view, position ->
                val adapterData = data
                // Mirrors the result observer except for dayVideo, which is only ever raised: with
                // dayVideo 2, a tier reporting 1 keeps 2, while a tier reporting 4 sets 4.
                selectedUserGold = adapterData[position]
                withdrawId = adapterData[position].withdrawId
                withdrawType = adapterData[position].type
                money = adapterData[position].money
                mViewModel.showMoney.value = adapterData[position].showMoney
                explText = adapterData[position].explText

                isVerifyPhone = adapterData[position].isVerifyPhone == 1
                captchaId = adapterData[position].captchaId
                verifyMode = adapterData[position].verifyMode

                if (dayVideo <= adapterData[position].dayVideo) {
                    dayVideo = adapterData[position].dayVideo
                }
                needVideo = adapterData[position].needVideo
                updateWithdrawButtonText()
                updateLowMoneyState(adapterData[position].money)
                // Every item is cleared and then only the tapped one is marked, so exactly one
                // tile shows as selected.
                for (item in adapterData) {
                    item.isSelect = false
                }
                adapterData[position].isSelect = true
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The threshold is 0.3. A tier of 0.1 turns both switches off and sets lowMoney; a following
     * tier of 1.0 then turns WeChat off and Alipay on.
     */
    private fun updateLowMoneyState(money: Double) {
        if (money < 0.3) {
            // 设置极低金额逻辑
            mViewModel.apply {
                wechatSelected.value = false
                alipaySelected.value = false
            }
            lowMoney = true
        } else {
            // 恢复正常金额
            if (lowMoney) {
                mViewModel.wechatSelected.value = false // 默认关闭微信开关
            }
            mViewModel.alipaySelected.value = true
            lowMoney = false
        }
    }

    /**
     * A locked tier shows either the tomorrow-login text or the unlock prompt, and an unlocked or
     * unset tier shows the withdraw text.
     */
    private fun updateWithdrawButtonText() {
        if (false == mViewModel.showMoney.value) {
            mViewModel.buttonText.value = if (explText == "明日登录解锁") explText else "立即解锁提现"
        } else {
            mViewModel.buttonText.value = "去提现"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 显示 Toast 的方法
    private fun showToast(message: String) {
        if (!isFragmentDestroy()) {
            ToastHelper.showToast(message)
        }
    }

    private fun submitWithdraw() {
        // A null wechatSelected counts as not selected, so it maps to 2.
        val wxOrAli = if (true == mViewModel.wechatSelected.value) 1 else 2
        // forType is "random" only for random tiers and empty for every other type.
        val forType = if (withdrawType != "random") "" else "random"
        mViewModel.withdraw("1", withdrawId, wxOrAli.toString(), forType)
        lastUserGoldList = ""
    }

    /**
     * Only the exact string "MODE_CAPTCHA" picks the visible captcha; any other verifyMode, empty
     * included, uses the no-sense mode. The timeout is 10000 ms.
     */
    private fun startCaptchaValidate() {
        val configuration = CaptchaConfiguration.Builder()
            .captchaId(captchaId)  // 设置验证码ID
            .mode(                            // 设置模式样式：
                if (verifyMode == "MODE_CAPTCHA") CaptchaConfiguration.ModeType.MODE_CAPTCHA
                else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
            )
            .listener(captchaListener) // 设置回调监听
            .size("small")                    // 设置展示尺寸
            .timeout(10000)                   // 设置SDK超时时间
            .debug(AppConfig.instance.isDebug)
            .build(mActivity)
        val captcha = Captcha.getInstance().init(configuration)
        captcha.validate()
    }

    private fun onCloseVerifyDialog(dialog: CommonDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Type 2 continues to the captcha, and any other type continues to the phone-permission path.
     */
    private fun onVerifyClick(
        dialog: CommonDialog,
        verifyType: Int,
        fragment: RedPaperFragment,
        view: View
    ) {
        dialog.dismiss()
        if (verifyType == 2) {
            fragment.startCaptchaValidate()
        } else {
            fragment.startWithdrawWithPermission()
        }
    }

    /**
     * Both branches inflate the same layout and fill the message from the current result's yzsm as
     * compact HTML. The dialog switch decides whether an ad loads into the container or the
     * container is hidden.
     */
    private fun showVerifyDialog(verifyType: Int) {
        if (isFragmentDestroy()) {
            return
        }
        if (unnamed.AppConfig.config.isDialog_bottom_ad_switch) {
            val dialog = CommonDialog(mActivity, true)
            dialog.setCanceledOnTouchOutside(true)

            val viewDialog = View.inflate(mActivity, R.layout.dialog_withdraw_verify, null).apply {
                val tv_msg = findViewById<TextView>(R.id.tv_msg)
                val closeIv = findViewById<ImageView>(R.id.closeIv)
                val verifyBtn = findViewById<Button>(R.id.verify_btn)

                val flAdContainer = findViewById<FrameLayout>(R.id.fl_ad_container)
                // Loads the bottom ad into the dialog's container, tagged with the dialog's
                // placement name.
                DialogBottomAdPresenter.getInstance(mActivity).apply { setAdParams(true, "安全验证弹窗底部", "") }.showAd(
                    mActivity, flAdContainer,
                )

                // Lets long verification text scroll inside its view.
                tv_msg.movementMethod = ScrollingMovementMethod.getInstance()
                tv_msg.text = Html.fromHtml(getAppViewModel().redPaperResult.value?.yzsm, Html.FROM_HTML_MODE_COMPACT)
                verifyBtn.setOnClickListener {
                    onVerifyClick(dialog, verifyType, this@RedPaperFragment, it)
                }

                closeIv.setOnClickListener {
                    onCloseVerifyDialog(dialog, it)
                }
            }

            dialog.setCustomView(viewDialog)
            if (!dialog.isShowing) {
                dialog.show()
            }
        } else {
            val dialog = CommonDialog(mActivity, true)
            val unlockDialogView = View.inflate(mActivity, R.layout.dialog_withdraw_verify, null).apply {
                val tv_msg = findViewById<TextView>(R.id.tv_msg)
                val closeIv = findViewById<ImageView>(R.id.closeIv)
                val verifyBtn = findViewById<Button>(R.id.verify_btn)
                findViewById<FrameLayout>(R.id.fl_ad_container).gone()
                tv_msg.movementMethod = ScrollingMovementMethod.getInstance()
                tv_msg.text = Html.fromHtml(getAppViewModel().redPaperResult.value?.yzsm, Html.FROM_HTML_MODE_COMPACT)
                verifyBtn.setOnClickListener {
                    onVerifyClick(dialog, verifyType, this@RedPaperFragment, it)
                }

                closeIv.setOnClickListener {
                    onCloseVerifyDialog(dialog, it)
                }
            }
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCustomView(unlockDialogView)
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
    }


    /**
     * When the context is not attached, nothing is shown. The 16000 passed here is the type that
     * onDpRewardEvent matches, and the ad outcome comes back through that event.
     */
    private fun showRewardAd(rewardEventCode: Int) {
        (context as Activity?)?.let {
            val presenter = BestInterFullRewardAdPresenter.getInstance(it)
            val rewardAdRequest = RewardAdRequest(it, 16000)
            rewardAdRequest.setRewardInfo(rewardEventCode, "", "")
            rewardAdRequest.setAdListener(null)
            presenter.loadAd(it, rewardAdRequest.build(), RewardAdCallback(rewardAdRequest))
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_red_paper
    }

    /**
     * Pairs with the registration in initView, so events keep arriving while the view is recreated
     * on the same instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 记得在 Fragment 销毁时移除观察者
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread in posting order. Only events of type 16000 are handled, and
     * each known code updates its own piece of state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onDpRewardEvent(event: DpRewardEvent) {
        if (!isFragmentDestroy() && mViewModel != null && event.type == 16000) {
            when (event.code) {
                RewardEventCode.UNLOCK_WITHDRAW -> {
                    // Marks the unlock both locally and app-wide, so the ad-unlock path from
                    // onWithdrawClick updates both.
                    mViewModel.sjtxTodayFlag.value = true
                    getAppViewModel().withdrawUnlock.value = true
                }
                RewardEventCode.VIDEO_WATCHED -> {
                    // Counts the watched video locally, refreshes an open progress dialog, and
                    // reports the video for the selected tier.
                    dayVideo++
                    dialog?.updateProgress(dayVideo, needVideo)
                    mViewModel.videoWatched(withdrawId)
                }
                RewardEventCode.SJTX_AD -> {
                    getAppViewModel().sjtxAdEvent.value = true
                }
            }
        }
    }


}
