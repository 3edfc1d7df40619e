package unnamed

import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter

/** Keeps a reward video loaded ahead of need while the video page is up, so an offered video starts at once. */
class AdManager private constructor() {
    /** A reward dialog offers a video: load it now. */
    fun onDialogShow() = BestInterFullRewardAdPresenter.preload()

    /** The last video's reward has been shown: load the next one. */
    fun onRewardShown() = BestInterFullRewardAdPresenter.preload()

    /** The video page is gone: drop the loaded video. */
    fun release() = BestInterFullRewardAdPresenter.release()

    companion object {
        private val instance = AdManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
