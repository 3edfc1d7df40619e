/*
 * The constructor looks up the views of activity_web_tool once, on top of the title bar, web view
 * and progress views that WebPageBinding finds. The setters write straight to the views and never
 * wait for executeBindings, which does nothing.
 */
package com.garrilix.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.garrilix.common.R;

/** The binding of activity_web_tool. */
public class ActivityWebToolBinding extends WebPageBinding {
    @NonNull
    public final Background backgroundView;
    @NonNull
    public final View contentLayout;
    /**
     * Private, so setStatusText is the only way to write the error text.
     */
    private final TextView tvStatus;

    /** The background include: only its root is used. */
    public static class Background {
        private final View root;

        Background(View root) {
            this.root = root;
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    public ActivityWebToolBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The include is wrapped so that callers reach its root through getRoot(), the same way as
        // with LayoutTitleBarBinding.
        backgroundView = new Background(root.findViewById(R.id.backgroundView));
        contentLayout = root.findViewById(R.id.contentLayout);
        tvStatus = root.findViewById(R.id.tvStatus);
    }

    public void setTitleBarTransparent(boolean transparent) {
        setTitleBarBackground(transparent);
    }

    /** The load error shown over the page; empty hides it. */
    public void setStatusText(String statusText) {
        tvStatus.setText(statusText);
    }
}
