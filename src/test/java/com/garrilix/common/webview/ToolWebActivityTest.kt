/*
 * Tests two web activities: ToolWebActivity, which loads the URL stored under KEY_TOOL_H5_URL, and
 * the activity imported as AssetWebActivity, which loads the asset index.html. For each one, the
 * title bar is visible only when the loaded URL carries showTitle=1. In both, the bridge message
 * "jumpToDestroyAccount" starts a BaseReplaceFragmentActivity. That activity hosts a different
 * cancel fragment for each page and ends with the user logged out.
 */
package com.garrilix.common.webview

import android.view.View
import android.widget.TextView
import com.garrilix.common.databinding.LayoutTitleBarBinding
import com.garrilix.common.destroy.LogOutFragment
import com.garrilix.common.destroy.ZXFragment
import com.garrilix.common.network.TestServer
import com.garrilix.mvvm.base.BaseDbActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LoginChecker
import unnamed.SpHelper
import com.garrilix.hlxs.activity.ToolWebActivity as AssetWebActivity

@RunWith(RobolectricTestRunner::class)
class ToolWebActivityTest {
    @Before
    fun setUp() = TestServer.start()

    /**
     * Runs the load, idles the main looper once (the condition holds at once), then reports
     * whether the title bar is visible.
     */
    private fun titleShown(bar: LayoutTitleBarBinding, load: () -> Unit): Boolean {
        load()
        TestServer.await { true }
        return bar.root.visibility == View.VISIBLE
    }

    /** The page sends "jumpToDestroyAccount": its account-cancel page opens and cancels the account. */
    private fun cancelPageOf(activity: BaseDbActivity<*, *>, web: CommonWebView): Class<*> {
        (shadowOf(web).getJavascriptInterface("android") as JsInteraction).postMessage("jumpToDestroyAccount")
        // A single idle lets work posted by the bridge run before the started intent is read.
        TestServer.await { true }
        val intent = shadowOf(activity).nextStartedActivity
        // The intent is replayed into a real BaseReplaceFragmentActivity; single() requires
        // exactly one fragment and throws otherwise.
        val fragment = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.single()
        // The fragment's root TextView changes only after the server answers, so the test waits
        // for the expected text.
        TestServer.await { (fragment.requireView() as TextView).text == "账号已注销" }
        assertFalse(LoginChecker.isLogin())
        return fragment.javaClass
    }

    @Test
    fun toolPageLoadsTheStoredUrlTogglesItsTitleAndOpensZXFragment() {
        val url = "https://h5.test/tool?showTitle=1"
        SpHelper.putString("KEY_TOOL_H5_URL", url)
        val activity = Robolectric.buildActivity(ToolWebActivity::class.java).setup().get()
        val web = activity.mDatabind.webView
        val bar = activity.mDatabind.includeTitleBar
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Fires the client's page-load callbacks as if the stored URL had finished loading.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()

        // retry reads the stored URL again: with showTitle=1 the bar shows, and once the stored
        // URL lacks it, a retry hides the bar.
        assertTrue(titleShown(bar) { activity.retry() })
        SpHelper.putString("KEY_TOOL_H5_URL", "https://h5.test/tool")
        assertFalse(titleShown(bar) { activity.retry() })
        assertEquals(ZXFragment::class.java, cancelPageOf(activity, web))
    }

    @Test
    fun assetPageLoadsIndexHtmlTogglesItsTitleAndOpensLogOutFragment() {
        val activity = Robolectric.buildActivity(AssetWebActivity::class.java).setup().get()
        val web = activity.mDatabind.webView
        val bar = activity.mDatabind.includeTitleBar
        assertEquals("file:///android_asset/index.html", shadowOf(web).lastLoadedUrl)
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()

        // Retrying reloads the plain index.html, so no title; loading it with ?showTitle=1 shows
        // the bar.
        assertFalse(titleShown(bar) { activity.retry() })
        assertTrue(titleShown(bar) { web.loadUrl("file:///android_asset/index.html?showTitle=1") })
        assertEquals(LogOutFragment::class.java, cancelPageOf(activity, web))
    }
}
