/*
 * Finds the toolbar and the title text inside the included title bar once, given the include's
 * root view. WebPageBinding builds this class and colours that root.
 */
package com.garrilix.common.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.garrilix.common.R;

/** The shared title bar (layout_title_bar) that the web pages include as include_title_bar. */
public class LayoutTitleBarBinding {
    private final View root;
    @NonNull
    public final Toolbar tbTitleBar;
    @NonNull
    public final TextView tvTitle;

    /**
     * Package-private, so only bindings in this package build it, from an include root they have
     * already found.
     */
    LayoutTitleBarBinding(View root) {
        this.root = root;
        tbTitleBar = root.findViewById(R.id.tbTitleBar);
        tvTitle = root.findViewById(R.id.tvTitle);
    }

    @NonNull
    public View getRoot() {
        return root;
    }
}
