/*
 * Turns on scripts and DOM storage, then forwards each load event the two clients receive to one
 * WebLoadingListener, which may be absent. The page's file chooser request is accepted only when
 * mActivity is set. In that case, the old pending callback is answered with null, the new one is
 * kept, and the chooser intent is started with request code 1. The activity must later pass the
 * picked uris to dataCallback, which answers the pending callback and clears it.
 */
package com.garrilix.common.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.WebLoadingListener

/**
 * The web pages' WebView: scripts on, loading reported to a [WebLoadingListener], and a page's file
 * request answered through [mActivity] (its onActivityResult hands the pick to [dataCallback]).
 */
@SuppressLint("SetJavaScriptEnabled")
class CommonWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    var mActivity: Activity? = null
    private var listener: WebLoadingListener? = null
    /**
     * Holds at most one pending file request; the page waits on it until dataCallback answers.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                listener?.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                listener?.onPageFinished(view, url)
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
                listener?.onReceivedHttpError(view, request, response)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                listener?.onReceivedError(view, request, error)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                listener?.onProgressChanged(view, newProgress)
            }

            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                // Returning false without an activity tells the WebView that no chooser was shown.
                val activity = mActivity ?: return false
                // Any earlier request is answered first, so it is not left waiting once it is
                // replaced.
                dataCallback(null)
                fileCallback = callback
                activity.startActivityForResult(params.createIntent(), 1)
                return true
            }
        }
    }

    fun setWebLoadingListener(listener: WebLoadingListener) {
        this.listener = listener
    }

    /** Hands the picked files (null: none) to the page that asked for them. */
    fun dataCallback(uris: Array<Uri>?) {
        fileCallback?.onReceiveValue(uris)
        // Cleared so that a second call cannot answer the same callback twice.
        fileCallback = null
    }
}
