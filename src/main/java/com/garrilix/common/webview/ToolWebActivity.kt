package com.garrilix.common.webview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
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

import com.garrilix.common.R
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.databinding.ActivityWebToolBinding
import com.garrilix.common.destroy.ZXFragment
import com.garrilix.common.helper.ToolbarHelper
import com.garrilix.common.helper.StringHelper
import com.garrilix.common.network.Retryable
import com.garrilix.mvvm.base.BaseDbActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

import unnamed.ImmersiveHelper
import unnamed.DensityUtils
import unnamed.SpHelper
import unnamed.WebLoadingListener
import unnamed.WindowUtils
import unnamed.ViewPaddingUtils

class ToolWebActivity : BaseDbActivity<BaseViewModel,ActivityWebToolBinding>() ,Retryable, DownloadListener{
    var isTransparent: Boolean = false
    var url : String ?= ""
    var title : String ?= ""
    private var mExitTime: Long = 0

    /**
     * Hands the link to whichever app handles browsable VIEW intents; throws
     * ActivityNotFoundException when none exists.
     */
    private fun downloadByBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        val uri = Uri.parse(url)
        intent.data = uri
        startActivity(intent)
    }

    private fun initData() {
        mDatabind.lifecycleOwner = this

    }
    private fun initTitleBar() {
        // Transparent mode hides the title bar and pins content to the parent top; otherwise
        // content sits below a 48dp bar.
        if (isTransparent) {
            ImmersiveHelper.setupImmersive(this@ToolWebActivity)
            mDatabind.includeTitleBar.root.gone()
            // The preference defaults to 1, which selects ic_back_arrow.
            mDatabind.includeTitleBar.tbTitleBar.setNavigationIcon(
                if (SpHelper.getInt("KEY_TO_MAIN_ACTIVITY", 1) == 1)
                    R.mipmap.ic_back_arrow else R.mipmap.icon_back_nav
            )
            (mDatabind.contentLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = ConstraintSet.PARENT_ID
                topToBottom = ConstraintSet.UNSET
                mDatabind.contentLayout.layoutParams = this
            }
            mDatabind.includeTitleBar.tbTitleBar.apply {
                layoutParams = layoutParams.apply { height = DensityUtils.dp2px(37) }
            }
        } else {
            ImmersiveHelper.setupImmersive(this@ToolWebActivity)
            mDatabind.includeTitleBar.root.visible()
            (mDatabind.contentLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = ConstraintSet.UNSET
                topToBottom = R.id.include_title_bar
                mDatabind.contentLayout.layoutParams = this
            }
            mDatabind.includeTitleBar.tbTitleBar.apply {
                layoutParams = layoutParams.apply { height = DensityUtils.dp2px(48) }
            }
        }
    }
    private fun initWebView() {
        mDatabind.webView.apply {
            this.mActivity = this@ToolWebActivity
            this.setDownloadListener(this@ToolWebActivity)
            JsInteraction(mDatabind.webView.mActivity).apply {
                setJsHbyListener { msg ->
                    if (TextUtils.equals(msg, "jumpToDestroyAccount")) {
                        // Showing a fragment touches views, so it is posted to the UI thread.
                        runOnUiThread {
                            BaseReplaceFragmentActivity.showFragment(
                                ZXFragment(), this@ToolWebActivity
                            )
                        }
                    }
                }
                // The page reaches this bridge as "android"; only the "jumpToDestroyAccount"
                // message triggers anything.
                mDatabind.webView.addJavascriptInterface(this, "android")
            }
            setWebLoadingListener(object : WebLoadingListener {
                override fun onProgressChanged(webView: WebView, newProgress: Int) {
                    val progress = mDatabind.progressBar
                    progress.progress = newProgress
                    // The bar disappears once progress reaches 100 and reappears on the next load.
                    progress.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
                }

                override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) {
                    // The title bar is only shown when the page URL asks for it
                    isTransparent = url?.contains("showTitle=1")==false
                    // A null url compares as false, so the bar stays visible.
                    mDatabind.setTitleBarTransparent(isTransparent)
                    initTitleBar()
                    // Clears any error text left over from the previous page.
                    mDatabind.setStatusText("")
                    mDatabind.includeTitleBar.tvTitle.text = webView.title?.let { StringHelper.cleanWebTitle(it) }
                }

                override fun onPageFinished(webView: WebView, url: String?) {
                    mDatabind.includeTitleBar.tvTitle.text = webView.title?.let { StringHelper.cleanWebTitle(it) }
                }

                override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
                ) {
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    mDatabind.setStatusText(error?.description.toString())
                }
            })
        }
    }

    private fun reloadUrl() {
        // The address comes from preferences, not the intent; when it is null, url becomes null
        // and nothing loads.
        val h5Url = SpHelper.getString("KEY_TOOL_H5_URL")
        url = h5Url
        if (h5Url != null) {
            mDatabind.webView.loadUrl(h5Url)
        }
    }

    override fun finish() {
        // Back steps through page history first; a null or true goBackRequested closes the screen
        // immediately.
        if (mDatabind.webView.canGoBack() && getAppViewModel().finishWebDirectly.value == false) {
            mDatabind.webView.goBack()
        } else {
            // Reset so the next screen starts with history-first back handling.
            getAppViewModel().finishWebDirectly.value = false
            super.finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.backgroundView.root.setBackgroundColor(Color.WHITE)
        ToolbarHelper.initToolbar(this, mDatabind.includeTitleBar.tbTitleBar)
        if (intent != null) {
            // The title extra may be null, leaving the title empty until the page reports one.
            title = intent.getStringExtra("web_title")
            isTransparent = intent.getBooleanExtra("web_titlebar_bg_is_alpha", false)
        }
        mDatabind.includeTitleBar.tvTitle.text = title
        initWebView()
        WindowUtils.adjustWindow(window)
        reloadUrl()
    }

    override fun layoutId(): Int = R.layout.activity_web_tool

    /**
     * The web view callback is always answered, with null on cancel or empty data, so the page's
     * file request completes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val pathData: String? = data?.dataString
        if (resultCode == RESULT_OK && pathData != null) {
            val uri = arrayOf(Uri.parse(pathData))
            mDatabind.webView.dataCallback(uri)
        } else {
            mDatabind.webView.dataCallback(null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar?.isShowing == true) {
            supportActionBar?.hide()
        }
        ImmersiveHelper.enableEdgeToEdge(this)
        // Edge-to-edge draws under the status bar, so this view is pushed down by its height.
        ViewPaddingUtils.setPaddingTop(mDatabind.flTranslucent, ImmersiveHelper.getStatusBarHeight(this@ToolWebActivity))
        mDatabind.setTitleBarTransparent(isTransparent)
        initTitleBar()
        initData()
    }

    override fun onDestroy() {
        mDatabind.webView.apply {
            // Child views are removed before destroy, and both happen before the activity tears
            // down.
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
        // Null or empty download URLs are ignored; the rest open outside the app.
        if (!TextUtils.isEmpty(url)) {
            downloadByBrowser(url!!)
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps the web view's pause state in step with the activity.
        mDatabind.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mDatabind.webView.onResume()
    }

    override fun retry() {
        // Retry reads the stored address again rather than reusing url.
        reloadUrl()
    }
}
