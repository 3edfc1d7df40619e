/*
 * Runs the screen where a user picks a withdrawal tier from a three-column grid and withdraws it
 * to WeChat or Alipay. The app-wide redPaperResult fills the grid and selects its first tier, and
 * item clicks replace that selection; both paths write the same selection fields and call
 * updateAvailability. A withdraw click checks the balance and the remaining payout count, makes
 * sure the chosen channel is bound, and then handleWithdraw routes to a captcha, phone
 * verification or a direct submit. A captcha result returns through verifyResult, and phone auth
 * returns through the yiDunAuth and realNameState observers. Those two observers act only while
 * the stored IS_RED_PAPER_WITH_DRAW flag is false, and checkPhonePermission sets it to false.
 */
package com.brivalio.v.show.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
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

import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.CommonApp
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.dialog.CommonDialog
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunAuthModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.init
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import com.brivalio.v.auth.yidun.YiDunAuthHelper
import com.brivalio.v.show.R
import com.brivalio.v.show.adapter.GoldCoinAdapter
import com.brivalio.v.show.databinding.FragmentGoldCoinBinding
import com.brivalio.v.show.viewmodel.RedPaperViewModel

import me.hgj.jetpackmvvm.ext.view.gone

import com.garrilix.ad.msdk.presenter.DialogBottomAdPresenter
import unnamed.Analytics
import unnamed.DpLogger
import unnamed.SpHelper
import unnamed.TipsDialogHelper
import unnamed.UrlNavigator
import unnamed.WechatLoginHelper

class GoldCoinFragment : BaseDbFragment<RedPaperViewModel, FragmentGoldCoinBinding>() {
    // 元宝折算金额（元）
    private var ybToYuan = 0.0

    // 选中档位的提现金额
    private var money = 0.0
    /**
     * Filled from payNum2 on each non-empty result, and a value of zero or below blocks the
     * withdraw click.
     */
    private var payNum: Int = 0
    /**
     * Stays empty until a tier is chosen, and onWithdrawClick returns silently while it is empty.
     */
    private var selectedYbId: String = ""
    private var selectedYb: RedPaperModel.Result.LList.UserYb? = null
    private var verifyPhone: Boolean = false // 判断用户是否需要完成手机号验证
    private var verifyCaptcha: Boolean = false // 判断用户是否需要完成验证码验证
    private var captchaId = ""
    private var verifyMode = ""
    private var authStarted = false  // 是否已发起一键验证
    private var lowBalance = false // 所选金额是否低于 0.3 元
    private var captchaListener: CaptchaListener? = null
    private var lastUserYbList: String = "" // 上一次列表
    /**
     * Assigned in initView, so checkPhonePermission must not run before initView.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    private val adapterLazy by lazy { GoldCoinAdapter() }
    private val logTag = "GoldCoinFragment"
    override fun layoutId(): Int {
        return R.layout.fragment_gold_coin
    }

    override fun initData() {
        // Built only once and shared by both captcha launch paths, in showVerifyDialog and
        // handleWithdraw.
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onReady() {
                    DpLogger.log(logTag, "YiDunVerify onReady")
                    // 易盾验证码已准备完毕
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    DpLogger.log(logTag, "YiDunVerify result = $result"
                            + " validate = " + validate + " msg = " + msg)
                    // The validate string is sent even when it is empty, and the server's answer
                    // comes back through the verifyResult observer, which then moves on to the
                    // phone check or to submitWithdraw.
                    mViewModel.submitCaptcha(validate,captchaId)
                    // 将 SDK 返回的 validate 提交业务服务器进行二次校验
                    if (!TextUtils.isEmpty(validate)) {
                        DpLogger.log(logTag, "YiDunVerify 验证成功 ")
                    } else {
                        DpLogger.log(logTag, "YiDunVerify 验证失败 ")
                        TipsDialogHelper.showTip("验证失败")
                    }
                }

                override fun onError(code: Int, msg: String) {
                    DpLogger.log(logTag, "YiDunVerify code = $code msg = $msg")
                }

                // Every close type is only logged, and none of them restarts or cancels the
                // withdrawal flow.
                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> {
                            DpLogger.log(logTag, "YiDunVerify onClose 用户关闭验证码 ")
                        }

                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> {
                            //校验通过，流程结束，弹窗自动关闭。
                            DpLogger.log(logTag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        }

                        Captcha.CloseType.TIP_CLOSE -> {
                            DpLogger.log(logTag, "YiDunVerify onClose loading关闭")

                        }

                        else -> {}
                    }
                }
            }
        }
    }

    // 弹框
    private fun showVerifyDialog(state: Int) {
        // A state of 2 means the verify button starts the captcha, and any other value goes to the
        // phone-permission and one-tap-auth path.
        if (isFragmentDestroy()){
            return
        }
        val dialog = CommonDialog(mActivity, true)
        dialog.setCanceledOnTouchOutside(true)
        val view = View.inflate(mActivity, R.layout.dialog_withdraw_verify, null)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val verifyBtn = view.findViewById<Button>(R.id.verify_btn)
        val closeIv = view.findViewById<ImageView>(R.id.closeIv)
        val flAdContainer = view.findViewById<FrameLayout>(R.id.fl_ad_container)
        // 根据配置开关决定是否显示底部广告
        if (unnamed.AppConfig.config.isDialog_bottom_ad_switch) {
            DialogBottomAdPresenter.getInstance(mActivity).apply { setAdParams(true, "安全验证弹窗底部", "") }.showAd(mActivity, flAdContainer)
        } else {
            flAdContainer.gone()
        }
        tv_msg.movementMethod = ScrollingMovementMethod.getInstance();
        // The dialog text comes from the shared result's yzsm field and is rendered as compact
        // HTML in a scrolling TextView.
        tv_msg.text = Html.fromHtml(getAppViewModel().redPaperResult.value?.yzsm, Html.FROM_HTML_MODE_COMPACT)
        verifyBtn.setOnClickListener { view ->
            closeDialog(dialog,view)
            if (state == 2) {
                // Uses the same configuration as the small-tier captcha in handleWithdraw: a
                // verifyMode of "MODE_CAPTCHA" picks the visible captcha, and any other value,
                // including empty, picks the intelligent no-sense mode.
                var configuration = CaptchaConfiguration.Builder()
                    .captchaId(captchaId)
                    .size("small")
                    .mode(
                        if (verifyMode == "MODE_CAPTCHA") CaptchaConfiguration.ModeType.MODE_CAPTCHA
                        else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE
                    )
                    .listener(captchaListener)
                    .timeout(10000)
                    .debug(AppConfig.instance.isDebug)
                    .build(mActivity)
                var captcha = Captcha.getInstance().init(configuration)
                captcha.validate()
            } else {
                checkPhonePermission()
            }
        }
        closeIv.setOnClickListener { view ->
            closeDialog(dialog,view)
        }
        dialog.setCustomView(view)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    private fun closeDialog(dialog: CommonDialog, view: View) {
        dialog.dismiss()
    }


    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setClick(ProxyClick())
        mDatabind.setViewModel(mViewModel)
        // The callback runs whether the permission was granted or denied, and it always tries auth
        // with fallback allowed, showing a warning first on denial.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                TipsDialogHelper.showTip("缺少该权限可能导致一键验证失败!")
            }
            startYidunAuth(forcePre = false, allowFallback = true)
        }

        // If the permission is already held, auth starts at once without fallback, which sets
        // authStarted, so a later launcher callback will not call startAuth again.
        val hasPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        if (hasPermission) {
            startYidunAuth(forcePre = false, allowFallback = false)
        }

        setupRecyclerView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        // The lazy property returns one instance, so the adapter attached here is the same one
        // that gets the click listener and the later setList calls.
        mDatabind.rvRedPaper.init(GridLayoutManager(context, 3), getGoldCoinAdapter(), false)
        val adapter = getGoldCoinAdapter()
        // Copies the clicked tier into the selection fields, refreshes channel availability, and
        // clears every select flag so that only the clicked item stays selected.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data
            selectedYb = data[position]
            selectedYbId = data[position].id.toString()
            money = data[position].money;
            captchaId = data[position].captchaId;
            verifyMode = data[position].verifyMode;
            verifyPhone = data[position].isVerifyPhone == 1
            updateAvailability(data[position].money) // 根据所选金额刷新提现方式状态
            for (i in data.indices) {
                data[i].select = false
            }
            data[position].select = true
            adapter.notifyDataSetChanged()
        }

    }

    private fun getGoldCoinAdapter(): GoldCoinAdapter {
        return adapterLazy
    }

    /**
     * For example, picking 0.2 turns both channels off and sets lowBalance. Then picking 0.5 turns
     * WeChat off again (because lowBalance was true) and Alipay on. Picking 1.0 after that leaves
     * WeChat as it was, because lowBalance is now false.
     */
    private fun updateAvailability(money: Double) {
        if (money < 0.3) {
            mViewModel.wechatSelected.value = false
            mViewModel.alipaySelected.value = false
            lowBalance = true
        } else {
            if (lowBalance) {
                mViewModel.wechatSelected.value = false
            }
            mViewModel.alipaySelected.value = true
            lowBalance = false
        }
    }

    private fun openUrl(url: String) {
        if (isFragmentDestroy()){
            return
        }
        UrlNavigator.getInstance().open(url, activity)
    }

    /**
     * With forcePre set, the pre-auth runs every time and both authStarted and allowFallback are
     * ignored; otherwise startAuth runs only on the first call in this fragment.
     */
    private fun startYidunAuth(forcePre: Boolean, allowFallback: Boolean) {
        val act = activity ?: return
        if (forcePre) {
            YiDunAuthHelper.getInstance().startPreAuth(act)
        } else if (!authStarted) {
            YiDunAuthHelper.getInstance().startAuth(act, allowFallback)
            authStarted = true
        }
    }

    private fun checkPhonePermission() {
        val act = activity ?: return
        // Clearing the flag before auth lets the yiDunAuth and realNameState observers act on the
        // result that follows.
        SpHelper.putBoolean("IS_RED_PAPER_WITH_DRAW",false)
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            startYidunAuth(forcePre = true, allowFallback = true)
        } else {
            permissionLauncher.launch(Manifest.permission.READ_PHONE_STATE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onYiDunAuth(yiDunAuthModel: YiDunAuthModel) {
        if (isFragmentDestroy()){
            return
        }
        mViewModel.verifyYiDun(
            yiDunAuthModel.token,
            yiDunAuthModel.accessToken
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        super.createObserver()
        // A true result continues to phone verification if the tier needs it, and otherwise
        // submits; anything else, including null, shows a failure tip.
        mViewModel.verifyResult.observe(viewLifecycleOwner) { result ->
            if (result.result == true) {
                if (verifyPhone) {
                    checkPhonePermission()
                } else {
                    submitWithdraw()
                }
            } else {
                TipsDialogHelper.showTip("验证失败")
            }
        }
        getAppViewModel().redPaperResult.observeInFragment(this) { result ->
            if (isFragmentDestroy()){
                return@observeInFragment
            }
            // An empty tier list drops the whole result, so the balance, rate, rule URL and payout
            // count also stay unchanged.
            if (result.lList.userYbList.isNotEmpty()) {
                verifyCaptcha = result.isVerifyCaptcha
                mViewModel.ybNum.value = result.userYbNum
                mViewModel.yuanText.value = "≈${result.ybToYuan}元"
                mViewModel.guiZeUrl.value = result.ybGuiZeUrl
                ybToYuan = result.ybToYuan.toDouble()
                payNum = result.payNum2
                // The list's string form is compared, so re-emitting an equal list keeps the
                // user's selection. submitWithdraw clears this value, so the next result after a
                // withdrawal resets the selection to the first tier even if the list is the same.
                if (lastUserYbList != result.lList.userYbList.toString()) { // 避免页面刷新导致列表刷新
                    lastUserYbList = result.lList.userYbList.toString()
                    val adapter = getGoldCoinAdapter()
                    adapter.setList(result.lList.userYbList)
                    // Index 0 exists because the list was checked as non-empty above.
                    adapter.data[0].select = true
                    adapter.notifyDataSetChanged()
                    selectedYb = result.lList.userYbList[0]
                    selectedYbId = result.lList.userYbList[0].id.toString()
                    money = result.lList.userYbList[0].money;
                    captchaId = result.lList.userYbList[0].captchaId;
                    verifyMode = result.lList.userYbList[0].verifyMode;
                    verifyPhone = result.lList.userYbList[0].isVerifyPhone == 1
                    updateAvailability(result.lList.userYbList[0].money)
                }
            }
        }

        getAppViewModel().wechatCode.observeInFragment(this) { code ->
            if (isFragmentDestroy()){
                return@observeInFragment
            }
            // Trades the authorization code from the WeChat login for a token, using grant type
            // "authorization_code".
            mViewModel.fetchWechatToken("YOUR_WECHAT_APP_ID", code, "authorization_code")
        }

        mViewModel.toastMessage.observe(viewLifecycleOwner) { ToastHelper.showToast(it) }

        mViewModel.openUrl.observe(viewLifecycleOwner) { url->
            openUrl(url)
        }

        getAppViewModel().loginResult.observeInFragment(this) {
            if (isFragmentDestroy()){
                return@observeInFragment
            }
            mViewModel.login(it.openId, it.nickName, it.headImgUrl) // 微信授权成功后， 通知服务器
        }

        getAppViewModel().yiDunAuth.observeInFragment(this) { yiDunAuth ->
            if (!SpHelper.getBoolean("IS_RED_PAPER_WITH_DRAW")) onYiDunAuth(yiDunAuth)
        }

        getAppViewModel().realNameState.observeInFragment(this) { _ ->
            if (!SpHelper.getBoolean("IS_RED_PAPER_WITH_DRAW")) {
                submitWithdraw()
            }
        }
    }

    private fun submitWithdraw() {
        // The third argument is "1" when WeChat is selected and "2" otherwise, including when the
        // value is null; the first argument is always "2".
        mViewModel.withdraw("2", selectedYbId, (if (mViewModel.wechatSelected.value == true) 1 else 2).toString(), "")
        lastUserYbList = ""
    }

    inner class ProxyClick {
        fun setWechatBinding() {
            mViewModel.wechatSelected.value = true
        }

        fun resetWechatBinding() {
            mViewModel.wechatSelected.value = false
        }
        
        fun onWithdrawClick() {
            if (TextUtils.isEmpty(selectedYbId)) {
                return
            }
            
            // 统计提现点击事件
            Analytics.getInstance().onEvent(
                CommonApp.instance,
                "yuanbaodrawout_click"
            )
            
            // For example, a tier worth 1.0 with ybToYuan at 0.8 shows the insufficient-balance
            // tip and stops.
            if (money > ybToYuan) {
                TipsDialogHelper.showTip("元宝不足")
                return
            }
            if (payNum <= 0) {
                TipsDialogHelper.showTip("今日付款次数超过限制，请明日再来！")
                return
            }
            // Called on every click that passes the checks above, with no fallback and without
            // looking at or setting authStarted.
            YiDunAuthHelper.getInstance().startAuth(mActivity, false)

            // A channel counts as bound if either the stored flag or the app-wide LiveData says
            // so. For unbound WeChat, this click only starts the login, and the withdrawal then
            // has to be triggered again. The code and profile come back through the wechatCode and
            // loginResult observers.
            if (mViewModel.wechatSelected.value == true) {
                val bound = SpHelper.getBoolean("IS_SUCCESS_WECHAT")
                if (bound || getAppViewModel().wechatBound.value == true) {
                    handleWithdraw()
                    return
                } else {
                    WechatLoginHelper.getInstance().login(activity)
                }
            } else {
                val bound = SpHelper.getBoolean("IS_SUCCESS_ALIPAY")
                if (bound || getAppViewModel().alipayBound.value == true) {
                    handleWithdraw()
                    return
                } else {
                    mViewModel.withdrawAlipay(mActivity)
                    return
                }
            }
        }
    }

    private fun handleWithdraw() {
        // The captcha check comes before the phone check. Big tiers first show the explanation
        // dialog, and other tiers start the captcha or the phone check directly.
        if (verifyCaptcha) {
            if (selectedYb?.isBig == true) {
                showVerifyDialog(2)
            } else {
                var captcha = Captcha.getInstance(); // 调用validate方法时，传入SDKConfiguration配置
                val configuration = CaptchaConfiguration.Builder()
                    .captchaId(captchaId)
                    .size("small")
                    .mode(
                        if (verifyMode == "MODE_CAPTCHA") {CaptchaConfiguration.ModeType.MODE_CAPTCHA} else {CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE}
                    )
                    .listener(captchaListener)
                    .timeout(10000)
                    .debug(AppConfig.instance.isDebug)
                    .build(mActivity);
                captcha = Captcha.getInstance().init(configuration)
                captcha.validate()
            }
        } else if (verifyPhone) {
            if (selectedYb?.isBig == true) {
                showVerifyDialog(1)
            } else {
                checkPhonePermission()
            }
        } else {
            submitWithdraw()
        }
    }
}
