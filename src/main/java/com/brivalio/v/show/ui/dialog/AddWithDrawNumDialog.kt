/*
 * A full-screen popup that shows progress from a current count toward a target count and offers a
 * button that requests a rewarded full-screen ad. onCreate draws the initial progress from the
 * constructor values, then wires the close button and the ad button. updateProgress can be called
 * again later to redraw the numbers, and it closes the popup once the count reaches the target.
 * Analytics events are logged when the popup is shown and when the ad button is tapped, just
 * before the ad is requested.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.app.CommonApp
import com.garrilix.common.event.RewardEventCode
import com.lxj.xpopup.impl.FullScreenPopupView
import com.brivalio.v.show.R
import unnamed.Analytics
import unnamed.RewardAdCallback
import unnamed.RewardAdRequest
import unnamed.TipsDialogHelper

class AddWithDrawNumDialog(
    context: FragmentActivity,
    private var currentNum: Int,
    private var targetNum: Int
) :FullScreenPopupView(context){

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_with_draw_num
    }

    fun updateProgress(current:Int,target:Int){
        findViewById<TextView>(R.id.tvStartNum).text = current.toString()
        findViewById<TextView>(R.id.tvEndNum).text ="/${target}"
        // Multiplying before dividing keeps an integer percentage instead of 0. For example,
        // current 3 and target 8 give 300/8 = 37, truncated.
        findViewById<ProgressBar>(R.id.progressBar).progress =(current * 100)/target
        // If the count already meets the target when onCreate runs, the tip appears and the popup
        // closes at once.
        if (current >= target){
            TipsDialogHelper.showTip("任务已完成，可以去提现啦")
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        Analytics.getInstance().onEvent(CommonApp.instance,"drawouttask_popup_show")
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        updateProgress(currentNum,targetNum)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.ivToVideo).setOnClickListener {
            Analytics.getInstance().onEvent(CommonApp.instance,"drawouttask_popup_click")
            requestRewardAd(RewardEventCode.VIDEO_WATCHED)
        }
    }

    /**
     * Builds a reward request carrying the given event code and hands it to the activity's
     * full-screen reward ad presenter.
     */
    private fun requestRewardAd(modelId:Int){
        // 全插屏视频广告
        val act = this.context as Activity?
        act?.apply {
            val presenter = BestInterFullRewardAdPresenter.getInstance(act)
            val request = RewardAdRequest(act,16000)
            // Only the model id is meaningful here. The other two reward fields are passed as
            // empty strings.
            request.setRewardInfo(modelId, "", "")
            request.setAdListener(null)
            // The callback is built around the same request object that is being loaded.
            presenter.loadAd(act, request.build(), RewardAdCallback(request))
        }
    }

}
