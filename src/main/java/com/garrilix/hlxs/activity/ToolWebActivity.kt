/*
 * Hosts a WebView that always loads a bundled asset page and fits the title bar to each page that
 * starts loading. A page URL containing "showTitle=1" shows a 48dp title bar with the content
 * below it; any other non-null URL hides the bar and lets the content start at the top. The page's
 * "jumpToDestroyAccount" command opens the account logout fragment, downloads are handed to an
 * external browser, and URIs from activity results are passed back to the WebView. finish steps
 * back through the page history unless a shared flag asks for a direct close.
 */
package com.garrilix.hlxs.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.DownloadListener
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.databinding.ActivityWebBinding
import com.garrilix.common.destroy.LogOutFragment
import com.garrilix.common.helper.ToolbarHelper
import com.garrilix.common.network.Retryable
import com.garrilix.common.webview.JsInteraction
import com.garrilix.jxsf.R
import com.garrilix.mvvm.base.BaseDbActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

import unnamed.DpLogger
import unnamed.ImmersiveHelper
import unnamed.DensityUtils
import unnamed.SpHelper
import unnamed.WebLoadingListener
import unnamed.WindowUtils
import unnamed.ViewPaddingUtils

class ToolWebActivity : BaseDbActivity<BaseViewModel, ActivityWebBinding>(),
    Retryable, DownloadListener {
    private var url: String = ""
    private var title: String? = ""
    /**
     * True means the title bar is hidden. It starts from an intent extra and is recomputed at
     * every page start.
     */
    private var titleBarBgIsAlpha = true
    /**
     * If no installed app handles a browsable VIEW intent for this URL, startActivity throws
     * ActivityNotFoundException.
     */
    private fun downloadByBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun initData() {
        mDatabind.setActivity(this)
    }

    private fun initTitleBar() {
        // Both branches set up immersive mode; they differ only in title-bar visibility, the web
        // container's top anchor and toolbar height (37dp hidden, 48dp shown).
        if (titleBarBgIsAlpha) {
            ImmersiveHelper.setupImmersive(this)
            mDatabind.includeTitleBar.root.gone()
            // A stored "KEY_TO_MAIN_ACTIVITY" of 1, which is also the default, selects
            // ic_back_arrow; any other value selects icon_back_white.
            mDatabind.includeTitleBar.tbTitleBar.setNavigationIcon(if (SpHelper.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1) R.mipmap.ic_back_arrow else com.garrilix.common.R.mipmap.icon_back_white)

            // content starts at the top of the parent, under the hidden title bar
            val contentParams = mDatabind.webContainer.layoutParams as ConstraintLayout.LayoutParams
            contentParams.topToTop = ConstraintSet.PARENT_ID
            // The opposite top anchor is cleared so that only one top constraint stays on the
            // container.
            contentParams.topToBottom = ConstraintSet.UNSET
            // Assigning the params back is what makes the view lay out again with the new
            // constraint.
            mDatabind.webContainer.layoutParams = contentParams

            val titleBarParams = mDatabind.includeTitleBar.tbTitleBar.layoutParams
            titleBarParams.height = DensityUtils.dp2px(37)
            mDatabind.includeTitleBar.tbTitleBar.layoutParams = titleBarParams
        } else {
            ImmersiveHelper.setupImmersive(this)
            mDatabind.includeTitleBar.root.visible()

            // content starts below the visible title bar
            val contentParams = mDatabind.webContainer.layoutParams as ConstraintLayout.LayoutParams
            contentParams.topToTop = ConstraintSet.UNSET
            contentParams.topToBottom = R.id.include_title_bar
            mDatabind.webContainer.layoutParams = contentParams

            val titleBarParams = mDatabind.includeTitleBar.tbTitleBar.layoutParams
            titleBarParams.height = DensityUtils.dp2px(48)
            mDatabind.includeTitleBar.tbTitleBar.layoutParams = titleBarParams
        }

    }

    private fun initWebView() {
        mDatabind.webView.apply {
            setWebLoadingListener(object : WebLoadingListener {
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) = Unit

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) = Unit

                override fun onPageFinished(view: WebView?, url: String?) {
                    DpLogger.log("ToolWebActivity", "onPageFinished  $url")
                }

                override fun onProgressChanged(view: WebView, percent: Int) {
                    mDatabind.progressBar.apply {
                        setProgress(percent)
                        visibility = if (percent >= 100) View.GONE else View.VISIBLE
                    }
                }

                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    DpLogger.log("ToolWebActivity", "onPageStarted  $url")
                    titleBarBgIsAlpha = url?.contains("showTitle=1") == false
                    mDatabind.setTitleBarBgIsAlpha(titleBarBgIsAlpha)
                    // This runs at every page start, so the intent's initial mode only lasts until
                    // the first page starts loading.
                    initTitleBar()
                }

            })
            setDownloadListener(this@ToolWebActivity)

            JsInteraction(this@ToolWebActivity).apply {
                // The fragment is launched on the UI thread. Commands other than
                // "jumpToDestroyAccount" are ignored.
                setJsHbyListener { command ->
                    runOnUiThread {
                        if (TextUtils.equals(command, "jumpToDestroyAccount")) {
                            // 跳转注销账号界面
                            BaseReplaceFragmentActivity.showFragment(LogOutFragment(), this@ToolWebActivity)
                        }
                    }
                }
                // Inside apply, this is the JsInteraction, registered on the enclosing WebView
                // under the JavaScript name "android".
                addJavascriptInterface(this, "android")
            }
        }
    }

    override fun finish() {
        when {
            // With history present and the flag false, finish only goes back. A null flag is not
            // equal to false, so the activity closes.
            mDatabind.webView.canGoBack() && getAppViewModel().finishWebDirectly.value == false -> mDatabind.webView.goBack()
            else -> {
                // The flag is reset before closing so that the next web screen starts in
                // back-navigation mode.
                getAppViewModel().finishWebDirectly.value = false
                super.finish()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        ToolbarHelper.initToolbar(this, mDatabind.includeTitleBar.tbTitleBar)

        if (intent != null) {
            // A missing extra leaves the title null and the alpha mode true.
            title = intent.getStringExtra("web_title")
            titleBarBgIsAlpha = intent.getBooleanExtra("web_titlebar_bg_is_alpha", true)

        }

        mDatabind.includeTitleBar.tvTitle.text = title

        initWebView()
        WindowUtils.adjustWindow(window)

        reloadUrl()
    }

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.dataString

        // A cancelled result or one with no data string gives null; otherwise it gives a
        // one-element array. dataCallback receives either.
        val results = if (resultCode != Activity.RESULT_OK || uri == null) {
            null
        } else {
            arrayOf(Uri.parse(uri))
        }

        mDatabind.webView.dataCallback(results)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val supportActionBar = supportActionBar
        // The action bar is hidden only when it is present and showing.
        if (supportActionBar?.isShowing == true) {
            supportActionBar.hide()
        }

        ImmersiveHelper.enableEdgeToEdge(this)

        // This pushes the translucent layer's content below the status bar once edge-to-edge
        // drawing is enabled.
        ViewPaddingUtils.setPaddingTop(mDatabind.flTranslucent, ImmersiveHelper.getStatusBarHeight(this))

        // This applies the current title-bar mode before any page start recomputes it.
        mDatabind.setTitleBarBgIsAlpha(titleBarBgIsAlpha)
        initTitleBar()

        initData()
    }

    override fun onDestroy() {
        mDatabind.webView.apply {
            // Child views are removed before the WebView itself is destroyed.
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // isEmpty is true for null, so the !! is reached only with a non-empty string.
        if (!TextUtils.isEmpty(url)) {
            downloadByBrowser(url!!)
        }
    }

    override fun onPause() {
        super.onPause()
        // This forwards the activity's pause to the WebView; onResume below mirrors it.
        mDatabind.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mDatabind.webView.onResume()
    }

    override fun retry() {
        // A retry reloads the fixed asset page, not the last page visited.
        reloadUrl()
    }

    private fun reloadUrl() {
        url = "file:///android_asset/index.html"
        DpLogger.log("网页链接", url)
        // The bound url variable is cleared and the WebView loads the asset directly.
        mDatabind.setUrl("")
        if (TextUtils.isEmpty(url)) return
        mDatabind.webView.loadUrl(url)
    }

}
