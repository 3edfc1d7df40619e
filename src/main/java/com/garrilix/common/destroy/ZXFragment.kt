/*
 * Builds a centred TextView as the whole view and, while building it, posts user/cancel. The
 * answer updates that same text once the callback runs on the main thread. Each call to
 * onCreateView sends a new cancel request.
 */
package com.garrilix.common.destroy

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.common.network.HttpClient
import com.google.gson.JsonObject
import unnamed.ResultListener
import unnamed.SpHelper

/** The account-cancel page: asks the backend to cancel the account and says how that went. */
open class ZXFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            text = "正在注销账号…"
            HttpClient.post("user/cancel", emptyMap(), JsonObject::class.java, ResultListener<JsonObject>({
                // The token is removed only on success, before the text changes. A failure keeps
                // the token.
                SpHelper.remove("KEY_TOKEN")
                text = "账号已注销"
            }, { text = "注销失败：" + it.msg }))
        }
}
