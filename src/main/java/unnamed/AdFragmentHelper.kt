package unnamed

import android.content.Context
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.sdk.dp.DPSdk
import org.greenrobot.eventbus.EventBus

/**
 * Hosts the content SDK's draw-video page in a container and hands its reports (a video starts, the page
 * changes, the video pauses or continues) to the [DpRewardListener].
 */
class AdFragmentHelper {
    private var listener: DpRewardListener? = null
    private var fragmentManager: FragmentManager? = null
    var fragment: Fragment? = null
        private set

    fun setListener(listener: DpRewardListener) {
        this.listener = listener
    }

    fun attach(fragmentManager: FragmentManager, @IdRes containerId: Int) {
        val fragment = DPSdk.createDraw(object : DPSdk.DrawListener {
            override fun onVideoPlay(position: Int) {
                listener?.onVideoStart(position)
            }

            override fun onPageChange() {
                listener?.onVideoPageChanged()
            }

            override fun onVideoPause() {
                listener?.onVideoPause()
            }

            override fun onVideoContinue() {
                listener?.onVideoResume()
            }
        })
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
        this.fragmentManager = fragmentManager
        this.fragment = fragment
    }

    /** Shows or hides the page; hidden, its video pauses. */
    fun setVisible(visible: Boolean) {
        val fragment = fragment ?: return
        val transaction = fragmentManager?.beginTransaction() ?: return
        (if (visible) transaction.show(fragment) else transaction.hide(fragment)).commitAllowingStateLoss()
    }

    companion object {
        /** Starts the content SDK (at app start); the pages that wait for it see [FeatureFlags] or a [DpInitEvent]. */
        @JvmStatic
        fun initSdk(context: Context) = DPSdk.init(context) { success, _ ->
            FeatureFlags.isDpInitialized = success
            EventBus.getDefault().post(DpInitEvent(success))
        }
    }
}
