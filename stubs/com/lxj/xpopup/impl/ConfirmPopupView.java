// Stand-in for XPopup (com.lxj.xpopup) ConfirmPopupView: the popup XPopup.Builder.asConfirm builds.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Shows the bind layout, whose tv_title, tv_content, tv_cancel and tv_confirm take the given texts
 * (an empty text keeps the layout's own). Confirm dismisses and calls the confirm listener; cancel
 * dismisses and calls the cancel listener, if any.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId, CharSequence title, CharSequence content,
                            CharSequence cancelText, CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tv_title, title);
        text(R.id.tv_content, content);
        text(R.id.tv_cancel, cancelText).setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) cancelListener.onCancel();
        });
        text(R.id.tv_confirm, confirmText).setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) confirmListener.onConfirm();
        });
        if (isHideCancel) findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }

    private TextView text(int id, CharSequence text) {
        TextView view = findViewById(id);
        if (!TextUtils.isEmpty(text)) view.setText(text);
        return view;
    }
}
