/*
 * An abstract centre popup base for dialogs tied to an Activity. On creation it fetches the
 * activity's rewarded-ad presenter. On dismissal it unregisters itself from the default EventBus
 * if it is registered. loadBottomAd lets subclasses fill an ad container: it hides the container
 * when ads are off, and otherwise configures the bottom-ad presenter and shows the ad there.
 */
package com.brivalio.v.show.ui.dialog

import android.app.Activity
import android.widget.FrameLayout
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.DialogBottomAdPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.BottomADParam
import com.lxj.xpopup.core.CenterPopupView
import kotlin.Unit
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import unnamed.Callback

abstract class BaseCenterPopup(
    private val mActivity: Activity,
    private val callback: Callback<Unit>? = null
) : CenterPopupView(mActivity) {
    override fun onCreate() {
        super.onCreate()
        // The returned presenter is not kept. The call only obtains the activity's instance before
        // any ad request.
        BestInterFullRewardAdPresenter.getInstance(mActivity)
    }

    override fun onDismiss() {
        // The check avoids unregistering a popup that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDismiss()
    }

    fun loadBottomAd(
        flAd: FrameLayout?,
        param: BottomADParam
    ) {
        // 广告部分
        if (AppConfig.appState.isAdFree()) {
            flAd?.gone()
            return
        }
        // This switch is read from unnamed.AppConfig, not from the AppConfig used for the ad-free
        // check.
        val adSwitch = unnamed.AppConfig.config.isDialog_bottom_ad_switch
        if (!adSwitch) {
            flAd?.gone()
            return
        }
        val p = DialogBottomAdPresenter.getInstance(mActivity)
        p.setAdParams(param.isDialog, param.module_type, param.did)
        p.showAd(mActivity, flAd)

    }
}
