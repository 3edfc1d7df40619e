package com.garrilix.common.destroy

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.HttpClient
import com.google.gson.JsonObject
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ResultListener
import unnamed.SpHelper

/** The user page's model: the nickname from the backend's user info, and logout. */
class UserMeSettingModel : BaseViewModel() {
    val nickname = MutableLiveData<String>()

    fun requestUserInfo() = post("user/info") { nickname.value = it.get("nickname").asString }

    /** Ends the session at the backend and forgets its token: no user is shown any more. */
    fun logout() = post("user/logout") {
        SpHelper.remove("KEY_TOKEN")
        nickname.value = null
    }

    private fun post(path: String, ok: (JsonObject) -> Unit) =
        HttpClient.post(path, emptyMap(), JsonObject::class.java, ResultListener(ok) { ToastHelper.showToast(it.msg) })
}
