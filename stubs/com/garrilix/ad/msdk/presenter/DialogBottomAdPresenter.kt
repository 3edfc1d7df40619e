// Stand-in for the ad module's bottom ad in dialogs: no ad network; it puts a plain placeholder view, naming
// the dialog's ad module, into the container.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.DensityUtils

class DialogBottomAdPresenter private constructor() {
    private var moduleType = ""

    fun setAdParams(isDialog: Boolean, moduleType: String, did: String) {
        this.moduleType = moduleType
    }

    fun showAd(activity: Activity, container: FrameLayout?) {
        container ?: return
        container.removeAllViews()
        container.addView(TextView(activity).apply {
            text = "广告 · $moduleType"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.LTGRAY)
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(80)))
        container.visibility = View.VISIBLE
    }

    companion object {
        private val instance = DialogBottomAdPresenter()

        fun getInstance(activity: Activity) = instance
    }
}
