package com.garrilix.common.webview

import android.app.Activity
import android.webkit.JavascriptInterface

/** The page's bridge, added as "android": the page calls `android.postMessage(msg)`. */
class JsInteraction(private val activity: Activity?) {
    private var listener: ((msg: String?) -> Unit)? = null

    fun setJsHbyListener(listener: (msg: String?) -> Unit) {
        this.listener = listener
    }

    /** Runs on the WebView's script thread; messages reaching a closing page are dropped. */
    @JavascriptInterface
    fun postMessage(msg: String?) {
        if (activity?.isFinishing != true) listener?.invoke(msg)
    }
}
