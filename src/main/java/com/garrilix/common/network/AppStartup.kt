package com.garrilix.common.network

import com.garrilix.common.bean.AppConfigBean
import com.google.gson.JsonObject
import java.util.UUID
import unnamed.AppConfig
import unnamed.ResultListener
import unnamed.SpHelper

/** The app's start-up work with its backend, run by CommonApp.onCreate. */
object AppStartup {
    /**
     * Logs the device in (`user/login` with its device id, a UUID kept with SpHelper under
     * "KEY_DEVICE_ID") and keeps the token with SpHelper under "KEY_TOKEN", so that
     * `LoginChecker.isLogin()` is true; then loads the remote config (`config/app`) into
     * `unnamed.AppConfig.config`. A failure leaves them as they were. [done] runs at the end either way.
     */
    @JvmStatic
    @JvmOverloads
    fun start(done: () -> Unit = {}) {
        val deviceId = SpHelper.getString("KEY_DEVICE_ID")
            ?: UUID.randomUUID().toString().also { SpHelper.putString("KEY_DEVICE_ID", it) }
        HttpClient.post("user/login", mapOf("device_id" to deviceId), JsonObject::class.java, ResultListener<JsonObject>({
            SpHelper.putString("KEY_TOKEN", it.get("token").asString)
            HttpClient.post("config/app", emptyMap(), AppConfigBean::class.java, ResultListener<AppConfigBean>({
                AppConfig.config = it
                done()
            }, { done() }))
        }, { done() }))
    }
}
