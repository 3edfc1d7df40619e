package com.brivalio.v.show.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.bean.AuthTokenInfo
import com.garrilix.common.bean.WechatUserInfo
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunVerifyModel
import com.garrilix.common.network.HttpClient
import com.google.gson.JsonObject
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.AlipayAuthEvent
import unnamed.AlipayHelper
import unnamed.ResultListener
import unnamed.SpHelper

/**
 * The withdraw tabs (red packet and yuanbao): the texts and choices they show, and their calls to the
 * backend's withdraw, verification and binding endpoints. Failures go to [toastMessage].
 */
class RedPaperViewModel : BaseViewModel() {
    val showMoney = MutableLiveData<Boolean>()
    /** WeChat (true) or Alipay (false) receives the money. */
    val wechatSelected = MutableLiveData(false)
    /** False while the chosen amount is too small for WeChat. */
    val alipaySelected = MutableLiveData(true)
    val verifyResult = MutableLiveData<YiDunVerifyModel.Result>()
    val ybNum = MutableLiveData<String>()
    val yuanText = MutableLiveData<String>()
    val guiZeUrl = MutableLiveData<String>()
    val todayWithdrawText = MutableLiveData<String>()
    val sjtxSwitch = MutableLiveData<Boolean>()
    val sjtxTodayFlag = MutableLiveData<Boolean>()
    val toastMessage = MutableLiveData<String>()
    val buttonText = MutableLiveData<String>()
    val openUrl = MutableLiveData<String>()

    /** Loads the withdraw list into `getAppViewModel().redPaperResult`. */
    fun requestList() = post<RedPaperModel.Result>("withdraw/list") { getAppViewModel().redPaperResult.value = it }

    /** The server's check of a passed captcha. */
    fun submitCaptcha(validate: String, captchaId: String) =
        post<YiDunVerifyModel.Result>("verify/captcha", "validate" to validate, "captcha_id" to captchaId) { verifyResult.value = it }

    /** The server's check of a one-click phone verification; its answer goes to `realNameState`. */
    fun verifyYiDun(token: String, accessToken: String) =
        post<YiDunVerifyModel.Result>("verify/yidun", "yd_token" to token, "access_token" to accessToken) {
            getAppViewModel().realNameState.value = it.result == true
        }

    /**
     * Trades a WeChat code for the account, handed on as `loginResult` and `authTokenEvent`. The app
     * secret stays on the server, which makes the trade.
     */
    fun fetchWechatToken(appId: String, code: String, grantType: String) = post<JsonObject>(
        "wechat/token", "app_id" to appId, "code" to code, "grant_type" to grantType
    ) {
        val openId = it.get("openId").asString
        getAppViewModel().loginResult.value = WechatUserInfo(openId, it.get("nickName").asString, it.get("headImgUrl").asString)
        getAppViewModel().authTokenEvent.value = AuthTokenInfo(it.get("token").asString, it.get("accessToken").asString, openId)
    }

    fun login(openId: String, nickName: String, headImgUrl: String) =
        bindWechat("open_id" to openId, "nick_name" to nickName, "head_img_url" to headImgUrl)

    fun submitAuthToken(token: String, accessToken: String, openId: String) = bindWechat("open_id" to openId)

    private fun bindWechat(vararg params: Pair<String, String>) = post<JsonObject>("wechat/login", *params) {
        SpHelper.putBoolean("IS_SUCCESS_WECHAT", true)
        getAppViewModel().wechatBound.value = true
    }

    /** Asks Alipay for the account; its answer (`alipayAuth`) goes to [authorizeAlipay]. */
    fun withdrawAlipay(activity: Activity) =
        post<String>("alipay/authInfo") { AlipayHelper.getInstance().payWithAlipay(it, activity) }

    fun authorizeAlipay(auth: AlipayAuthEvent) =
        post<JsonObject>("alipay/authorize", "auth_code" to auth.authCode, "user_id" to auth.userId, "extra" to auth.extra) {
            SpHelper.putBoolean("IS_SUCCESS_ALIPAY", true)
            getAppViewModel().alipayBound.value = true
        }

    /** Withdraws tier [id] of [type] ("1" red packet, "2" yuanbao) to [payType] ("1" WeChat, "2" Alipay). */
    fun withdraw(type: String, id: String, payType: String, forType: String) = post<JsonObject>(
        "withdraw/apply", "type" to type, "withdraw_id" to id, "pay_type" to payType, "for_type" to forType
    ) {
        toastMessage.value = "提现成功"
        requestList()
    }

    /** An unlock video was watched: the video-locked tiers open for today. */
    fun unlock() = post<JsonObject>("withdraw/unlock") { requestList() }

    /** One more video watched for tier [id]. */
    fun videoWatched(id: String) = post<JsonObject>("withdraw/video", "withdraw_id" to id) {}

    /** Today's random bonus after its video. */
    fun sjtx() = post<JsonObject>("withdraw/sjtx") { requestList() }

    private inline fun <reified T> post(path: String, vararg params: Pair<String, String>, crossinline ok: (T) -> Unit) =
        HttpClient.post(path, mapOf(*params), T::class.java, ResultListener<T>({ ok(it) }, { toastMessage.value = it.msg }))
}
