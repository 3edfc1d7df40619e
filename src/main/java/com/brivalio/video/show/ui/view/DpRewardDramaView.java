/*
 * Shows a draggable reward badge floating over the activity window and drives it through a
 * round-and-circle progress cycle. The layout is inflated once, added to the activity's
 * WindowManager at the top right, and dragged by updating its layout params on touch moves.
 * initData supplies the round length, the target and current circle counts, and the auto-claim
 * switch. setDpStatus then acts as the state machine: 1 runs a CountDownTimer that fills the ring,
 * 0 pauses it, a finished round moves to 2 and adds a circle, and reaching the target shows the
 * finish views and may start a 5-second auto-claim timer. Clicks pass through AspectRunner's
 * around advice before onClickAdvice claims the reward or shows a tip.
 */
package com.brivalio.video.show.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieDrawable;
import com.hjq.shape.view.ShapeTextView;
import com.garrilix.common.bean.HomePageBean;
import com.garrilix.common.widget.CustomCircleProgressBar;
import com.brivalio.v.show.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.DelayedRunnable;
import unnamed.DpLogger;
import unnamed.DpRewardListener;
import unnamed.AspectRunner;
import unnamed.TipsDialogHelper;
import unnamed.LoginChecker;
import unnamed.ScreenUtils;
import unnamed.ThreadUtils;

/**
 * 首页短剧dp奖励入口view
 */
public class DpRewardDramaView implements View.OnClickListener {
    /**
     * Replaced by attachActivity; it supplies the window manager, the screen size and the liveness
     * check that every timer and animator callback runs first.
     */
    private Activity activity;
    private DpRewardListener listener;

    private View rootView;
    private View contentView;
    private ImageView redPacketImg;
    private ImageView animationView;
    private LottieDrawable lottieDrawable;
    private CustomCircleProgressBar progressBar;
    private ObjectAnimator progressAnimator;
    private TextView progressNumText;
    private TextView tipsText;
    private ShapeTextView endProgressView;
    private TextView addGoldText;
    private ObjectAnimator addGoldAnimator;
    private Animation scaleAnimation = null;
    private CountDownTimer circleTimer;
    private boolean circleRunning;
    private CountDownTimer tipsTimer;
    private boolean tipsTimerRunning;

    /**
     * Length of one round in seconds, set by initData; progress percentages and the reset of
     * remainingMillis are both derived from it.
     */
    private int durationSeconds;
    private int totalCircles;
    private int currentCircles;
    /**
     * When 0, startTipsTimer returns at once, so a full badge is only claimed by a tap.
     */
    private int rewardSwitch;
    /**
     * Time left in the current round; pausing keeps it, so the next start resumes the same round
     * instead of restarting it.
     */
    private long remainingMillis;
    private int status;// 当前状态：-1未初始化，0暂停，1进行中，2完成，3领取，4重置
    private OrientationEventListener orientationListener;

    private float downX;
    private float downY;
    private float lastTouchX;
    private float lastTouchY;
    private int screenWidth;
    /**
     * Zero or negative means initView falls back to its default offsets.
     */
    private int xPosition;
    private int yPosition;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    /**
     * Static description of the onClick execution, built once in the static initializer and reused
     * for every click's join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    public DpRewardDramaView(Activity activity, DpRewardListener rewardListener) {
        this.activity = activity;
        this.listener = rewardListener;
        inflateViews();
    }

    /**
     * Uses the AspectJ runtime Factory to describe onClick's signature (public, one View parameter
     * named v, void return) as a method-execution join point.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("DpRewardDramaView.java", DpRewardDramaView.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory
                .makeMethodSig("1", "onClick", "com.brivalio.video.show.ui.view.DpRewardDramaView", "android.view.View", "v", "", "void"), 703);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Re-adding succeeds only after hideView has cleared windowManager while rootView is kept;
     * after onDestroy rootView is null and initView returns early. Passing true makes a badge that
     * is already full or claimed pulse again.
     */
    public void attachActivity(FragmentActivity activity) {
        try {
            this.activity = activity;
            initView(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping the orientation listener, the animator and both timers first means no later tick or
     * finish can change the status. removeRootView then clears rootView, so this instance cannot
     * be shown again.
     */
    public void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        cancelCircleTimer();
        cancelTipsTimer();
        try {
            removeRootView();
            DpLogger.log("DpRewardDramaView", "onDestroy removeView mRootLay ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 负责View相关的操作，将浮窗添加到窗口
    @SuppressLint("ClickableViewAccessibility")
    private void initView(boolean isContentViewAdd) {
        // A set windowManager means the view is already attached, so this prevents a second
        // addView of the same view; a null rootView means inflation never ran.
        if (null != windowManager || null == rootView) {
            return;
        }
        screenWidth = ScreenUtils.getScreenWidth(activity);

        windowParams = new WindowManager.LayoutParams();
        // The field is typed Activity, so any non-null activity takes this branch and uses its own
        // window manager.
        if (activity instanceof Activity) {
            windowManager = activity.getWindowManager();
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            } else if (Build.VERSION.SDK_INT >= 24) {
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            } else if (Build.VERSION.SDK_INT >= 19) {
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            } else {
                windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            }
        }
        windowParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key and input focus stay with the activity underneath.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.gravity = Gravity.TOP | Gravity.RIGHT;
        // Example: with a screen 1080 px wide the badge sits 36 px from the right edge and halfway
        // down the screen.
        windowParams.x = xPosition > 0 ? xPosition : screenWidth / 30;
        windowParams.y = yPosition > 0 ? yPosition : ScreenUtils.getScreenHeight(activity) / 2;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Measuring without limits gives the measured width and height before any layout pass; the
        // touch handler uses them to centre the badge under the finger.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        try {
            Log.e("DpRewardDramaView", "initView addView mRootLay mContext = " + activity);
            windowManager.addView(rootView, windowParams);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DpRewardDramaView", "initView addView Exception  e = " + e.getMessage());
        }

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float rawX = event.getRawX();
                float rawY = event.getRawY();

                // Gravity is RIGHT, so x is the distance from the right edge.
                windowParams.x = screenWidth - (int) event.getRawX() - rootView.getMeasuredWidth() / 2;
                // Example: screenWidth 1080, rawX 900, measured width 120 gives x = 1080 - 900 -
                // 60 = 120; rawY 800 with measured height 100 gives y = 725.
                windowParams.y = (int) event.getRawY() - rootView.getMeasuredHeight() / 2 - 25;

                // The params are recomputed on every event, but the window only receives them on a
                // MOVE beyond the tap slop.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = rawX;
                        lastTouchY = rawY;
                        downX = rawX;
                        downY = rawY;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        lastTouchX = rawX;
                        lastTouchY = rawY;
                        // Moves within 20 px of the down point count as a tap.
                        if (Math.abs(rawX - downX) > 20 || Math.abs(rawY - downY) > 20) {
                            windowManager.updateViewLayout(rootView, windowParams);
                        }
                        break;
                }
                return false;//否则拦截了MOVE及后续Action
            }
        });

        //初始化点击事件
        contentView.setOnClickListener(this);

        // The pulse is replayed only when re-attaching, and only for the full (2) or claimed (3)
        // states.
        if (isContentViewAdd && (status == 2 || status == 3)) {
            playScaleAnimation();
        }
    }

    /**
     * Checked first by every timer, delayed task and animator callback, so none of them touch
     * views or the listener after the activity ends.
     */
    private boolean isActivityGone() {
        return null == activity || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Runs for statuses 2 and 3. The count is clamped: with a target of 3, a count of 2 becomes 3
     * and takes the full branch, while a count of 3 stays 3 and takes that branch again. With a
     * target of 0 the count becomes 0 and also equals the target.
     */
    private void advanceCircleCount() {
        currentCircles = Math.min(currentCircles + 1, totalCircles);
        if (null != progressNumText) {
            if (totalCircles <= 0)
                progressNumText.setVisibility(View.GONE);
            // The text is still set when the count is hidden for a target of zero or less.
            progressNumText.setText(currentCircles + "/" + totalCircles);
        }

        if (currentCircles == totalCircles) {// 转满圈数后可领取奖励
            setProgress(100);

            if (null != progressNumText)
                progressNumText.setVisibility(View.GONE);
            if (null != endProgressView) {
                endProgressView.setVisibility(View.VISIBLE);
            }
            if (null != tipsText) {
                tipsText.setVisibility(View.VISIBLE);
                // After 3 seconds the tip gives way to the pulse animation, unless the activity is
                // gone by then.
                ThreadUtils.runOnUiThreadDelayed(new DelayedRunnable() {
                    @Override
                    public void run() {
                        if (isActivityGone()) return;
                        playScaleAnimation();
                        if (null != tipsText) {
                            tipsText.setVisibility(View.GONE);
                        }
                    }
                }, 3000L);
            }
            // This starts the automatic claim countdown only after the circles are full. Circles
            // that are not full only notify onCircleComplete.
            startTipsTimer();
        } else {
            if (null != listener) {
                listener.onCircleComplete();
            }
        }
    }

    /**
     * The running flag prevents a second timer. The countdown starts from remainingMillis, so a
     * resumed round continues where it paused.
     */
    private void startCircleTimer() {
        if (circleRunning) {
            return;
        }
        cancelCircleTimer();
        circleRunning = true;
        circleTimer = new CountDownTimer(remainingMillis, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isActivityGone()) return;
                remainingMillis = millisUntilFinished;
                // Progress is measured against the whole round, not the remaining time. Example: a
                // 30 s round with 12000 ms left gives (30000 - 12000) / 30000 * 100 = 60.
                int progress = (int) ((durationSeconds * 1000f - millisUntilFinished) / (durationSeconds * 1000f) * 100f);
                setProgress(progress);
            }

            @Override
            public void onFinish() {
                if (isActivityGone()) return;
                remainingMillis = 0;
                cancelCircleTimer();
                // Setting the field to -1 directly skips the -1 reset branch but makes
                // setDpStatus(2) pass its same-status check, so each finished round always counts
                // a circle.
                status = -1;
                setDpStatus(2);
            }
        }.start();
    }

    /**
     * Clears the running flag so a later start is allowed; remainingMillis is left as it is, which
     * is what lets a pause resume.
     */
    private void cancelCircleTimer() {
        circleRunning = false;
        if (circleTimer != null) {
            circleTimer.cancel();
            circleTimer = null;
        }
    }

    /**
     * Sets up a 600 ms linear slide of addGoldText 80 px downwards. The text is visible only while
     * the animation runs and is hidden again at its end.
     */
    private void setupAddGoldAnimator() {
        if (null == addGoldAnimator) {
            addGoldAnimator = ObjectAnimator.ofFloat(addGoldText, "translationY", 0f, 80f);
            addGoldAnimator.setDuration(600);
            addGoldAnimator.setInterpolator(new LinearInterpolator());
        }
        addGoldAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isActivityGone() || null == addGoldText) return;
                addGoldText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isActivityGone() || null == addGoldText) return;
                addGoldText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Skipped while the timer is already running or when the reward switch is off.
     */
    private void startTipsTimer() {
        if (tipsTimerRunning)
            return;
        if (rewardSwitch == 0)
            return;
        cancelTipsTimer();
        tipsTimerRunning = true;
        // After 5 seconds onDrawRewardReached is called once. A tap cancels this timer first, so the
        // claim is not made twice.
        tipsTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isActivityGone()) return;
                cancelTipsTimer();
                if (null != listener) {
                    listener.onDrawRewardReached();
                }
            }
        }.start();
    }

    /**
     * Clearing the flag lets startTipsTimer arm a new countdown later.
     */
    private void cancelTipsTimer() {
        tipsTimerRunning = false;
        if (tipsTimer != null) {
            tipsTimer.cancel();
            tipsTimer = null;
        }
    }

    /**
     * Expects a percentage from 0 to 100: the circle timer passes values along the way, completion
     * passes 100 and reset passes 0.
     */
    private void setProgress(int progress) {
        if (null != progressBar) {
            progressBar.setProgressNormal(progress);
        }
    }

    /**
     * Loads a new animation on each call and keeps it in scaleAnimation, so setDpStatus can cancel
     * it on -1 or 4.
     */
    private void playScaleAnimation() {
        scaleAnimation = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.btn_scale_anim);
        contentView.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }


    @SuppressLint("InflateParams")
    private void inflateViews() {
        // 负责view的加载过程
        if (activity == null) {
            return;
        }
        rootView = LayoutInflater.from(activity).inflate(R.layout.view_dp_reward_drama, null);
        contentView = rootView.findViewById(R.id.contentLay);
        redPacketImg = rootView.findViewById(R.id.red_packet_img);
        animationView = rootView.findViewById(R.id.animation_view);
        progressBar = rootView.findViewById(R.id.progressbar);
        progressNumText = rootView.findViewById(R.id.progressNumTv);
        tipsText = rootView.findViewById(R.id.tipsTextTv);
        endProgressView = rootView.findViewById(R.id.endProgressTv);
        addGoldText = rootView.findViewById(R.id.addGoldAnimXTv);
        tipsText.setText(Html.fromHtml(activity.getString(R.string.home_reward_tips), Html.FROM_HTML_MODE_COMPACT));
        status = -1;

        setupAddGoldAnimator();
        initView(false);
    }

    /**
     * Clearing both fields makes initView's guard return from then on, so the view can never be
     * added again.
     */
    private void removeRootView() {
        if (null != windowManager && null != rootView) {
            windowManager.removeViewImmediate(rootView);
            rootView = null;
            windowManager = null;
        }
    }

    /**
     * Must run before status 1; otherwise the round length and remaining time are 0. Example: a
     * round length of 30 gives remainingMillis = 30000.
     */
    public void initData(HomePageBean homeBean) {
        DpLogger.log("DpRewardDramaView", "---initData---");
        durationSeconds = homeBean.getZqj_time();
        totalCircles = homeBean.getZqj_num();
        currentCircles = homeBean.getCircles_num();
        remainingMillis = durationSeconds * 1000;
        rewardSwitch = homeBean.getZj_kai_guan();
    }

    /**
     * Repeating the current status is ignored. Moving to -1 or 4 cancels the pulse. Once the
     * status is 2, pause (0) and start (1) are ignored until a reset or claim moves it on.
     */
    public void setDpStatus(int value) {
        if (status == value) {
            return;
        }
        if (value == -1 || value == 4) {// 转圈未初始化/重置中断动画
            if (null != scaleAnimation) {
                scaleAnimation.cancel();
                scaleAnimation = null;
                contentView.setAnimation(null);
            }
        }
        if (status == 2 && (value == 0 || value == 1)) {// 转满后不受暂停/开始影响
            return;
        }
        DpLogger.log("DpRewardDramaView", "---setDpStatus---status==" + value);
        status = value;
        switch (value) {
            // Clears the circle count and falls through to the reset of case 4.
            case -1:
                currentCircles = 0;
            case 4:
                resetView();
                break;
            case 0:
                pauseCircleProgress();
                break;
            case 1:
                startCircleProgress();
                break;
            // Going from 2 to 3 runs advanceCircleCount again; the clamp keeps the count at the
            // target, but the finish branch and tips timer run again.
            case 2:
            case 3:
                advanceCircleCount();
                break;
        }
    }

    /**
     * Unlike removeRootView this keeps rootView, so attachActivity can add the same badge to
     * another activity.
     */
    public void hideView() {
        try {
            Log.e("DpRewardDramaView", "hideView  mWindowManager = " + windowManager + " mRootView = " + rootView);
            if (null != windowManager && null != rootView) {
                windowManager.removeViewImmediate(rootView);
                windowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DpRewardDramaView", "hideView Exception = " + e.getMessage());
        }
    }

    private void startCircleProgress() {
        DpLogger.log("DpRewardDramaView", "---startCircleProgress---");
        // A round that has already run out with every circle done goes straight to the full state
        // instead of starting a timer.
        if (remainingMillis <= 0 && currentCircles == totalCircles) {
            setDpStatus(2);
            return;
        }
        startCircleTimer();
    }

    /**
     * Both timers stop, but remainingMillis is kept for the next start.
     */
    private void pauseCircleProgress() {
        DpLogger.log("DpRewardDramaView", "---pauseCircleProgress---");
        cancelCircleTimer();
        cancelTipsTimer();
    }

    /**
     * Puts the badge back in its counting look: empty ring, count text shown, red packet shown,
     * finish label and tip hidden.
     */
    private void resetView() {
        DpLogger.log("DpRewardDramaView", "---resetView---");
        setProgress(0);
        // This stops a running round and refills the full round time, so the next start begins
        // from 0%.
        cancelCircleTimer();
        remainingMillis = durationSeconds * 1000;
        if (null != progressNumText) {
            progressNumText.setVisibility(View.VISIBLE);
            progressNumText.setText(currentCircles + "/" + totalCircles);
        }
        if (null != redPacketImg) {
            redPacketImg.setVisibility(View.VISIBLE);
        }
        if (null != lottieDrawable) {
            lottieDrawable.endAnimation();
        }
        if (null != animationView) {
            animationView.setVisibility(View.GONE);
        }
        if (null != endProgressView) {
            endProgressView.setVisibility(View.INVISIBLE);
        }
        if (null != tipsText) {
            tipsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        // The closure state must hold this, the view and the join point in that order, matching
        // what DpRewardDramaViewClickClosure reads.
        DpRewardDramaViewClickClosure clickClosure = new DpRewardDramaViewClickClosure(new Object[] {this, v, joinPoint});
        AspectRunner.aspectOf().aroundClick(clickClosure.linkClosureAndJoinPoint(69648));
    }

    final static void onClickAdvice(DpRewardDramaView target, View v, JoinPoint joinPoint) {
        // Nothing happens until LoginChecker.isLogin passes.
        if (!LoginChecker.isLogin())
            return;

        // A tap claims only when the status is 2 and the count has reached the target. The tips
        // timer is cancelled just before the claim.
        if (target.status == 2 && target.currentCircles == target.totalCircles) {
            if (null != target.listener) {
                target.cancelTipsTimer();
                target.listener.onDrawRewardReached();
            }
        } else {
            // Example: with a target of 3 the tip tells the user 3 circles must be completed.
            TipsDialogHelper.showTip("转满" + target.totalCircles + "圈即可领取奖励哦～");
        }
    }
    static {
        initJoinPoints();
    }
}
