package com.garrilix.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.garrilix.common.R;
import com.garrilix.hlxs.activity.ToolWebActivity;

/** The binding of activity_web. */
public class ActivityWebBinding extends WebPageBinding {
    @NonNull
    public final View webContainer;

    public ActivityWebBinding(DataBindingComponent component, View root) {
        super(component, root);
        webContainer = root.findViewById(R.id.webContainer);
    }

    /** The page's activity answers the page's file requests. */
    public void setActivity(ToolWebActivity activity) {
        webView.setMActivity(activity);
    }

    public void setTitleBarBgIsAlpha(boolean alpha) {
        setTitleBarBackground(alpha);
    }

    /** No view of the layout shows the url. */
    public void setUrl(String url) {
    }
}
