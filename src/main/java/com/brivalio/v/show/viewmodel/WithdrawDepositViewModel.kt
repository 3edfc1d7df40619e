package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.network.HttpClient
import com.google.gson.JsonObject
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ResultListener
import unnamed.TipsDialogHelper

/** The wallet page in its two modes, "withdraw" (the balance) and "deposit" (the pending red paper). */
class WithdrawDepositViewModel : BaseViewModel() {
    var mode = "withdraw"
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val amount = MutableLiveData<String>()
    val hint = MutableLiveData<String>()
    val switchLabel = MutableLiveData<String>()
    val switchEnabled = MutableLiveData<Boolean>()

    /** Shows the wallet in [mode]. */
    fun load(mode: String = this.mode) {
        this.mode = mode
        post("wallet/info", mapOf("mode" to mode)) {
            title.value = it.get("title").asString
            subtitle.value = it.get("subtitle").asString
            amount.value = it.get("amount").asString
            hint.value = it.get("hint").asString
            switchLabel.value = it.get("switchLabel").asString
            switchEnabled.value = it.get("switchEnabled").asBoolean
        }
    }

    /** Moves the pending red paper into the balance; [done] runs once it is there. */
    fun deposit(done: () -> Unit) = post("wallet/deposit", emptyMap()) {
        load()
        done()
    }

    private fun post(path: String, params: Map<String, String>, ok: (JsonObject) -> Unit) =
        HttpClient.post(path, params, JsonObject::class.java, ResultListener<JsonObject>(ok) { TipsDialogHelper.showTip(it.msg) })
}
