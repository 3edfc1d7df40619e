/*
 * Base class for both web page bindings. The constructor finds the title bar include, web view,
 * progress bar and translucent layer by id and tags the root, so a subclass calls super first and
 * then finds its own views.
 */
package com.garrilix.common.databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrilix.common.R;
import com.garrilix.common.webview.CommonWebView;

/** What the bindings of the two web pages share; their variables set the views at once. */
public abstract class WebPageBinding extends ViewDataBinding {
    @NonNull
    public final LayoutTitleBarBinding includeTitleBar;
    @NonNull
    public final CommonWebView webView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final View flTranslucent;

    WebPageBinding(DataBindingComponent component, View root) {
        // Zero local field ids: no observable fields are watched, so nothing schedules a rebind.
        super(component, root, 0);
        includeTitleBar = new LayoutTitleBarBinding(root.findViewById(R.id.include_title_bar));
        webView = root.findViewById(R.id.webView);
        progressBar = root.findViewById(R.id.progressBar);
        flTranslucent = root.findViewById(R.id.flTranslucent);
        setRootTag(root);
    }

    void setTitleBarBackground(boolean transparent) {
        // True makes the bar see-through over the page; false paints it plain white.
        includeTitleBar.getRoot().setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
    }

    @Override
    protected void executeBindings() {
    }
}
