/*
 * Shows a draggable widget in its own window over an activity. The widget fills a circular
 * progress bar during a timed countdown, counts completed circles and plays Lottie reward
 * animations. Callers drive it through setDpStatus: status 1 starts or resumes the CountDownTimer,
 * 0 pauses it, -1 and 4 reset the view, and 2 or 3 advance the circle count; the timer sets status
 * 2 itself when it runs out. remainingMillis carries over between runs, so initData must set
 * timeLimit and totalCircles before progress starts. Clicks go through an AspectJ around-advice
 * into onClickAdvice, and a finished drag starts a background thread that slides the window to the
 * nearer side.
 */
package com.brivalio.video.show.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.garrilix.common.bean.HomePageBean;
import com.garrilix.common.widget.CustomCircleProgressBar;
import com.brivalio.v.show.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import unnamed.AspectRunner;
import unnamed.DpLogger;
import unnamed.DpRewardListener;
import unnamed.TipsDialogHelper;
import unnamed.DelayedRunnable;
import unnamed.LoginChecker;
import unnamed.ScreenUtils;
import unnamed.ThreadUtils;

/**
 * 转圈奖励布局(悬浮窗口类)
 */
public class RewardCircleView  implements View.OnClickListener {

	private static final String TAG = "DpRewardView";
	private Activity activity;
	//view
	private View rootView;
	private View contentLay;
	private ImageView redPacketImg;
	private ImageView animationView;
	private CustomCircleProgressBar progressBar;
	private TextView progressNumTv;
	private TextView tipsTextTv;
	private ImageView endProgressIv;
	private TextView addGoldTv;
	//参数
	private int timeLimit;
	private OrientationEventListener orientationListener;
	private int totalCircles;
	private int circlesNum;
	/**
	 * Current stage set through setDpStatus; starts at -1, so an initial setDpStatus(-1) is
	 * ignored by the equal-status check.
	 */
	private int dpStatus;
	private DpRewardListener rewardListener;
	private boolean isProgressRunning;
	/**
	 * Time left in the current circle; onTick writes it, so a paused circle resumes from here
	 * instead of from the full timeLimit.
	 */
	private long remainingMillis;
	private CountDownTimer tipTimer;
	private CountDownTimer progressTimer;
	/**
	 * Zero turns off the five-second automatic draw started after the last circle.
	 */
	private int endRewardEnabled;
	private boolean isTipTimerRunning;
	private LottieDrawable lottieDrawable;
	/**
	 * Last type passed to playRewardAnimation; the Lottie listener branches on it, 0 for the gold
	 * animation and 1 for the looping end animation.
	 */
	private int rewardType;
	private String goldText;
	private ObjectAnimator addGoldAnimator;
	private ObjectAnimator rootAnimator;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowLayoutParams;
	/**
	 * Volatile because the snap thread polls it while the UI thread clears it on touch, hide or
	 * removal.
	 */
	private volatile boolean isSnapping;
	/**
	 * Last window position, reused by showFloatingWindow only when greater than zero.
	 */
	private int savedX;
	private int savedY;
	/**
	 * Pixels moved per snap step, negative toward the left side.
	 */
	private int mStep;
	private int mScreenWidth;
	private float downRawX;
	private float downRawY;
	private float curRawX;
	private float curRawY;
	private Runnable edgeSnapRunnable;

	/**
	 * Signature of onClick, built once when the class loads and passed to the around-advice on
	 * every click.
	 */
	private static JoinPoint.StaticPart onClickJoinPoint;

	static {
		Factory factory = new Factory("RewardCircleView.java", RewardCircleView.class);
		onClickJoinPoint = factory.makeSJP("method-execution", factory
				.makeMethodSig("1", "onClick", "com.brivalio.video.show.ui.view.RewardCircleView", "android.view.View", "v", "", "void"), 539);
	}

	/**
	 * Inflates the layout and adds the window right away, so the widget is visible before initData
	 * runs.
	 */
	public RewardCircleView(Activity activity, DpRewardListener listener) {
		this.activity = activity;
		this.rewardListener = listener;
		initViews();
	}

	private void startProgressTimer() {
		// Stops a second CountDownTimer from being started while one is running.
		if (isProgressRunning) {
			return;
		}
		stopProgressTimer();
		isProgressRunning = true;
		int interval = 100;
		// Counts down from remainingMillis rather than the full limit, and ticks every 100 ms.
		progressTimer = new CountDownTimer(remainingMillis, interval) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (isActivityGone()) return;
				remainingMillis = millisUntilFinished;
				// Progress is measured against the full limit, so a resumed circle keeps its
				// place: with timeLimit 30 and 12000 ms left, (30000 - 12000) / 30000 * 100 gives
				// 60.
				int progress = (int) ((timeLimit * 1000f - millisUntilFinished) / (timeLimit * 1000f) * 100f);
				setProgress(progress);
			}
			@Override
			public void onFinish() {
				if (isActivityGone()) return;
				remainingMillis = 0;
				stopProgressTimer();
				// Setting the field directly, without the reset that setDpStatus(-1) runs, means
				// the next call cannot be dropped as a repeat of status 2.
				dpStatus = -1;
				setDpStatus(2);
			}
		}.start();
	}

	private void startCircleProgress() {
		DpLogger.log(TAG, "---startCircleProgress---");
		// With no time left and every circle done, this goes straight to the completed state
		// instead of starting an empty timer; advanceCircle clamps the count, so it stays at
		// totalCircles.
		if (remainingMillis <= 0 && circlesNum == totalCircles) {
			setDpStatus(2);
		} else {
			startProgressTimer();
		}
	}

	/**
	 * Created once. It slides addGoldTv down 80 px over 600 ms, shows it when the slide starts and
	 * hides it again when the slide ends.
	 */
	private void setupAddGoldAnimator() {
		if (addGoldAnimator == null) {
			addGoldAnimator = ObjectAnimator.ofFloat(addGoldTv, "translationY", 0, 80);
			addGoldAnimator.setDuration(600);
			addGoldAnimator.setInterpolator(new LinearInterpolator());
		}
		addGoldAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (isActivityGone() || addGoldTv == null) return;
				addGoldTv.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				if (isActivityGone() || addGoldTv == null) return;
				addGoldTv.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
	}

	/**
	 * Clears the visual state of one circle and refills remainingMillis; circlesNum is left alone,
	 * and status -1 zeroes it first.
	 */
	private void resetView() {
		DpLogger.log(TAG, "---resetView---");
		//还原
		setProgress(0);
		stopProgressTimer();
		// This converts seconds to milliseconds, e.g. 30 becomes 30000.
		remainingMillis = timeLimit * 1000;
		if (progressNumTv != null) {
			progressNumTv.setVisibility(View.VISIBLE);
			progressNumTv.setText(circlesNum + "/" + totalCircles);
		}
		if (redPacketImg != null) {
			redPacketImg.setVisibility(View.VISIBLE);
		}
		if (lottieDrawable != null) {
			lottieDrawable.endAnimation();
		}
		if (animationView != null) {
			animationView.setVisibility(View.GONE);
		}
		if (endProgressIv != null) {
			endProgressIv.setVisibility(View.INVISIBLE);
		}
		if (tipsTextTv != null) {
			tipsTextTv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * remainingMillis keeps the value from the last tick, so a later status 1 continues the same
	 * circle.
	 */
	private void pauseCircleProgress() {
		DpLogger.log(TAG, "---pauseCircleProgress---");
		stopProgressTimer();
		stopTipTimer();
	}

	private void stopTipTimer() {
		isTipTimerRunning = false;
		if (tipTimer != null) {
			tipTimer.cancel();
			tipTimer = null;
		}
	}

	private void startTipTimer() {
		// Runs only when the end draw is enabled and no tip timer is already counting.
		if (isTipTimerRunning || endRewardEnabled == 0) {
			return;
		}
		stopTipTimer();
		isTipTimerRunning = true;
		// onTick does nothing; only the end of the five seconds matters, and a click in between
		// can cancel it.
		tipTimer = new CountDownTimer(5000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}
			@Override
			public void onFinish() {
				if (isActivityGone()) return;
				stopTipTimer();
				if (rewardListener != null) {
					rewardListener.onDrawRewardReached();
				}
			}
		}.start();
	}

	private void setupAnimationListener() {
		if (lottieDrawable == null) return;
		// Only one listener is active, because playRewardAnimation removes all listeners before
		// this one is added.
		lottieDrawable.addAnimatorListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (isActivityGone()) return;
				if (redPacketImg != null) {
					redPacketImg.setVisibility(View.GONE);
				}
				// Type 0 shows the "+gold" text together with the Lottie start.
				if (rewardType == 0) {
					playGoldAnimation();
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (isActivityGone()) return;
				// Only the one-shot type 0 restores the red packet; the type 1 animation loops, so
				// its end is not normally reached.
				if (rewardType == 0) {
					if (animationView != null && lottieDrawable != null) {
						animationView.setVisibility(View.GONE);
					}
					if (redPacketImg != null) {
						redPacketImg.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	private void snapToEdge(int moveX) {
		// The side is chosen from the finger's raw X: on a 1080 px screen, a release at 300 gives
		// step -80 and slides left.
		if (moveX < mScreenWidth / 2) {
			mStep = -80;
		} else {
			mStep = 80;
		}
		isSnapping = true;
		if (null == edgeSnapRunnable) {
			edgeSnapRunnable = new Runnable() {
				@Override
				public void run() {
					// Starting at x = 500 and moving left, the loop goes 420, 340, 260, 180, 100,
					// 20, then -60 is clamped to 0 and the loop stops after 7 steps of about 10
					// ms.
					while (isSnapping) {
						mWindowLayoutParams.x = mWindowLayoutParams.x + mStep;
						if (mWindowLayoutParams.x <= 0) {
							mWindowLayoutParams.x = 0;
							isSnapping = false;
						} else if (mWindowLayoutParams.x >= mScreenWidth) {
							mWindowLayoutParams.x = mScreenWidth;
							isSnapping = false;
						}
						if (rootView != null && mWindowManager != null) {
							if (!isViewAttached()) {
								mWindowManager.addView(rootView, mWindowLayoutParams);
							}
							// The layout update is posted to rootView so that the WindowManager
							// call runs on the view's thread and not on this worker.
							rootView.post(new Runnable() {
								@Override
								public void run() {
									mWindowManager.updateViewLayout(rootView,
											mWindowLayoutParams);
								}
							});
							// Saving each step means a later showFloatingWindow reopens the window
							// where the snap left it.
							savedX = mWindowLayoutParams.x;
							savedY = mWindowLayoutParams.y;
							try {
								Thread.sleep(10);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Leaves the loop once removeWindowView has cleared rootView or the
							// manager.
							break;
						}
					}
				}
			};
		}
		// Each snap starts a new thread that reuses the cached runnable.
		new Thread(edgeSnapRunnable).start();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void showFloatingWindow() {
		// Builds the window only while no manager is held; hideView clears the manager, so
		// attachActivity can add the window again.
		if (mWindowManager == null && rootView != null) {
			mScreenWidth = ScreenUtils.getScreenWidth(activity);
			mWindowLayoutParams = new WindowManager.LayoutParams();
			if (activity instanceof Activity){
				mWindowManager = activity.getWindowManager();
				mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
			} else {
				mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
				} else {
					mWindowLayoutParams.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
				}
			}
			mWindowLayoutParams.format = PixelFormat.RGBA_8888;
			mWindowLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mWindowLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			// A saved position of 0, as after snapping to the left side, falls back to the
			// default: on a 1080 px screen that is 1080 / 30 = 36.
			mWindowLayoutParams.x = savedX > 0 ? savedX : mScreenWidth / 30;
			mWindowLayoutParams.y = savedY > 0 ? savedY : ScreenUtils.getScreenHeight(activity) / 2;
			mWindowLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			mWindowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// Measuring with no limits gives a measured size before layout, which the touch
			// handler uses to centre the window on the finger.
			rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			try {
				Log.e(TAG, "initView addView mRootLay mContext = " + activity);
				// A failed addView is logged and not rethrown, so construction continues without a
				// visible window.
				mWindowManager.addView(rootView, mWindowLayoutParams);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "initView addView Exception  e = " + e.getMessage());
			}
			contentLay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float moveX = event.getRawX();
					float moveY = event.getRawY();
					// The window is centred on the finger and raised 25 px.
					mWindowLayoutParams.x = (int) event.getRawX()
							- rootView.getMeasuredWidth() / 2;
					mWindowLayoutParams.y = (int) event.getRawY()
							- rootView.getMeasuredHeight() / 2 - 25;
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							// A touch stops a snap still in progress, so the finger moves the window.
							isSnapping = false;
							curRawX = moveX;
							curRawY = moveY;
							downRawX = moveX;
							downRawY = moveY;
							break;
						}
						case MotionEvent.ACTION_MOVE: {
							curRawX = moveX;
							curRawY = moveY;
							// Movement of up to 20 px on both axes counts as a tap, so the window
							// stays put.
							if (Math.abs(curRawX - downRawX) <= 20
									&& Math.abs(curRawY - downRawY) <= 20) {
								break;
							}
							if (rootView != null) {
								if (!isViewAttached()) {
									mWindowManager.addView(rootView, mWindowLayoutParams);
								}
								mWindowManager.updateViewLayout(rootView,
										mWindowLayoutParams);
							}
							break;
						}
						case MotionEvent.ACTION_UP: {
							// A release within 20 px of the down point skips snapping.
							if (Math.abs(curRawX - downRawX) < 20
									&& Math.abs(curRawY - downRawY) < 20) {
								break;
							}
							snapToEdge((int)moveX);
							break;
						}
						default:
							break;
					}
					// Returning false lets the view handle the event as well, so a tap still
					// reaches onClick.
					return false;
				}
			});
			contentLay.setOnClickListener(this);
		}
	}

	/**
	 * Clears rootView and the manager, so the snap loop stops and showFloatingWindow will not add
	 * this view again.
	 */
	private void removeWindowView() {
		isSnapping = false;
		if (mWindowManager != null && rootView != null) {
			mWindowManager.removeViewImmediate(rootView);
			rootView = null;
			mWindowManager = null;
		}
	}

	private void playRewardAnimation(int type) {
		rewardType = type;
		// rewardType is stored before this check, so the listener's branch follows the latest
		// request even if nothing plays.
		if (animationView == null || activity == null) return;
		animationView.setVisibility(View.VISIBLE);
		if (lottieDrawable == null) {
			lottieDrawable = new LottieDrawable();
		}
		if (lottieDrawable.isAnimating()) {
			lottieDrawable.cancelAnimation();
		}
		// Removing old listeners before setupAnimationListener adds a new one keeps each start
		// from firing the callbacks twice.
		lottieDrawable.removeAllAnimatorListeners();
		if (type == 0) {
			// Compositions load asynchronously and start playing once applied; a type other than 0
			// or 1 only shows the empty view.
			LottieCompositionFactory.fromAsset(activity, "dp_reward.json")
					.addListener(resource -> applyStartComposition(resource));
		} else if (type == 1) {
			LottieCompositionFactory.fromAsset(activity, "dp_reward_end.json")
					.addListener(resource -> applyEndComposition(resource));
		}
		animationView.setImageDrawable(lottieDrawable);
		setupAnimationListener();
	}

	private void advanceCircle() {
		// The count is clamped, so repeated status 2 or 3 calls never pass totalCircles: with 3
		// circles, 2 becomes 3 and completes, and a later call stays at 3.
		circlesNum++;
		circlesNum = Math.min(circlesNum, totalCircles);
		if (progressNumTv != null) {
			progressNumTv.setText(circlesNum + "/" + totalCircles);
		}
		if (circlesNum == totalCircles) {
			setProgress(100);
			if (progressNumTv != null) {
				progressNumTv.setVisibility(View.GONE);
			}
			if (endProgressIv != null) {
				endProgressIv.setVisibility(View.VISIBLE);
			}
			if (tipsTextTv != null) {
				tipsTextTv.setVisibility(View.VISIBLE);
				// The tip is shown for 3 seconds after the last circle.
				ThreadUtils.runOnUiThreadDelayed(new DelayedRunnable() {
					@Override
					public void run() {
						if (isActivityGone()) return;
						if (tipsTextTv != null) {
							tipsTextTv.setVisibility(View.INVISIBLE);
						}
					}
				}, 3000);
			}
			playRewardAnimation(1);
			startTipTimer();
		} else {
			// Before the last circle the listener is told that one circle is done.
			if (rewardListener != null) {
				rewardListener.onCircleComplete();
			}
		}
	}

	private void stopProgressTimer() {
		isProgressRunning = false;
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	private void setProgress(int progress) {
		if (progressBar != null) {
			progressBar.setProgressNormal(progress);
		}
	}

	private void playGoldAnimation() {
		// Nothing plays until showGold has supplied text: "50" is shown as "+50".
		if (addGoldTv == null || TextUtils.isEmpty(goldText)) return;
		if (addGoldAnimator != null) {
			addGoldTv.setText("+" + goldText);
			addGoldAnimator.start();
		}
	}

	private void applyStartComposition(LottieComposition resource) {
		lottieDrawable.setComposition(resource);
		// A repeat count of 0 plays the start composition once, so its end restores the red
		// packet.
		lottieDrawable.setRepeatCount(0);
		lottieDrawable.playAnimation();
	}

	private boolean isActivityGone() {
		// Every timer, delayed task and animation callback checks this first, because they can
		// fire after the activity is closing.
		return activity == null || activity.isFinishing() || activity.isDestroyed();
	}

	@Override
	public void onClick(View v) {
		// The click is wrapped in a join point and closure and handed to the around-advice, which
		// runs onClickAdvice through the closure.
		JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
		RewardCircleViewClickClosure clickClosure = new RewardCircleViewClickClosure(new Object[] {this, v, joinPoint});
		AspectRunner.aspectOf().aroundClick(clickClosure.linkClosureAndJoinPoint(69648));
	}

	final static void onClickAdvice(RewardCircleView target, View v, JoinPoint joinPoint) {
		// Without login the click does nothing.
		if(!LoginChecker.isLogin()){
			return;
		}
		// The reward can be claimed only after completion (status 2) with every circle done.
		// Stopping the tip timer keeps onDrawRewardReached from firing a second time.
		if (target.dpStatus == 2 && target.circlesNum == target.totalCircles) {
			if (target.rewardListener != null) {
				target.stopTipTimer();
				target.rewardListener.onDrawRewardReached();
			}
		} else {
			TipsDialogHelper.showTip("转满3圈即可领取高额奖励哦～");
		}
	}

	private void initViews() {
		if (activity == null) return;
		// Inflated with no parent because the view is added straight to the WindowManager.
		rootView = LayoutInflater.from(activity).inflate(R.layout.view_dp_reward_circle, null);
		contentLay = rootView.findViewById(R.id.contentLay);
		redPacketImg = rootView.findViewById(R.id.red_packet_img);
		animationView = rootView.findViewById(R.id.animation_view);
		progressBar = rootView.findViewById(R.id.progressbar);
		progressNumTv = rootView.findViewById(R.id.progressNumTv);
		tipsTextTv = rootView.findViewById(R.id.tipsTextTv);
		endProgressIv = rootView.findViewById(R.id.endProgressIv);
		addGoldTv = rootView.findViewById(R.id.addGoldAnimXTv);
		// Html.FROM_HTML_MODE_COMPACT turns the HTML in the string resource into styled text.
		tipsTextTv.setText(Html.fromHtml(activity.getString(R.string.home_reward_tips),
				Html.FROM_HTML_MODE_COMPACT));
		dpStatus = -1;
		setupAddGoldAnimator();
		showFloatingWindow();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private boolean isViewAttached() {
		// Guards the addView calls in the drag and snap code, so the view is not added twice.
		if (rootView == null) {
			return false;
		}
		return rootView.isAttachedToWindow();
	}

	private void applyEndComposition(LottieComposition resource) {
		lottieDrawable.setComposition(resource);
		// A repeat count of -1 makes the end animation loop until playRewardAnimation cancels it.
		lottieDrawable.setRepeatCount(-1);
		lottieDrawable.playAnimation();
	}

	public void setDpStatus(int status) {
		// A repeated status is ignored; after 2, both pause (0) and start (1) are ignored too, so
		// a finished round stays finished until -1, 3 or 4 arrives.
		if (dpStatus == status) return;
		if (dpStatus == 2&&(status==0||status==1)){
			return;
		}
		DpLogger.log(TAG, "---setDpStatus---status==" + status);
		dpStatus = status;
		// A status outside -1 to 4 is stored but triggers no action.
		switch (status) {
			case -1:
				circlesNum = 0;
				resetView();
				break;
			case 0:
				pauseCircleProgress();
				break;
			case 1:
				startCircleProgress();
				break;
			case 2:
			case 3:
				advanceCircle();
				break;
			case 4:
				resetView();
				break;
		}
	}

	public void hideView() {
		try {
			Log.e(TAG, "hideView  mWindowManager = " + mWindowManager + " mRootView = " + rootView);
			isSnapping = false;
			// rootView is kept, unlike in removeWindowView, so attachActivity can show the same
			// widget again.
			if (mWindowManager != null && rootView != null) {
				mWindowManager.removeViewImmediate(rootView);
				mWindowManager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "hideView Exception = " + e.getMessage());
		}
	}

	public void initData(HomePageBean homeBean) {
		DpLogger.log(TAG, "---initData---");
		// The first start after this runs a full circle of timeLimit seconds.
		timeLimit = homeBean.getZqj_time();
		totalCircles = homeBean.getZqj_num();
		circlesNum = homeBean.getCircles_num();
		remainingMillis = timeLimit * 1000;
		endRewardEnabled = homeBean.getZj_kai_guan();
	}

	public void onDestroy() {
		if (orientationListener != null) {
			orientationListener.disable();
			orientationListener = null;
		}
		if (rootAnimator != null) {
			rootAnimator.cancel();
			rootAnimator = null;
		}
		// Both timers are stopped before the view is removed, so none of their callbacks run
		// afterward; removal errors are only logged.
		stopProgressTimer();
		stopTipTimer();
		try {
			removeWindowView();
			DpLogger.log(TAG, "onDestroy removeView mRootLay ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void attachActivity(FragmentActivity activity) {
		try {
			// Layout params are rebuilt for the new activity from savedX and savedY when those are
			// set.
			this.activity = activity;
			showFloatingWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showGold(String goldText) {
		// The text is used when the Lottie start callback fires, not right away.
		this.goldText = goldText;
		playRewardAnimation(0);
	}


	public int getDpStatus() {
		return dpStatus;
	}
}
