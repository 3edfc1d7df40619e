package unnamed

/** What the home page hears from its reward circle and from the draw-video page. */
interface DpRewardListener {
    /** One circle finished, not the last. */
    fun onCircleComplete()

    fun onVideoStart(position: Int)

    fun onVideoPageChanged()

    fun onVideoPause()

    fun onVideoResume()

    /** All circles finished and the reward is claimed (a tap or the 5 s timer). */
    fun onDrawRewardReached()
}
