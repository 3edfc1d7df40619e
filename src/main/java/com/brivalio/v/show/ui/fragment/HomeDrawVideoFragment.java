/*
 * Hosts an embedded draw-video feed and layers reward features over it: a one-second timer with
 * countdowns and barrage messages, a reward circle, reward dialogs, reward and interstitial ads, a
 * timed popup and a chain of startup popups. Page data arrives through the homePageData observer,
 * which stores homePageBean and runs updatePageData. That method refreshes the view-model text,
 * starts the timer, sets up the circle and advances the popup chain. Reward requests go to the
 * view model, and their results come back through LiveData observers into showRewardAnim, which
 * ends by requesting page data again and so closes the loop. Ad outcomes arrive as EventBus events
 * matched by code. The popup steps are sequenced through flags that the observers, ad callbacks
 * and showNextPopup all read and write: isRtaChecking, isOtherDialogShowing, canShowPopup,
 * isDpRewardPending and isPopupPending.
 */
package com.brivalio.v.show.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.InterFullRewardManager;
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter;
import com.garrilix.common.app.CommonApp;
import com.garrilix.common.app.AppKT;
import com.garrilix.common.app.AppKTKt;
import com.garrilix.common.bean.FailedTypeBean;
import com.garrilix.common.bean.HomeCircleRedBean;
import com.garrilix.common.bean.HomePageBean;
import com.garrilix.common.bean.NewerSevenSignInBean;
import com.garrilix.common.bean.NoticeBean;
import com.garrilix.common.bean.RedPacketBean;
import com.garrilix.common.bean.RtaIsTargetBean;
import com.garrilix.common.event.BooleanEvent;
import com.garrilix.common.event.DpRewardEvent;
import com.garrilix.common.event.FullRewardEvent;
import com.garrilix.common.event.RewardEventCode;
import com.garrilix.common.event.VerifyEvent;
import com.garrilix.common.helper.CommonHelper;
import com.garrilix.mvvm.base.BaseDbFragment;
import com.brivalio.v.show.R;
import com.brivalio.v.show.databinding.FragmentDrawVideoBinding;
import com.brivalio.v.show.signin.SignInHelper;
import com.brivalio.v.show.ui.dialog.DpRewardDialogFragment;
import com.brivalio.v.show.ui.dialog.TargetWithdrawDialog;
import com.brivalio.v.show.ui.dialog.WithdrawSuccessDialog;
import com.brivalio.v.show.ui.dialog.YbRewardDialogFragment;
import com.brivalio.video.show.ui.view.RewardCircleView;
import com.brivalio.v.show.viewmodel.HomeDrawVideoViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdFragmentHelper;
import unnamed.AdManager;
import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.DelayedRunnable;
import unnamed.DpInitEvent;
import unnamed.DpLogger;
import unnamed.DpRewardListener;
import unnamed.FeatureFlags;
import unnamed.InterAdListener;
import unnamed.LoginChecker;
import unnamed.MoneyFormatter;
import unnamed.PermissionHelper;
import unnamed.RewardAdCallback;
import unnamed.RewardAdListener;
import unnamed.RewardAdRequest;
import unnamed.SlideAnimHelper;
import unnamed.SpHelper;
import unnamed.ThreadUtils;
import unnamed.TimeFormatter;
import unnamed.TipsDialogHelper;

/**
 * The fragment passes itself as the listener to both AdFragmentHelper and RewardCircleView, so the
 * feed and circle callbacks near the end of the class run on this instance.
 */
public class HomeDrawVideoFragment extends BaseDbFragment<HomeDrawVideoViewModel, FragmentDrawVideoBinding>
        implements DpRewardListener {
    /**
     * True only between onCircleComplete and the next receiveCircleRed. The circleRewardData
     * observer reads it to choose between showing gold inside the circle and running the full
     * reward animation.
     */
    private boolean isCircleViewReward;
    private InterFullSinglePresenter interFullPresenter;
    private SignInHelper signInHelper;
    /**
     * Counts feed page changes so that onVideoPageChanged can show an interstitial on every
     * sspCpRate-th change.
     */
    private int videoChangeCount;
    /**
     * Set by onDrawRewardReached and cleared when a circle reward ad pays out. The circleRedData
     * observer reads it to decide whether a result opens the reward dialog or is a payout to
     * animate.
     */
    private boolean isDrawVideoReward;
    private AdFragmentHelper adFragmentHelper;
    /**
     * Gates setDrawVideoVisible, barrage ticking and onDrawRewardReached, so none of them act
     * while the page is paused.
     */
    private boolean isPageResumed;
    /**
     * While true, onResume skips its page refresh. Both reward ad paths set it, and their close or
     * reward handlers clear it.
     */
    private boolean isAdShowing;
    /**
     * Read by the 900 ms callback in showRewardAnim. If a second animation starts within that
     * window, the later type is the one read.
     */
    private int rewardAnimType;
    private ScaleAnimation scaleAnimation;
    private int barrageTick;
    /**
     * Held only in memory and starting at 0. Because of that, the first close after the fragment
     * is created with a non-zero click_200orclose discards the close count saved in SpHelper.
     */
    private int lastCloseThreshold;
    /**
     * Seconds left before a page refresh. The timer counts it down only while is_view is not 1.
     */
    private int ybRefreshCountdown;
    private DpRewardDialogFragment dpRewardDialog;
    private HomePageBean homePageBean;
    /**
     * Set each time a reward ad is launched. onYDVerifyEvent ignores verify events for any other
     * code.
     */
    private int currentAdCode;
    /**
     * Red id of the last circleRedBean shown in the dialog. receiveCircleRed and the reward events
     * send it, and the payout branch of the circleRedData observer clears it to "".
     */
    private String redId;
    private HomeCircleRedBean circleRedBean;
    /**
     * Set and cleared by dialog-state events 2 and 3. While true, it blocks the timed popup, the
     * circle start and the circle reward dialog.
     */
    private boolean isOtherDialogShowing;
    private RewardCircleView rewardCircleView;
    /**
     * Seconds left on the yb countdown, reloaded from ybjl_time on each page update.
     * showYbRewardDialog refuses to open when it is negative.
     */
    private int ybRewardCountdown;
    /**
     * Last vedio_kspl5yuan_frequency seen. When the value changes, popupCounter restarts from 0.
     */
    private int lastPopupFrequency;
    private Timer timer;
    private YbRewardDialogFragment ybRewardDialog;
    private boolean isTimerRunning;
    /**
     * Index of the next entry in the tan list to show as a barrage. It wraps to 0 when it reaches
     * the list size.
     */
    private int barrageIndex;
    /**
     * Set by onVideoPause and cleared by onVideoResume. While it is set, initRewardCircleView will
     * not restart the circle.
     */
    private boolean isCirclePaused;
    /**
     * Read once when the fragment is constructed. A value of 0 disables the page-change
     * interstitial altogether, which also avoids a modulo by zero.
     */
    private final int sspCpRate;
    /**
     * Makes the sign-in popup run at most once per fragment instance. onCreate resets it.
     */
    private boolean isSignPopShown;
    /**
     * True from the start of the RTA check until showNextPopup runs. While it is true, the timed
     * popup and the circle dialog are deferred.
     */
    private boolean isRtaChecking;
    public boolean isRtaChecked;
    public boolean isRtaDialogShown;
    private boolean isDpRewardPending;
    /**
     * Cleared while a seven-day sign-in request or dialog is pending. The sign-in result restores
     * it when the result is null or the dialog returns 3.
     */
    private boolean canShowPopup;
    private boolean isFirstLoad;
    /**
     * Marks that the popup currently shown came from the appear path or from a pending request.
     * Hiding that popup sets hasPopupShown, and only then does frequency counting start.
     */
    private boolean isPopupFromAppear;
    private boolean hasPopupShown;
    /**
     * Records a timed popup that was blocked when due. showNextPopup or the next video start shows
     * it.
     */
    private boolean isPopupPending;
    private CountDownTimer countDownTimer;
    /**
     * Reads homePageBean when it runs, not when it is created. It is only posted by showPopupView
     * after that method has already read the bean.
     */
    private final Runnable popupCountdownRunnable;
    private int popupCounter;

    /**
     * Sets the flags that start the popup chain: no RTA check has run, no dialog is pending, and
     * popups are allowed.
     */
    public HomeDrawVideoFragment() {
        sspCpRate = AppConfig.config.getSsp_cp_rate();
        isSignPopShown = false;
        isRtaChecking = false;
        isRtaChecked = false;
        isRtaDialogShown = false;
        isDpRewardPending = false;
        canShowPopup = true;
        isFirstLoad = true;
        isPopupFromAppear = false;
        hasPopupShown = false;
        isPopupPending = false;
        countDownTimer = null;
        popupCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Converts the disappear setting from seconds to milliseconds. For example, 5
                // becomes a 5000 ms countdown.
                startPopupCountdown(homePageBean.getVedio_kspl5yuan_disappear() * 1000L);
            }
        };
        popupCounter = 0;
    }

    /**
     * Does nothing until page data has loaded, and creates the circle view only once. A status of
     * -1, which the reward observers set after a payout, reloads the circle from the current bean.
     * Statuses 3 and 4 are restarted to 1. The 0 set by onVideoPause is left alone, as is any
     * start blocked by another dialog or a paused feed.
     */
    private void initRewardCircleView() {
        if (homePageBean == null) {
            return;
        }
        if (rewardCircleView == null) {
            rewardCircleView = new RewardCircleView(mActivity, this);
        }
        if (rewardCircleView.getDpStatus() == -1) {
            rewardCircleView.initData(homePageBean);
            if (!isOtherDialogShowing && !isCirclePaused) {
                rewardCircleView.setDpStatus(1);
            }
        } else if (!isCirclePaused && (rewardCircleView.getDpStatus() == 3 || rewardCircleView.getDpStatus() == 4)) {
            rewardCircleView.setDpStatus(1);
        }
    }

    /**
     * The result can take one of two routes. If it still needs a red id, a second request goes out
     * with the ad's ecpm and red id. Otherwise the gold and yb amounts are shown at once with
     * animation type 2.
     */
    private void onCircleRedResult(HomeCircleRedBean bean) {
        if (isFragmentDestroy()) {
            return;
        }
        if (bean.isGetRedId()) {
            mViewModel.requestRedByEcpm(bean.getAdEcpm(), bean.getRed_id(), "");
            return;
        }
        mViewModel.getGoldRewardText().setValue("+" + bean.getGold());
        mViewModel.getYbRewardText().setValue("+" + bean.getYb());
        showRewardAnim(2);
    }

    /**
     * The dialog is created and wired to onYbRewardDialogClick only once, then reused. The feed is
     * hidden before it opens, and onYbRewardDialogClick shows the feed again.
     */
    private void showYbRewardDialog() {
        if (homePageBean != null && !isFragmentDestroy() && ybRewardCountdown >= 0) {
            if (ybRewardDialog == null) {
                (ybRewardDialog = YbRewardDialogFragment.newInstance()).setBtnClickListener(i -> onYbRewardDialogClick(i));
            }
            if (!ybRewardDialog.isShowing()) {
                setDrawVideoVisible(false);
                AdManager.getInstance().onDialogShow();
                // Passes the yb reward amount and the remaining countdown seconds so the dialog
                // can show both.
                ybRewardDialog.showDialog(getChildFragmentManager(), "\u9996\u9875\u77ed\u89c6\u9891\u754c\u9762",
                        homePageBean.getYbjl_num(), ybRewardCountdown);
            }
        }
    }

    /**
     * Runs after every page-data emission. The order of steps matters: the text values first, then
     * the countdowns the timer reads, then the timer itself, then the circle and popup scheduling,
     * and last the RTA and popup chain.
     */
    private void updatePageData() {
        if (!isFragmentDestroy()) {
            if (homePageBean != null) {
                String goldText = MoneyFormatter.format(homePageBean.getGold());
                String ybGoldText = MoneyFormatter.format(homePageBean.getYbgold());
                mViewModel.getGoldText().setValue(goldText + homePageBean.getGold_dan_wei());
                mViewModel.getYbGoldText().setValue(ybGoldText + homePageBean.getYbgold_dan_wei());
                mViewModel.getShowYbCountdown().setValue(homePageBean.getIs_view() == 1);
                // An empty or null gl_tixian hides the gold withdraw entry and sets its text to
                // "". yb_tixian works the same way below.
                mViewModel.getShowGoldWithdraw().setValue(!TextUtils.isEmpty(homePageBean.getGl_tixian()));
                mViewModel.getGoldWithdrawText()
                        .setValue(!TextUtils.isEmpty(homePageBean.getGl_tixian()) ? homePageBean.getGl_tixian() : "");
                mViewModel.getShowYbWithdraw().setValue(!TextUtils.isEmpty(homePageBean.getYb_tixian()));
                mViewModel.getYbWithdrawText()
                        .setValue(!TextUtils.isEmpty(homePageBean.getYb_tixian()) ? homePageBean.getYb_tixian() : "");
                // Each update resets both countdowns to the server values, so a refresh restarts
                // the yb and refresh countdowns from what the server sent.
                if (ybRewardCountdown != homePageBean.getYbjl_time()) {
                    ybRewardCountdown = homePageBean.getYbjl_time();
                }
                if (ybRefreshCountdown != homePageBean.getYbjlcx_time()) {
                    ybRefreshCountdown = homePageBean.getYbjlcx_time();
                }
                if (homePageBean.getIs_view() == 1) {
                    mViewModel.getYbCountdownText().setValue(TimeFormatter.formatSeconds(ybRewardCountdown));
                }
                // startTimer returns at once if the timer is already running, so repeated updates
                // never stack timers.
                startTimer();
                // The circle is used only when zqj_time and zqj_num are both zero or greater.
                // Otherwise an existing circle is destroyed, but the reference is kept.
                if (homePageBean.getZqj_time() >= 0 && homePageBean.getZqj_num() >= 0) {
                    initRewardCircleView();
                } else {
                    if (rewardCircleView != null) {
                        rewardCircleView.onDestroy();
                    }
                }
                getMDatabind().signInLay.setVisibility(homePageBean.isSign_icon_switch() ? View.VISIBLE : View.GONE);
                getMDatabind().signMoneyTv.setText(homePageBean.getSign_total_money() + "\u5143");
                // The appear delay is scheduled only on the first update of this instance. For
                // example, vedio_kspl5yuan_appear of 3 calls onPopupAppear after 3000 ms.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    getMDatabind().rootLay
                            .postDelayed(() -> onPopupAppear(), homePageBean.getVedio_kspl5yuan_appear() * 1000L);
                }
                // Broadcasts the formatted balances and units so that other screens can show the
                // same values.
                EventBus.getDefault().post(new NoticeBean(goldText, ybGoldText, homePageBean.getGold_dan_wei(),
                        homePageBean.getYbgold_dan_wei()));
                // The RTA check runs at most once. isRtaChecked stops any repeat, and
                // isRtaChecking holds back popups until showNextPopup clears it. When rta_is_tx is
                // set, the request is skipped and the chain advances at once. Later updates
                // advance the chain only if its first step has not yet run and no check is in
                // flight.
                if (!isRtaChecked && AppConfig.config.isZfb_rta_switch()) {
                    isRtaChecking = true;
                    isRtaChecked = true;
                    if (!AppConfig.config.isRta_is_tx()) {
                        mViewModel.requestRtaTarget();
                    } else {
                        showNextPopup(8);
                    }
                } else if (!isRtaDialogShown && !isRtaChecking) {
                    showNextPopup(9);
                }
            }
        }
    }

    /**
     * A null result advances the chain. A target user, marked either by the server flag or by the
     * config override, sees the target withdraw dialog. Its success-dismiss and close callbacks
     * both lead back into showNextPopup.
     */
    private void onRtaTargetResult(RtaIsTargetBean bean) {
        if (isFragmentDestroy()) {
            return;
        }
        if (bean != null) {
            if (!Boolean.TRUE.equals(bean.is_rta_target()) && !AppConfig.config.isIs_rta_target()) {
                showNextPopup(6);
            } else {
                TargetWithdrawDialog.show(mActivity, s -> onTargetWithdraw(s), () -> onTargetWithdrawClose());
            }
        } else {
            showNextPopup(7);
        }
    }

    /**
     * Called from initView when the feed SDK is already initialised, and otherwise from
     * onDPInitEvent. The null check keeps the helper from being attached twice if both paths run.
     */
    private void initDrawVideo() {
        if (adFragmentHelper == null) {
            (adFragmentHelper = new AdFragmentHelper()).setListener(this);
            adFragmentHelper.attach(getChildFragmentManager(), R.id.drawVideoLay);
        }
    }

    /**
     * Button 1 plays a reward video. Button 2 follows vedio_type: 0 claims at once, 1 claims after
     * interstitial 1006 closes, and 2 claims through the 6000 full reward ad. Button 3 counts
     * closes. For example, with click_200orclose of 3, the stored count goes 1, then 2, and on the
     * third close it matches, so interstitial 1009 shows and 0 is stored.
     */
    private void onDpRewardDialogClick(int button) {
        // Shows the feed again, which showDpRewardDialog hid before opening the dialog.
        setDrawVideoVisible(true);
        int closeCount = 0;
        if (button == 1) {
            SpHelper.putInt("KEY_CLOSE_CIRCLE_RED_COUNT", 0);
            showRewardTips(0);
            showRewardVideo(RewardEventCode.CIRCLE_RED);
        } else if (button == 2) {
            SpHelper.putInt("KEY_CLOSE_CIRCLE_RED_COUNT", 0);
            if (circleRedBean.getVedio_type() == 0) {
                receiveCircleRed();
            } else if (circleRedBean.getVedio_type() == 1) {
                showInterFullAd(1006);
            } else if (circleRedBean.getVedio_type() == 2) {
                showRewardTips(0);
                showFullRewardAd(6000);
            }
        } else if (button == 3 && circleRedBean.getAd_type_control() == 1) {
            int savedCount = SpHelper.getInt("KEY_CLOSE_CIRCLE_RED_COUNT", 0);
            int click_200orclose = circleRedBean.getClick_200orclose();
            if (click_200orclose != lastCloseThreshold) {
                lastCloseThreshold = click_200orclose;
                savedCount = 0;
            }
            int newCount = savedCount + 1;
            // A threshold of 0 or less never matches, because newCount is at least 1, so in that
            // case the interstitial never shows.
            if (newCount == click_200orclose) {
                showInterFullAd(1009);
            } else {
                closeCount = newCount;
            }
            SpHelper.putInt("KEY_CLOSE_CIRCLE_RED_COUNT", closeCount);
        }
    }

    /**
     * Once the persisted flag is set, the guide never shows again. Hiding the guide is what sets
     * the flag. It is shown after the new-user reward animation and hidden on withdraw-guide event
     * 1.
     */
    private void showWithdrawGuide(boolean show) {
        if (SpHelper.getBoolean("KEY_SHOW_TX_GUIDE", false)) {
            return;
        }
        if (show) {
            getMDatabind().withdrawGuideView.startAnim();
            getMDatabind().withdrawGuideView.setVisibility(View.VISIBLE);
        } else {
            SpHelper.putBoolean("KEY_SHOW_TX_GUIDE", true);
            getMDatabind().withdrawGuideView.stopAnim();
            getMDatabind().withdrawGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null as the Kotlin Unit that the dialog callback expects. Dismissing the success
     * dialog advances the popup chain.
     */
    private Unit onTargetWithdraw(String amount) {
        WithdrawSuccessDialog.show(mActivity, amount, 4, 0, b -> onWithdrawSuccessDismiss(b));
        return null;
    }

    /**
     * Clears the running flag even when no timer exists, so that the next startTimer call always
     * creates a new one.
     */
    private void cancelTimer() {
        isTimerRunning = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * The presenter is fetched once and cached. The feed is hidden while the ad shows and shown
     * again on close or error. Only the 1006 ad claims the circle red, and only on close, not on
     * error.
     */
    private void showInterFullAd(int adCode) {
        if (interFullPresenter == null) {
            interFullPresenter = InterFullSinglePresenter.Companion.getInstance(mActivity);
        }
        interFullPresenter.show(adCode, new InterAdListener() {
            @Override
            public void onAdClose() {
                HomeDrawVideoFragment.this.setDrawVideoVisible(true);
                if (adCode == 1006) {
                    HomeDrawVideoFragment.this.receiveCircleRed();
                }
            }

            @Override
            public void onAdShow() {
                HomeDrawVideoFragment.this.setDrawVideoVisible(false);
            }

            @Override
            public void onAdError() {
                HomeDrawVideoFragment.this.setDrawVideoVisible(true);
            }
        }, mActivity);
    }

    /**
     * Every button brings the feed back. Only button 1 plays the yb reward video, whose reward
     * arrives in onDpRewardEvent.
     */
    private void onYbRewardDialogClick(int button) {
        setDrawVideoVisible(true);
        if (button == 1) {
            showRewardTips(1);
            showRewardVideo(RewardEventCode.YB_REWARD);
        }
    }

    private void playYbSlideAnim() {
        SlideAnimHelper.startSlideAnim(getMDatabind().ybRewardIv,
                getMDatabind().ybTargetView,
                mActivity, getMDatabind().rewardAnimLay, 1.0F);
    }

    /**
     * Runs once, after the appear delay. If RTA checking, another dialog, sign-in or a deferred
     * reward dialog blocks it, the popup is marked pending instead of being dropped.
     */
    private void onPopupAppear() {
        if (!isRtaChecking && !isOtherDialogShowing && canShowPopup && !isDpRewardPending) {
            isPopupFromAppear = true;
            showPopupView(true);
        } else {
            isPopupPending = true;
        }
    }

    /**
     * One animation instance is reused. The count and duration are set again before each start.
     */
    private void playScaleAnim(View view) {
        if (!isFragmentDestroy() && view != null) {
            if (scaleAnimation == null) {
                // The 1.1 scale is centred on the view. One instance is shared by every call.
                scaleAnimation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F,
                        Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            }
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setDuration(200L);
            view.startAnimation(scaleAnimation);
        }
    }

    /**
     * Ticks once a second from a background timer and does its work on the UI thread. Only one of
     * the two countdowns moves on any tick, chosen by is_view. The timer cancels itself once the
     * fragment is destroyed or the page data is null.
     */
    private void startTimer() {
        if (isTimerRunning) {
            return;
        }
        cancelTimer();
        isTimerRunning = true;
        (timer = new Timer()).schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new DelayedRunnable() {
                    @Override
                    public void run() {
                        if (!HomeDrawVideoFragment.this.isFragmentDestroy() && HomeDrawVideoFragment.this.homePageBean != null) {
                            if (HomeDrawVideoFragment.this.isPageResumed) {
                                // a barrage every 15 ticks while the page is visible
                                if (HomeDrawVideoFragment.this.barrageTick % 15 == 0) {
                                    HomeDrawVideoFragment.this.showNextBarrage();
                                }
                                HomeDrawVideoFragment.this.barrageTick++;
                            }
                            // For example, with ybjl_time of 10 and is_view of 1, after ten ticks
                            // the text reads "00:00", the countdown hides and refreshPageData("1")
                            // runs 500 ms later.
                            if (HomeDrawVideoFragment.this.ybRewardCountdown > 0
                                    && HomeDrawVideoFragment.this.homePageBean.getIs_view() == 1) {
                                HomeDrawVideoFragment.this.ybRewardCountdown--;
                                mViewModel.getYbCountdownText()
                                        .setValue(TimeFormatter.formatSeconds(HomeDrawVideoFragment.this.ybRewardCountdown));
                                if (HomeDrawVideoFragment.this.ybRewardCountdown <= 0) {
                                    mViewModel.getYbCountdownText()
                                            .setValue("00:00");
                                    mViewModel.getShowYbCountdown()
                                            .setValue(Boolean.FALSE);
                                    ThreadUtils.runOnUiThreadDelayed(new DelayedRunnable() {
                                        @Override
                                        public void run() {
                                            if (HomeDrawVideoFragment.this.isFragmentDestroy()) {
                                                return;
                                            }
                                            HomeDrawVideoFragment.this.refreshPageData("1");
                                        }
                                    }, 500L);
                                }
                            } else if (HomeDrawVideoFragment.this.ybRefreshCountdown > 0
                                    && HomeDrawVideoFragment.this.homePageBean.getIs_view() != 1) {
                                HomeDrawVideoFragment.this.ybRefreshCountdown--;
                                if (HomeDrawVideoFragment.this.ybRefreshCountdown <= 0) {
                                    ThreadUtils.runOnUiThreadDelayed(new DelayedRunnable() {
                                        @Override
                                        public void run() {
                                            if (HomeDrawVideoFragment.this.isFragmentDestroy()) {
                                                return;
                                            }
                                            HomeDrawVideoFragment.this.refreshPageData("0");
                                        }
                                    }, 1000L);
                                }
                            }
                            // Returning here skips the cancelTimer call below, which is reached
                            // only when the fragment is destroyed or the bean is null.
                            return;
                        }
                        HomeDrawVideoFragment.this.cancelTimer();
                    }
                });
            }
        }, 0L, 1000L);
    }

    /**
     * Runs 1600 ms into the new-user reward animation and advances the popup chain.
     */
    private void onNewUserRedAnimEnd() {
        if (isFragmentDestroy()) {
            return;
        }
        showNextPopup(14);
    }

    /**
     * Runs on every video start. A pending popup takes priority. Otherwise, once hasPopupShown is
     * set, each start adds one to popupCounter. For example, with a frequency of 3 the popup shows
     * on every third start. Any start that does not match hides the popup.
     */
    private void checkPopupFrequency() {
        if (isPopupPending) {
            isPopupPending = false;
            isPopupFromAppear = true;
            showPopupView(true);
        } else {
            int vedio_kspl5yuan_frequency = homePageBean.getVedio_kspl5yuan_frequency();
            if (vedio_kspl5yuan_frequency != lastPopupFrequency) {
                lastPopupFrequency = vedio_kspl5yuan_frequency;
                popupCounter = 0;
            }
            if (hasPopupShown) {
                popupCounter++;
            }
            // A frequency of 0 equals the counter before it ever moves, so in that case the popup
            // shows on every start.
            if (popupCounter == vedio_kspl5yuan_frequency) {
                popupCounter = 0;
                showPopupView(true);
            } else {
                showPopupView(false);
            }
        }
    }

    /**
     * Type 0 shows the HTML string resource and type 1 a fixed text. Any other type leaves the
     * inflated layout's text unchanged.
     */
    private void showRewardTips(int type) {
        View view = View.inflate(mActivity, R.layout.dialog_reward_tips, null);
        TextView tipsTv = view.findViewById(R.id.tipsTextTv);
        if (type == 0) {
            tipsTv.setText(Html.fromHtml(getString(R.string.home_reward_tips_des), Html.FROM_HTML_MODE_COMPACT));
        } else if (type == 1) {
            tipsTv.setText("\u770b\u89c6\u9891\u5f97\u5143\u5b9d\n\u7acb\u5373\u63d0\u73b0");
        }
        TipsDialogHelper.show(mActivity, view);
    }

    /**
     * The flag telling whether the dismiss came from a button is ignored. Every dismiss advances
     * the chain.
     */
    private Unit onWithdrawSuccessDismiss(Boolean byButton) {
        showNextPopup(4);
        return null;
    }

    /**
     * Ignored when the user is not logged in. Popups stay blocked until the sign-in result either
     * shows the dialog and it returns 3, or comes back null.
     */
    private void onSignInClick(View view) {
        if (!LoginChecker.isLogin()) {
            return;
        }
        canShowPopup = false;
        mViewModel.requestSevenSignIn();
    }

    /**
     * Does nothing while redId is empty. Clearing isCircleViewReward makes the circleRewardData
     * observer run the full reward animation.
     */
    private void receiveCircleRed() {
        if (!TextUtils.isEmpty(redId)) {
            isCircleViewReward = false;
            mViewModel.requestCircleRed(redId);
        }
    }

    private void initListener() {
        getMDatabind().signInBtn.setOnClickListener(view -> onSignInClick(view));
    }

    /**
     * One step of the combined animation, slightly staggered by showRewardAnim so that the gold
     * and yb icons fly together.
     */
    private void playGoldAndYbSlideAnim() {
        SlideAnimHelper.startSlideAnim(getMDatabind().goldRewardIv,
                getMDatabind().goldTargetView,
                mActivity, getMDatabind().rewardAnimLay, 1.0F);
        SlideAnimHelper.startSlideAnim(getMDatabind().ybRewardIv,
                getMDatabind().ybTargetView,
                mActivity, getMDatabind().rewardAnimLay, 1.0F);
    }

    /**
     * Performs at most one step per call and returns, so each later step waits for another dialog
     * to close. The steps run in this order: the first call only posts BooleanEvent(TRUE), then
     * the sign-in popup once, then a deferred circle reward dialog, then a pending timed popup.
     * callSite is only logged.
     */
    private void showNextPopup(int callSite) {
        DpLogger.log("\u8c03\u7528\u4f4d\u7f6e", "" + callSite);
        // Ends any RTA check, which unblocks onPopupAppear and the circleRedData observer.
        isRtaChecking = false;
        if (!isRtaDialogShown) {
            isRtaDialogShown = true;
            EventBus.getDefault().post(new BooleanEvent(Boolean.TRUE));
            return;
        }
        // From this step on, the method reads homePageBean, so it needs page data to have loaded.
        if (homePageBean.isSign_pop_switch() && !isSignPopShown) {
            isSignPopShown = true;
            canShowPopup = false;
            mViewModel.requestSevenSignIn();
            return;
        }
        if (isDpRewardPending) {
            isDpRewardPending = false;
            showDpRewardDialog();
            return;
        }
        if (isPopupPending) {
            isPopupPending = false;
            isPopupFromAppear = true;
            showPopupView(true);
        }
    }

    /**
     * The request carries 16000, the same type value that onDpRewardEvent requires, and adCode,
     * which that handler uses to pick the reward request. The empty onReward leaves the reward
     * handling to that event.
     */
    private void showRewardVideo(int adCode) {
        if (isFragmentDestroy()) {
            return;
        }
        currentAdCode = adCode;
        isAdShowing = true;
        BestInterFullRewardAdPresenter presenter = BestInterFullRewardAdPresenter.Companion.getInstance(mActivity);
        RewardAdRequest request = new RewardAdRequest(mActivity, 16000);
        request.setRewardInfo(adCode, "", "");
        request.setAdListener(new RewardAdListener() {
            @Override
            public void onAdClose(String adUnitId) {
                // A video closed before its reward posts no event, so the close clears isAdShowing
                // too. Only the new-user reward video advances the popup chain on close; rewards
                // arrive through onDpRewardEvent.
                isAdShowing = false;
                if (adCode == RewardEventCode.NEW_USER_RED) {
                    HomeDrawVideoFragment.this.showNextPopup(10);
                }
            }

            @Override
            public void onReward(float ecpm, String adUnitId) {}
        });
        presenter.loadAd(mActivity, request.build(), new RewardAdCallback(request));
    }

    /**
     * Does nothing once the fragment is destroyed or before the view model exists. The timer
     * passes "1" when the yb countdown ends, and every other caller passes "0".
     */
    private void refreshPageData(String type) {
        if (!isFragmentDestroy()) {
            if (mViewModel != null) {
                mViewModel.requestPageData(type);
            }
        }
    }

    /**
     * The only caller passes 6000, which is the code onFullRewardEvent accepts. No close listener
     * is set here, so isAdShowing is cleared only by that event.
     */
    private void showFullRewardAd(int adCode) {
        if (isFragmentDestroy()) {
            return;
        }
        currentAdCode = adCode;
        isAdShowing = true;
        InterFullRewardManager.getInstance(mActivity).show(mActivity, adCode);
    }

    /**
     * Copies the red id before the guard, so redId is updated even if the dialog is not shown.
     * circleRedBean must already be set, and both callers set it first.
     */
    private void showDpRewardDialog() {
        redId = circleRedBean.getRed_id();
        if (mViewModel != null && !isFragmentDestroy()) {
            if (dpRewardDialog == null) {
                (dpRewardDialog = DpRewardDialogFragment.newInstance()).setBtnClickListener(i -> onDpRewardDialogClick(i));
            }
            if (!dpRewardDialog.isShowing()) {
                // Hides the feed before the dialog opens, and onDpRewardDialogClick shows it
                // again. The analytics event fires only when the dialog actually opens.
                setDrawVideoVisible(false);
                AdManager.getInstance().onDialogShow();
                Analytics.getInstance().onEvent(CommonApp.getInstance(), "zqhongbao_show");
                dpRewardDialog.showDialog(getChildFragmentManager(), "\u9996\u9875\u77ed\u89c6\u9891\u754c\u9762", circleRedBean);
            }
        }
    }

    private void playGoldSlideAnim() {
        SlideAnimHelper.startSlideAnim(getMDatabind().goldRewardIv,
                getMDatabind().goldTargetView,
                mActivity, getMDatabind().rewardAnimLay, 1.0F);
    }

    /**
     * A null result re-enables popups at once. Otherwise popups stay blocked until the dialog
     * returns its result.
     */
    private void onSevenSignInResult(NewerSevenSignInBean bean) {
        if (isFragmentDestroy()) {
            return;
        }
        if (bean != null) {
            showSevenSignInDialog(bean);
        } else {
            canShowPopup = true;
        }
    }

    /**
     * Calls are ignored while there is no helper or the page is not resumed.
     */
    private void setDrawVideoVisible(boolean visible) {
        if (adFragmentHelper != null && isPageResumed) {
            adFragmentHelper.setVisible(visible);
        }
    }

    /**
     * Closing the target withdraw dialog advances the chain, just as dismissing the success dialog
     * does.
     */
    private Unit onTargetWithdrawClose() {
        showNextPopup(5);
        return null;
    }

    /**
     * Entries without a head image are skipped. The barrage is added only once the bitmap has
     * loaded at head_size on both sides. The callback checks again for a destroyed fragment and a
     * missing controller because the load finishes later.
     */
    private void addBarrage(String name, String headUrl) {
        if (!isFragmentDestroy() && !TextUtils.isEmpty(headUrl)) {
            try {
                View barrageView = View.inflate(mActivity, R.layout.item_barrage, null);
                TextView nameTv = barrageView.findViewById(R.id.tvBarrageName);
                CircleImageView headIv = barrageView.findViewById(R.id.imgBarrageHead);
                nameTv.setText(name);
                int size = (int) getResources().getDimension(R.dimen.head_size);
                Glide.with(mActivity).asBitmap().load(headUrl)
                        .error(R.mipmap.ic_launcher).into(new CustomTarget<Bitmap>(size, size) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (!HomeDrawVideoFragment.this.isFragmentDestroy() && headIv != null
                                && getMDatabind().barrageView
                                .getController() != null) {
                            headIv.setImageBitmap(bitmap);
                            getMDatabind().barrageView.getController()
                                    .addBarrage(barrageView);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable drawable) {}
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Result 1 hides the sign-in entry. Result 3 re-enables popups and advances the chain. Any
     * other value changes nothing, so popups stay blocked.
     */
    private Unit onSignInDialogResult(Integer result) {
        if (result != 1) {
            if (result == 3) {
                canShowPopup = true;
                showNextPopup(13);
            }
        } else {
            getMDatabind().signInLay.setVisibility(View.GONE);
        }
        return null;
    }

    /**
     * Type 0 animates gold, 1 yb, 2 both, and 3 gold for the new-user reward, plus a chain step
     * and the withdraw guide. Any type that is not 0, 1 or 3 follows the type 2 branch. Eight
     * slide animations start 200 ms apart, at 0 to 1400 ms, and the loop leaves delay at 1600.
     */
    private void showRewardAnim(int type) {
        if (isFragmentDestroy()) {
            return;
        }
        rewardAnimType = type;
        FrameLayout animLay = getMDatabind().rewardAnimLay;
        int index = 0;
        animLay.setVisibility(View.VISIBLE);
        getMDatabind().rewardMaskView.setVisibility(View.VISIBLE);
        int delay;
        if (type != 0 && type != 3) {
            if (type == 1) {
                getMDatabind().goldRewardLay.setVisibility(View.GONE);
                getMDatabind().ybRewardLay.setVisibility(View.VISIBLE);
                delay = 0;
                for (; index < 8; index++) {
                    getMDatabind().rewardAnimLay.postDelayed(() -> playYbSlideAnim(), delay);
                    delay += 200;
                }
            } else {
                getMDatabind().goldRewardLay.setVisibility(View.VISIBLE);
                getMDatabind().ybRewardLay.setVisibility(View.VISIBLE);
                delay = 0;
                for (; index < 8; index++) {
                    getMDatabind().rewardAnimLay.postDelayed(() -> playGoldAndYbSlideAnim(), delay);
                    delay += 200;
                }
            }
        } else {
            getMDatabind().goldRewardLay.setVisibility(View.VISIBLE);
            getMDatabind().ybRewardLay.setVisibility(View.GONE);
            if (type == 3) {
                getMDatabind().goldRewardLay.postDelayed(() -> onNewUserRedAnimEnd(), 1600L);
            }
            delay = 0;
            for (; index < 8; index++) {
                getMDatabind().rewardAnimLay.postDelayed(() -> playGoldSlideAnim(), delay);
                delay += 200;
            }
        }
        // With delay at 1600 after the loop, the mask hides at 1600 ms.
        ThreadUtils.runOnUiThreadDelayed(new DelayedRunnable() {
            @Override
            public void run() {
                if (HomeDrawVideoFragment.this.isFragmentDestroy()) {
                    return;
                }
                getMDatabind().rewardMaskView.setVisibility(View.GONE);
            }
        }, delay);
        // Reports the reward shown to AdManager at 900 ms, for types 0 to 3.
        ThreadUtils.runOnUiThreadDelayed(new DelayedRunnable() {
            @Override
            public void run() {
                if (HomeDrawVideoFragment.this.isFragmentDestroy()) {
                    return;
                }
                if (HomeDrawVideoFragment.this.rewardAnimType != 0 && HomeDrawVideoFragment.this.rewardAnimType != 3) {
                    if (HomeDrawVideoFragment.this.rewardAnimType == 1) {
                        AdManager.getInstance().onRewardShown();
                    } else if (HomeDrawVideoFragment.this.rewardAnimType == 2) {
                        AdManager.getInstance().onRewardShown();
                    }
                } else {
                    AdManager.getInstance().onRewardShown();
                }
            }
        }, 900L);
        // At delay + 1000, which is 2600 ms, the mask is hidden again, page data is refreshed so
        // the balances update, and the amounts that changed are pulsed. This runnable captures the
        // local type, unlike the 900 ms one.
        ThreadUtils.runOnUiThreadDelayed(new DelayedRunnable() {
            @Override
            public void run() {
                if (HomeDrawVideoFragment.this.isFragmentDestroy()) {
                    return;
                }
                getMDatabind().rewardMaskView.setVisibility(View.GONE);
                HomeDrawVideoFragment.this.refreshPageData("0");
                if (type == 3) {
                    HomeDrawVideoFragment.this.showWithdrawGuide(true);
                }
                if (type != 0 && type != 3) {
                    if (type == 1) {
                        playScaleAnim(getMDatabind().ybTv);
                    } else {
                        playScaleAnim(getMDatabind().goldTv);
                        playScaleAnim(getMDatabind().ybTv);
                    }
                } else {
                    playScaleAnim(getMDatabind().goldTv);
                }
            }
        }, delay + 1000L);
    }

    /**
     * A show request does anything only when vedio_kspl5yuan_switch is 1, and otherwise hides the
     * popup. Showing restarts cleanly: it cancels any countdown and queued start, sets the full
     * seconds text, and starts the countdown after 600 ms.
     */
    @SuppressLint("SetTextI18n")
    private void showPopupView(boolean show) {
        if (show && homePageBean.getVedio_kspl5yuan_switch() == 1) {
            cancelCountDown();
            getMDatabind().popupCountdownTv.removeCallbacks(popupCountdownRunnable);
            getMDatabind().popupCountdownTv
                    .setText(homePageBean.getVedio_kspl5yuan_disappear() + "\u79d2\u540e\u6d88\u5931");
            getMDatabind().popupLay.setVisibility(View.VISIBLE);
            getMDatabind().popupCountdownTv.postDelayed(popupCountdownRunnable, 600L);
        } else {
            cancelCountDown();
            // Only hiding a popup that came from the appear or pending path sets hasPopupShown.
            // That is what starts the frequency counting in checkPopupFrequency.
            if (isPopupFromAppear) {
                isPopupFromAppear = false;
                hasPopupShown = true;
            }
            getMDatabind().popupLay.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any running countdown. When the countdown finishes, the popup is hidden.
     */
    private void startPopupCountdown(long millis) {
        cancelCountDown();
        (countDownTimer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onFinish() {
                HomeDrawVideoFragment.this.showPopupView(false);
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                if (HomeDrawVideoFragment.this.isFragmentDestroy()) {
                    return;
                }
                // Integer division truncates, so 4999 ms left shows as 4.
                getMDatabind().popupCountdownTv
                        .setText(millisUntilFinished / 1000L + "\u79d2\u540e\u6d88\u5931");
            }
        }).start();
    }

    /**
     * Walks the tan list in order. The index wraps to 0 when it is past the end, which also covers
     * a list that got shorter after a refresh. Exceptions are caught and printed, so a bad entry
     * does not stop the timer callback.
     */
    private void showNextBarrage() {
        if (!isFragmentDestroy()) {
            if (homePageBean != null && homePageBean.getTan() != null && !homePageBean.getTan().isEmpty()) {
                try {
                    List<HomePageBean.TanBean> tan = homePageBean.getTan();
                    if (barrageIndex >= tan.size()) {
                        barrageIndex = 0;
                    }
                    HomePageBean.TanBean tanBean = tan.get(barrageIndex);
                    if (tanBean != null) {
                        addBarrage(tanBean.getName(), tanBean.getPic());
                        barrageIndex++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showSevenSignInDialog(NewerSevenSignInBean bean) {
        // The dialog result returns through onSignInDialogResult.
        signInHelper.showSevenSignInDialog(mActivity, this, bean, true, integer -> onSignInDialogResult(integer));
    }

    /**
     * Safe to call repeatedly, and every popup path calls it before starting or hiding.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Most observers are bound to the view lifecycle, the app-wide events to the activity, and the
     * last three to the fragment itself. Registering is skipped when the view model is missing or
     * the fragment is already destroyed.
     */
    @Override
    public void createObserver() {
        if (mViewModel != null && !isFragmentDestroy()) {
            mViewModel.getFailedData()
                    .observe(getViewLifecycleOwner(), new Observer<FailedTypeBean>() {
                @Override
                public void onChanged(FailedTypeBean bean) {
                    if (!TextUtils.equals("requestHomeXiaoERed", bean.getCallType())
                            && !TextUtils.equals("requestHomeCircleRed", bean.getCallType())
                            && !TextUtils.equals("requestCircleYuanBao", bean.getCallType())) {
                        TextUtils.equals("requestPageData", bean.getCallType());
                    }
                }
            });
            // Each emission replaces the bean and runs updatePageData again, including its
            // popup-chain checks.
            mViewModel.getHomePageData().observe(getViewLifecycleOwner(), new Observer<HomePageBean>() {
                @Override
                public void onChanged(HomePageBean bean) {
                    HomeDrawVideoFragment.this.homePageBean = bean;
                    HomeDrawVideoFragment.this.updatePageData();
                }
            });
            // When isDrawVideoReward is set, the result opens the circle reward dialog, or is
            // marked pending for showNextPopup while RTA checking, another dialog or sign-in
            // blocks it. Otherwise it is a payout: the circle is reset to reload, redId is
            // cleared, and both amounts are animated.
            mViewModel.getCircleRedData()
                    .observe(getViewLifecycleOwner(), new Observer<HomeCircleRedBean>() {
                @Override
                public void onChanged(HomeCircleRedBean bean) {
                    if (!HomeDrawVideoFragment.this.isFragmentDestroy() && bean != null) {
                        if (mViewModel != null) {
                            circleRedBean = bean;
                            if (HomeDrawVideoFragment.this.isDrawVideoReward) {
                                if (!HomeDrawVideoFragment.this.isRtaChecking && !HomeDrawVideoFragment.this.isOtherDialogShowing
                                        && HomeDrawVideoFragment.this.canShowPopup) {
                                    HomeDrawVideoFragment.this.showDpRewardDialog();
                                } else {
                                    HomeDrawVideoFragment.this.isDpRewardPending = true;
                                }
                            } else {
                                if (HomeDrawVideoFragment.this.rewardCircleView != null) {
                                    HomeDrawVideoFragment.this.rewardCircleView.setDpStatus(-1);
                                }
                                HomeDrawVideoFragment.this.redId = "";
                                mViewModel.getGoldRewardText()
                                        .setValue("+" + bean.getGold());
                                mViewModel.getYbRewardText()
                                        .setValue("+" + bean.getYb());
                                HomeDrawVideoFragment.this.showRewardAnim(2);
                            }
                        }
                    }
                }
            });
            // A payout that started from circle completion shows its gold inside the circle, sets
            // status 4 and refreshes after 300 ms. Any other circle claim runs gold animation type
            // 0.
            mViewModel.getCircleRewardData()
                    .observe(getViewLifecycleOwner(), new Observer<HomeCircleRedBean>() {
                @Override
                public void onChanged(HomeCircleRedBean bean) {
                    if (!HomeDrawVideoFragment.this.isFragmentDestroy() && bean != null) {
                        if (mViewModel != null) {
                            if (!isCircleViewReward) {
                                if (HomeDrawVideoFragment.this.rewardCircleView != null) {
                                    HomeDrawVideoFragment.this.rewardCircleView.setDpStatus(-1);
                                }
                                mViewModel.getGoldRewardText()
                                        .setValue("+" + bean.getGold());
                                HomeDrawVideoFragment.this.showRewardAnim(0);
                            } else {
                                if (HomeDrawVideoFragment.this.rewardCircleView != null) {
                                    HomeDrawVideoFragment.this.rewardCircleView.setDpStatus(4);
                                    HomeDrawVideoFragment.this.rewardCircleView.showGold(bean.getGold());
                                }
                                ThreadUtils.runOnUiThreadDelayed(new DelayedRunnable() {
                                    @Override
                                    public void run() {
                                        if (HomeDrawVideoFragment.this.isFragmentDestroy()) {
                                            return;
                                        }
                                        HomeDrawVideoFragment.this.refreshPageData("0");
                                    }
                                }, 300L);
                            }
                        }
                    }
                }
            });
            mViewModel.getYbRewardData()
                    .observe(getViewLifecycleOwner(), new Observer<HomeCircleRedBean>() {
                @Override
                public void onChanged(HomeCircleRedBean bean) {
                    if (!HomeDrawVideoFragment.this.isFragmentDestroy() && bean != null) {
                        if (mViewModel != null) {
                            mViewModel.getYbRewardText().setValue("+" + bean.getYb());
                            HomeDrawVideoFragment.this.showRewardAnim(1);
                        }
                    }
                }
            });
            // Codes: 0 plays the new-user reward video, 1 requests the new-user red without a
            // video, 2 blocks popups and hides the feed while another dialog is open, 3 undoes
            // that and advances the chain, and 4 only advances the chain.
            AppKT.Companion.getDialogStateEvent().observeInActivity(mActivity, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (!HomeDrawVideoFragment.this.isFragmentDestroy() && HomeDrawVideoFragment.this.mViewModel != null) {
                        if (integer.intValue() == 0) {
                            HomeDrawVideoFragment.this.showRewardVideo(RewardEventCode.NEW_USER_RED);
                        } else if (integer.intValue() == 1) {
                            HomeDrawVideoFragment.this.mViewModel.requestNewUserRed();
                        } else if (integer.intValue() == 2) {
                            HomeDrawVideoFragment.this.isOtherDialogShowing = true;
                            HomeDrawVideoFragment.this.setDrawVideoVisible(false);
                        } else if (integer.intValue() == 3) {
                            HomeDrawVideoFragment.this.isOtherDialogShowing = false;
                            HomeDrawVideoFragment.this.setDrawVideoVisible(true);
                            HomeDrawVideoFragment.this.showNextPopup(1);
                        } else if (integer.intValue() == 4) {
                            HomeDrawVideoFragment.this.showNextPopup(2);
                        }
                    }
                }
            });
            // On success, the reward is recorded as received and animated with type 3, whose end
            // advances the chain. In any other case, including a destroyed fragment, the chain
            // advances immediately.
            mViewModel.getNewUserRedData().observe(getViewLifecycleOwner(),
                    new Observer<RedPacketBean>() {
                @Override
                public void onChanged(RedPacketBean bean) {
                    if (!HomeDrawVideoFragment.this.isFragmentDestroy()) {
                        if (mViewModel != null && bean != null) {
                            isOtherDialogShowing = false;
                            HomeDrawVideoFragment.this.setDrawVideoVisible(true);
                            SpHelper.putBoolean("KEY_NEW_USER_RED", true);
                            mViewModel.getGoldRewardText()
                                    .setValue("+" + bean.getHongbao_gold());
                            HomeDrawVideoFragment.this.showRewardAnim(3);
                            return;
                        }
                    }
                    HomeDrawVideoFragment.this.showNextPopup(3);
                }
            });
            // Only event 1 hides the withdraw guide, and that hide is persisted for good.
            AppKT.Companion.getWithdrawGuideEvent().observeInActivity(mActivity, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (HomeDrawVideoFragment.this.isFragmentDestroy()) {
                        return;
                    }
                    if (integer.intValue() == 1) {
                        HomeDrawVideoFragment.this.showWithdrawGuide(false);
                    }
                }
            });
            // These three are bound to the fragment's own lifecycle rather than the view's.
            mViewModel.getSevenSignInData().observe(this, bean -> onSevenSignInResult(bean));
            mViewModel.getRtaTargetData().observe(this, bean -> onRtaTargetResult(bean));
            mViewModel.getCircleRedIdData().observe(this, bean -> onCircleRedResult(bean));
        }
    }

    /**
     * Gives the layout binding the fragment and the view model. If the feed SDK is not initialised
     * yet, setup waits for onDPInitEvent.
     */
    @Override
    public void initView(Bundle bundle) {
        getMDatabind().setFragment(this);
        getMDatabind().setViewModel(mViewModel);
        (signInHelper = SignInHelper.Companion.getInstance()).attach(this);
        initListener();
        if (FeatureFlags.isDpInitialized) {
            initDrawVideo();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_draw_video;
    }

    /**
     * Registers with EventBus before the base class runs, so that events posted during creation
     * are not missed. onDestroy unregisters.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        isSignPopShown = false;
        EventBus.getDefault().register(this);
        super.onCreate(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDPInitEvent(DpInitEvent dpInitEvent) {
        if (dpInitEvent != null && dpInitEvent.isSuccess()) {
            initDrawVideo();
        }
    }

    /**
     * Stops the timer, the circle and the popup countdown first, then destroys the embedded feed
     * fragment explicitly, unregisters from EventBus and releases the AdManager state.
     */
    @Override
    public void onDestroy() {
        cancelTimer();
        if (rewardCircleView != null) {
            rewardCircleView.onDestroy();
        }
        cancelCountDown();
        super.onDestroy();
        if (adFragmentHelper != null && adFragmentHelper.getFragment() != null) {
            adFragmentHelper.getFragment().onDestroy();
        }
        EventBus.getDefault().unregister(this);
        AdManager.getInstance().release();
    }

    /**
     * Accepts only events of type 16000, the value showRewardVideo puts on its requests, and
     * dispatches on the code it was launched with. CIRCLE_RED clears isDrawVideoReward so that the
     * resulting circleRedData emission is treated as a payout. Code 1087 comes from onPopupClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onDpRewardEvent(DpRewardEvent dpRewardEvent) {
        if (!isFragmentDestroy() && mViewModel != null && dpRewardEvent != null && dpRewardEvent.getType() == 16000) {
            if (dpRewardEvent.getCode() == RewardEventCode.CIRCLE_RED) {
                isDrawVideoReward = false;
                DpLogger.log("\u5956\u52b1333", "");
                mViewModel.requestDrawVideoRed(dpRewardEvent.getEcpm(), redId);
            } else if (dpRewardEvent.getCode() == RewardEventCode.YB_REWARD) {
                mViewModel.requestYbReward(dpRewardEvent.getEcpm());
            } else if (dpRewardEvent.getCode() == RewardEventCode.NEW_USER_RED) {
                mViewModel.requestNewUserRed();
            } else if (dpRewardEvent.getCode() == 1087) {
                mViewModel.requestRedByEcpm("0.9", "0", dpRewardEvent.getEcpm());
            }
            isAdShowing = false;
        }
    }

    /**
     * Accepts code 6000 from showFullRewardAd. Type 2 requests the reward with the ad's ecpm. Any
     * other type claims the circle red directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onFullRewardEvent(FullRewardEvent fullRewardEvent) {
        if (fullRewardEvent != null && fullRewardEvent.getCode() == 6000) {
            if (fullRewardEvent.getType() == 2) {
                isDrawVideoReward = false;
                DpLogger.log("\u5956\u52b1222", "");
                mViewModel.requestDrawVideoRed(fullRewardEvent.getEcpm(), redId);
            } else {
                receiveCircleRed();
            }
            isAdShowing = false;
        }
    }

    /**
     * Passes hidden-state changes on to the embedded feed fragment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adFragmentHelper != null && adFragmentHelper.getFragment() != null) {
            adFragmentHelper.getFragment().onHiddenChanged(hidden);
        }
    }

    /**
     * Marks the page paused before the rest, which stops the barrage ticks and reward-reached
     * requests. The barrage controller is paused too.
     */
    @Override
    public void onPause() {
        isPageResumed = false;
        if (rewardCircleView != null) {
            rewardCircleView.hideView();
        }
        super.onPause();
        setDrawVideoVisible(false);
        if (getMDatabind().barrageView.getController() != null) {
            getMDatabind().barrageView.getController().pause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 39321 is forwarded to PermissionHelper.
        if (requestCode == 39321) {
            PermissionHelper.Companion.onRequestPermissionsResult(mActivity, this, grantResults);
        }
    }

    @Override
    public void onResume() {
        isPageResumed = true;
        Analytics.getInstance().onPageStart(null, "shipinpage_view");
        // Skipped while a reward ad is in flight; its close and the reward event handlers clear
        // isAdShowing.
        if (!isAdShowing) {
            refreshPageData("0");
        }
        // Reattaches the circle view to the current activity after the pause hid it.
        if (rewardCircleView != null) {
            rewardCircleView.attachActivity(mActivity);
        }
        super.onResume();
        setDrawVideoVisible(true);
        if (getMDatabind().barrageView.getController() != null) {
            getMDatabind().barrageView.getController().resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the page analytics session opened in onResume. The close runs on stop, not on
        // pause.
        Analytics.getInstance().onPageEnd(null, "shipinpage_view");
    }

    /**
     * Hides the feed while the verify view for the current ad is showing, and shows it again once
     * that view goes away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onYDVerifyEvent(VerifyEvent verifyEvent) {
        if (verifyEvent != null && verifyEvent.adCode == currentAdCode) {
            setDrawVideoVisible(!verifyEvent.isShowing);
        }
    }

    /**
     * Sets the withdraw page first, then type 0. toYbWithdraw does the same with type 1.
     */
    public void toGoldWithdraw() {
        AppKTKt.getAppViewModel().getWithdrawPage().setValue(CommonHelper.getWithdrawPage());
        AppKTKt.getAppViewModel().getWithdrawType().setValue(0);
    }

    /**
     * Passes "0" as the red id. The flag routes the result to the in-circle gold display.
     */
    @Override
    public void onCircleComplete() {
        isCircleViewReward = true;
        mViewModel.requestCircleRed("0");
    }

    /**
     * Hides the popup, which counts as shown if it came from the appear path. The reward video
     * with code 1087 pays out through onDpRewardEvent.
     */
    public void onPopupClick() {
        showPopupView(false);
        showRewardTips(0);
        showRewardVideo(1087);
    }

    /**
     * Video plays are reported only for logged-in users and only at position 1. The popup
     * frequency is checked on every start once page data exists.
     */
    @Override
    public void onVideoStart(int position) {
        if (LoginChecker.isLogin() && position == 1) {
            mViewModel.reportVideoPlay();
        }
        if (homePageBean != null) checkPopupFrequency();
    }

    /**
     * videoChangeCount starts at 0, so with a rate of 3 the interstitial shows on the 1st, 4th and
     * 7th page changes. The counter only moves while the ssp_cp switch is on.
     */
    @Override
    public void onVideoPageChanged() {
        if (!isFragmentDestroy() && AppConfig.config.isSsp_cp_switch()) {
            if (sspCpRate != 0 && videoChangeCount % sspCpRate == 0) {
                showInterFullAd(1005);
            }
            videoChangeCount++;
        }
    }

    /**
     * Status 0 pauses the circle, and the flag keeps initRewardCircleView from restarting it until
     * onVideoResume.
     */
    @Override
    public void onVideoPause() {
        if (rewardCircleView != null) {
            isCirclePaused = true;
            rewardCircleView.setDpStatus(0);
        }
    }

    @Override
    public void onVideoResume() {
        if (rewardCircleView != null) {
            isCirclePaused = false;
            rewardCircleView.setDpStatus(1);
        }
    }

    /**
     * Ignored while the page is paused. The result comes back through circleRedData, and because
     * isDrawVideoReward is set it opens the reward dialog.
     */
    @Override
    public void onDrawRewardReached() {
        if (isPageResumed) {
            isDrawVideoReward = true;
            DpLogger.log("\u5956\u52b1111", "");
            mViewModel.requestDrawVideoRed("0.9", "0");
        }
    }

    /**
     * Opens the yb reward dialog only if page data exists and the countdown is not negative.
     */
    public void onYbRewardClick() {
        showYbRewardDialog();
    }

    public void toYbWithdraw() {
        AppKTKt.getAppViewModel().getWithdrawPage().setValue(CommonHelper.getWithdrawPage());
        AppKTKt.getAppViewModel().getWithdrawType().setValue(1);
    }

    @Override
    public void initData() {}
}
