// Stand-in for the ad module's reward-video presenter (best of reward and full-screen video): no ad network;
// a requested video "plays" at once, to the end, and is reported with the eCPM this stand-in holds.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import unnamed.RewardAdCallback
import unnamed.RewardAdRequest

class BestInterFullRewardAdPresenter private constructor() {

    /** Plays the requested reward video: shown, watched to the end (rewarded), closed. */
    fun loadAd(activity: Activity, slot: RewardAdRequest.AdSlot, callback: RewardAdCallback) {
        val ecpm = loadedEcpm ?: ecpm
        loadedEcpm = null
        callback.onRewardVerify(ecpm)
        callback.onAdClose()
    }

    companion object {
        /** eCPM (yuan per thousand shows) of the videos this stand-in plays. */
        var ecpm = "35.60"
        /** eCPM of the video loaded ahead of need, if one is. */
        private var loadedEcpm: String? = null
        private val instance = BestInterFullRewardAdPresenter()

        fun getInstance(activity: Activity) = instance

        /** Loads a video ahead of need, so the next one requested plays from it. */
        fun preload() {
            if (loadedEcpm == null) loadedEcpm = ecpm
        }

        /** Drops the video loaded ahead of need. */
        fun release() {
            loadedEcpm = null
        }
    }
}
