// Stand-in for the ad module's interstitial presenter: no ad network; an interstitial is reported shown and
// then closed at once.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import unnamed.InterAdListener

class InterFullSinglePresenter private constructor() {

    fun show(adCode: Int, listener: InterAdListener, activity: Activity) {
        listener.onAdShow()
        listener.onAdClose()
    }

    companion object {
        private val instance = InterFullSinglePresenter()

        fun getInstance(activity: Activity) = instance
    }
}
