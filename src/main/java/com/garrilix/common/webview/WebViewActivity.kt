/*
 * Builds its layout in code, with a toolbar above a web view that takes all the remaining height,
 * and loads the Url extra into the web view. The close button appears only when isShowClose is
 * true, and it just finishes the page.
 */
package com.garrilix.common.webview

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.garrilix.common.event.WebPageCloseEvent
import org.greenrobot.eventbus.EventBus

/**
 * A plain web page: extras "Url", "Title" and "isShowClose" (a close button in the title bar). It posts
 * WebPageCloseEvent("DT-WebViewActivity") when it closes.
 */
class WebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bare WebViewClient keeps link clicks inside this view instead of handing them to
        // another app.
        webView = WebView(this).apply { webViewClient = WebViewClient() }
        val toolbar = Toolbar(this).apply { title = intent.getStringExtra("Title") }
        if (intent.getBooleanExtra("isShowClose", false)) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            toolbar.setNavigationOnClickListener { finish() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(webView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // orEmpty keeps loadUrl from getting null when the extra is missing.
        webView.loadUrl(intent.getStringExtra("Url").orEmpty())
    }

    override fun onDestroy() {
        // The close event is posted before the web view is destroyed.
        EventBus.getDefault().post(WebPageCloseEvent("DT-WebViewActivity"))
        webView.destroy()
        super.onDestroy()
    }
}
