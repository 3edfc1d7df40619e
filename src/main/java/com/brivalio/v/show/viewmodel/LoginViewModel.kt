package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.network.HttpClient
import com.google.gson.JsonObject
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ResultListener

/** Alipay sign-in and the 1-yuan withdrawal it unlocks (backend `alipay/authInfo`, `alipay/authorize`, `withdraw/target`). */
class LoginViewModel : BaseViewModel() {
    /** The auth info to hand to Alipay. */
    val alipayAuthInfo = MutableLiveData<String>()
    val alipayLoginStatus = MutableLiveData<Boolean>()

    /** The paid withdrawal, or null when it was refused. */
    val withdrawResult = MutableLiveData<TargetWithdrawResultBean?>()

    fun startAlipayLogin() = HttpClient.post("alipay/authInfo", emptyMap(), String::class.java,
        ResultListener<String>({ alipayAuthInfo.value = it }, { alipayLoginStatus.value = false }))

    fun authorizeAlipay(authCode: String, userId: String, extra: String) = HttpClient.post("alipay/authorize",
        mapOf("auth_code" to authCode, "user_id" to userId, "extra" to extra), JsonObject::class.java,
        ResultListener<JsonObject>({ alipayLoginStatus.value = true }, { alipayLoginStatus.value = false }))

    fun startWithdraw() = HttpClient.post("withdraw/target", emptyMap(), TargetWithdrawResultBean::class.java,
        ResultListener<TargetWithdrawResultBean>({ withdrawResult.value = it }, { withdrawResult.value = null }))
}
