package com.brivalio.v.show.viewmodel

import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.network.HttpClient
import com.google.gson.JsonObject
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ResultListener

/**
 * Alipay sign-in and the 1-yuan withdrawal it unlocks (backend `alipay/authInfo`, `alipay/authorize`,
 * `withdraw/target`). Its answers are events: a dialog that observes later does not get an earlier one.
 */
class LoginViewModel : BaseViewModel() {
    /** The auth info to hand to Alipay. */
    val alipayAuthInfo = UnPeekLiveData<String>()
    val alipayLoginStatus = UnPeekLiveData<Boolean>()

    /** The paid withdrawal, or null when it was refused. */
    val withdrawResult = UnPeekLiveData.Builder<TargetWithdrawResultBean?>().setAllowNullValue(true).create()

    fun startAlipayLogin() = HttpClient.post("alipay/authInfo", emptyMap(), String::class.java,
        ResultListener<String>({ alipayAuthInfo.value = it }, { alipayLoginStatus.value = false }))

    fun authorizeAlipay(authCode: String, userId: String, extra: String) = HttpClient.post("alipay/authorize",
        mapOf("auth_code" to authCode, "user_id" to userId, "extra" to extra), JsonObject::class.java,
        ResultListener<JsonObject>({ alipayLoginStatus.value = true }, { alipayLoginStatus.value = false }))

    fun startWithdraw() = HttpClient.post("withdraw/target", emptyMap(), TargetWithdrawResultBean::class.java,
        ResultListener<TargetWithdrawResultBean>({ withdrawResult.value = it }, { withdrawResult.value = null }))
}
