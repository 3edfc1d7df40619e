/*
 * Unlocks drama episodes after the user watches a reward video. watchAd starts a video at position
 * 1089, and onDpRewardEvent answers that code by asking the view model for a red bean.
 * observeRedBean reacts in two ways. A bean with getRedId set makes it build the episode list and
 * request the unlock. Any other non-null bean goes to the listener along with that list, and then
 * the dialog closes. The companion's show keeps only one of these popups open through that path.
 */
package com.brivalio.v.show.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.bytedance.sdk.dp.DPDrama
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.CommonApp
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.drama.DramaRedBean
import com.garrilix.common.event.DpRewardEvent
import com.lxj.xpopup.core.BasePopupView
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.DialogUnlockDramaBinding
import com.brivalio.v.show.viewmodel.DramaRedViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Analytics
import unnamed.PopupUtils
import unnamed.RewardAdHelper
import unnamed.ScreenUtils

/**
 * jiShu holds the episode numbers skipped when picking episodes to unlock. unlockCount caps how
 * many are picked, counting the current one.
 */
@SuppressLint("ViewConstructor")
class DramaUnlockDialog(
    private val activity: Activity,
    private val drama: DPDrama?,
    private var jiShu: Set<Int>,
    private val unlockCount: Int,
    private val unlockCountDes: String,
    private val tip: String,
    private val unlockSuccessListener: (DramaRedBean) -> Unit
) : BaseCenterPopup(activity) {
    private var binding: DialogUnlockDramaBinding? = null

    /**
     * Filled just before the unlock request and read again when the resulting bean arrives, so the
     * two branches must run in that order.
     */
    private val unlockList: MutableList<Int> = mutableListOf()

    private val vm by lazy { DramaRedViewModel() }

    companion object {
        
        /**
         * This is the last popup returned by show. It is used to close one that is still showing
         * before another opens.
         */
        private var currentPopup: BasePopupView? = null

        @SuppressLint("UseRequireInsteadOfGet")
        fun show(
            activity: Activity,
            drama: DPDrama?,
            jiShu: Set<Int>,
            unlockCount: Int,
            unlockCountDes: String,
            tip: String,
            unlockSuccessListener: (DramaRedBean) -> Unit
        ): BasePopupView? {
            if (currentPopup?.isShow() == true) {
                currentPopup?.dismiss()
                currentPopup = null
            }
            val popup = PopupUtils.builder(activity)
                .maxWidth(ScreenUtils.getScreenWidth(activity))
                .asCustom(
                    DramaUnlockDialog(
                        activity,
                        drama,
                        jiShu,
                        unlockCount,
                        unlockCountDes,
                        tip
                    ) {
                        unlockSuccessListener.invoke(it)
                    })
            popup.show()
            currentPopup = popup
            return currentPopup
        }
    }

    private fun observeRedBean() {
        vm.getRedLiveData().observe(this) { redBean ->
            if (activity.isDestroyed) {
                return@observe
            }
            if (redBean != null) {
                // A bean with getRedId set starts the unlock request. Any other non-null bean is
                // taken as its outcome.
                if (redBean.getRedId) {
                    // Current episode plus the following locked ones, wrapping back to episode 1
                    unlockList.clear()
                    unlockList.add(drama?.current ?: 1)
                    // Pick unlockCount episodes: the current one, then the next ones not in jiShu,
                    // going back to 1 past total. Example: current 5, total 6, jiShu {6, 1},
                    // unlockCount 3 gives 5, 2, 3. Back at the current one, no locked one is left.
                    var index = drama?.current ?: 1
                    for (i in 1 until unlockCount) {
                        do {
                            // With no drama, current and total default to 1 and 0. The first step
                            // then lands on 1, which equals the current episode, so only episode 1
                            // is requested.
                            if (index >= (drama?.total ?: 0)) {
                                index = 1
                            } else {
                                index++
                            }
                        } while (index in this.jiShu && index != unlockList[0])
                        if (index == unlockList[0]) break
                        unlockList.add(index)
                    }
                    // Episodes are sent as a comma-separated list, such as "5,2,3". A missing ecpm
                    // or red id becomes an empty string, and a missing drama id becomes "0".
                    vm.unlockDrama(
                        "2",
                        redBean.adEcpm ?: "",
                        redBean.red_id ?: "",
                        "",
                        (drama?.id ?: 0L).toString(),
                        unlockList.joinToString(",")
                    )
                }else{
                    // The requested episodes are appended to the bean's own set, so the listener
                    // gets them together with unlockCount.
                    redBean.jiShu?.addAll(unlockList)
                    redBean.unlockCount=unlockCount
                    unlockSuccessListener.invoke(redBean)
                    // Resetting the value means a later observer of this LiveData gets null, which
                    // is ignored, instead of replaying this bean.
                    vm.getRedLiveData().value=null
                    dismiss()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun applyHtmlTexts() {

        binding?.run {
            // Both strings are parsed as HTML, so any markup in them is rendered instead of shown
            // as text.
            unlockCountView.setText(Html.fromHtml(unlockCountDes, Html.FROM_HTML_MODE_COMPACT))
            tipView.setText(Html.fromHtml(tip,Html.FROM_HTML_MODE_COMPACT))
        }

    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_unlock_drama
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDpRewardEvent(event: DpRewardEvent?) {
        if (activity.isDestroyed || event == null) {
            return
        }
        when (event.code) {
            // 1089 matches the position set in watchAd. Events with other codes are ignored.
            1089 -> {
                vm.requestRed(
                    "2",
                    "0.9", "0", event.ecpm, ""
                )
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The guard matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding = DataBindingUtil.bind(popupImplView)
        binding?.let {
            it.setClickHandler(ClickHandler())
            loadBottomAd(
                it.adContainer, BottomADParam(
                    true,
                    "解锁剧情弹窗底部", ""
                )
            )
            val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.btn_scale_anim)
            it.scaleButton.animation = animation
            // Normal mode is turned off while the app is in audit mode.
            it.setNormalMode(!AppConfig.instance.isAuditMode())
        }

        applyHtmlTexts()
        observeRedBean()
    }

    override fun onDismiss() {
        super.onDismiss()
        // A dismissed popup is not kept, so it does not hold its activity.
        if (currentPopup === this) currentPopup = null
    }

    inner class ClickHandler {
        fun close() {
            dismiss()
        }

        /**
         * The reward result comes back through onDpRewardEvent, not through a return value here.
         */
        fun watchAd() {
            Analytics.getInstance().onEvent(CommonApp.instance,"shuajuunlockpopup_click")
            val rewardVideoParam = RewardVideoParam()
            rewardVideoParam.position = 1089
            rewardVideoParam.type = 16000
            RewardAdHelper.showRewardVideo(activity, rewardVideoParam)
        }
    }
}
