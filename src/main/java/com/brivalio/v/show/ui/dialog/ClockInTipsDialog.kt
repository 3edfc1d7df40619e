/*
 * A full-screen popup that loads the given URL in a WebView with JavaScript enabled, UTF-8 as the
 * default text encoding and a fixed light background. Tapping the root container dismisses it.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.brivalio.v.show.R

@SuppressLint("ViewConstructor")
class ClockInTipsDialog(
    context: Context,
    private val webUrl:String
):FullScreenPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_clock_in_tips
    }
    @SuppressLint("ResourceType", "SetJavaScriptEnabled")
    override fun onCreate() {
        super.onCreate()
        findViewById<WebView>(R.id.webview).apply {
            settings.javaScriptEnabled = true
            settings.defaultTextEncodingName = "utf-8"
            setBackgroundColor(Color.parseColor("#FFFDEC"))
            loadUrl(webUrl)
        }
        // Any click delivered to the root container closes the popup.
        findViewById<View>(R.id.clRoot).setOnClickListener {
            dismiss()
        }
    }

}
