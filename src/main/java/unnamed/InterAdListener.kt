package unnamed

/** What an interstitial ad reports while it shows. */
interface InterAdListener {
    fun onAdClose()

    fun onAdShow()

    fun onAdError()
}
