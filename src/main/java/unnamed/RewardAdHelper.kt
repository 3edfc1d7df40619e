package unnamed

import android.app.Activity
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.RewardVideoParam

object RewardAdHelper {
    /** Plays a reward video for [param]: its position comes back as the DpRewardEvent's code. */
    @JvmStatic
    fun showRewardVideo(activity: Activity, param: RewardVideoParam) {
        val request = RewardAdRequest(activity, param.type)
        request.setRewardInfo(param.position, "", "")
        BestInterFullRewardAdPresenter.getInstance(activity).loadAd(activity, request.build(), RewardAdCallback(request))
    }
}
