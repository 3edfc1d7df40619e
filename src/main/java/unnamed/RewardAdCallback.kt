package unnamed

import com.garrilix.common.event.DpRewardEvent
import com.garrilix.common.event.FullRewardEvent
import org.greenrobot.eventbus.EventBus

/**
 * The ad module's report on one [RewardAdRequest], handed on to the app: a reward video watched to the end
 * becomes the EventBus [DpRewardEvent] (type, code, eCPM), a full-screen one a [FullRewardEvent].
 */
class RewardAdCallback(private val request: RewardAdRequest) {

    fun onRewardVerify(ecpm: String) {
        EventBus.getDefault().post(DpRewardEvent(request.type, request.code, ecpm))
        request.listener?.onReward(ecpm.toFloat(), request.build().adUnitId)
    }

    fun onFullVideoComplete(ecpm: String) {
        EventBus.getDefault().post(FullRewardEvent(request.type, request.code, ecpm))
    }

    fun onAdClose() {
        request.listener?.onAdClose(request.build().adUnitId)
    }
}
