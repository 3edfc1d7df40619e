package unnamed

/** A reward video's own listener, beside the events that [RewardAdCallback] posts. */
interface RewardAdListener {
    fun onAdClose(adUnitId: String)

    fun onReward(ecpm: Float, adUnitId: String)
}
