package unnamed

import android.app.Activity

/**
 * One reward-video request to the ad module: the ad [type] (16000: reward video) and the reward [code] that
 * comes back on the DpRewardEvent once the video has been watched.
 */
class RewardAdRequest(val activity: Activity, val type: Int) {
    var code = 0
        private set
    var listener: RewardAdListener? = null
        private set
    private var userId = ""
    private var extra = ""

    /** [userId] and [extra] go with the request to the ad module, which hands them back with the reward. */
    fun setRewardInfo(code: Int, userId: String, extra: String) {
        this.code = code
        this.userId = userId
        this.extra = extra
    }

    fun setAdListener(listener: RewardAdListener?) {
        this.listener = listener
    }

    /** What the ad module loads: one ad unit per type and code. */
    fun build() = AdSlot("$type-$code", userId, extra)

    data class AdSlot(val adUnitId: String, val userId: String, val extra: String)
}
