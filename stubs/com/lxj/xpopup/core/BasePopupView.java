// Stand-in for XPopup (com.lxj.xpopup) BasePopupView: a popup laid over its activity's content view.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * show() adds the popup over android.R.id.content of the activity its context belongs to; the first
 * show inflates getImplLayoutId() into it and calls onCreate(), every show then calls onShow() and
 * doAfterShow(). dismiss() removes it and calls onDismiss(); onDestroy() follows at once when the
 * builder asked for isDestroyOnDismiss, else when the activity is destroyed. As a LifecycleOwner it is
 * CREATED from the first show, RESUMED while shown, CREATED again once dismissed and DESTROYED at the end.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private View implView;
    private boolean created, showing, destroyed;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setBackgroundColor(0x7F000000); // the dimmed shadow behind the content
        setClickable(true); // taps beside the content do not fall through to the page below
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    public View getPopupImplView() {
        return implView;
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** Places the content inside the popup; the placement variants set their gravity or size. */
    protected void applyPlacement(FrameLayout.LayoutParams params) {
        params.gravity = android.view.Gravity.CENTER;
    }

    public BasePopupView show() {
        if (showing || destroyed) return this;
        Activity activity = activityOf(getContext());
        ViewGroup content = activity.findViewById(android.R.id.content);
        boolean first = !created;
        if (first && getImplLayoutId() != 0) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) implView.getLayoutParams();
            applyPlacement(params);
            addView(implView, params);
        }
        content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (first) {
            created = true;
            lifecycle.setCurrentState(Lifecycle.State.CREATED);
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        dismiss();
                        destroy();
                    }
                });
            }
            onCreate();
        }
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        onShow();
        doAfterShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        ((ViewGroup) getParent()).removeView(this);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) destroy();
    }

    private void destroy() {
        if (destroyed || !created) return;
        destroyed = true;
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        onDestroy();
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void doAfterShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** Bounds the content by getMaxWidth() / getMaxHeight() (0 = unbounded). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (implView == null || (getMaxWidth() <= 0 && getMaxHeight() <= 0)) return;
        ViewGroup.LayoutParams params = implView.getLayoutParams();
        implView.measure(getChildMeasureSpec(bounded(widthMeasureSpec, getMaxWidth()), 0, params.width),
                getChildMeasureSpec(bounded(heightMeasureSpec, getMaxHeight()), 0, params.height));
    }

    private static int bounded(int spec, int max) {
        if (max <= 0 || (MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(spec) <= max)) {
            return spec;
        }
        return MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) throw new IllegalStateException("a popup needs an Activity context");
        return (Activity) context;
    }
}
