package com.garrilix.common.network

import android.os.Handler
import android.os.Looper
import callback.ResultCallback
import com.garrilix.common.R
import com.garrilix.common.app.CommonApp
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors
import unnamed.SpHelper

/**
 * The app's client for its backend (Gson over HttpURLConnection). Requests run one after another on
 * one worker thread, so their answers arrive in the order they were sent.
 */
object HttpClient {
    private val gson = Gson()
    private val worker = Executors.newSingleThreadExecutor()
    private var url: String? = null

    /**
     * The backend's address, ending in "/": the string resource `base_url` until it is set (tests
     * and the start command set it to the address of the backend stand-in).
     */
    @JvmStatic
    var baseUrl: String
        get() = url ?: CommonApp.instance.getString(R.string.base_url)
        set(value) {
            url = value
        }

    /**
     * Posts [params] as a form to [baseUrl] + [path] (e.g. "home/page") with the device token
     * (SpHelper "KEY_TOKEN") in the header `token`, off the main thread. The answer is the envelope
     * `{"code":..,"msg":..,"result":..}` and reaches [callback] on the main thread: code 200 gives
     * `onSuccess(result read as [type], 200, msg)`, another code `onFailure(false, code, msg)`, and
     * no readable answer `onFailure(true, -1, the error's message)`.
     * [type] is a class (`HomePageBean::class.java`) or a generic type
     * (`object : TypeToken<List<Foo>>() {}.type`); view models pass an `unnamed.ResultListener`.
     * The endpoints are listed in the backend stand-in (stubs/backend/).
     */
    @JvmStatic
    fun <T> post(path: String, params: Map<String, String>, type: Type, callback: ResultCallback<T>) {
        val address = baseUrl + path
        val token = SpHelper.getString("KEY_TOKEN").orEmpty()
        worker.execute {
            val answer = try {
                val envelope = JsonParser.parseString(exchange(address, params, token)).asJsonObject
                val code = envelope.get("code").asInt
                val msg = envelope.get("msg")?.takeUnless { it.isJsonNull }?.asString
                if (code == 200) {
                    val result = gson.fromJson<T>(envelope.get("result"), type)
                    Runnable { callback.onSuccess(result, code, msg) }
                } else {
                    Runnable { callback.onFailure(false, code, msg) }
                }
            } catch (e: Exception) {
                Runnable { callback.onFailure(true, -1, e.message ?: e.toString()) }
            }
            Handler(Looper.getMainLooper()).post(answer)
        }
    }

    private fun exchange(address: String, params: Map<String, String>, token: String): String {
        val form = params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
            connection.setRequestProperty("token", token)
            connection.outputStream.use { it.write(form.toByteArray()) }
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            connection.disconnect()
        }
    }
}
