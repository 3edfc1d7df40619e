/*
 * Binding for the drama-unlock dialog. Its two setters store a value and request a rebind.
 * executeBindings then wires close and the scale button to the ClickHandler and shows or hides the
 * tip according to normal mode.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.dialog.DramaUnlockDialog;

/** Binding of dialog_unlock_drama: close and the video button go to the click handler; the tip shows in normal mode. */
public class DialogUnlockDramaBinding extends ViewDataBinding {
    /**
     * adContainer, the unlock count and the tip are public for the dialog's own use;
     * executeBindings touches only the tip's visibility.
     */
    public final FrameLayout adContainer;
    public final View scaleButton;
    public final TextView unlockCountView;
    public final TextView tipView;
    private final View ivClose;
    private DramaUnlockDialog.ClickHandler mClickHandler;
    private Boolean mNormalMode;

    public DialogUnlockDramaBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        adContainer = root.findViewById(R.id.adContainer);
        scaleButton = root.findViewById(R.id.scaleButton);
        unlockCountView = root.findViewById(R.id.unlockCountView);
        tipView = root.findViewById(R.id.tipView);
        ivClose = root.findViewById(R.id.ivClose);
        setRootTag(root);
    }

    public void setClickHandler(DramaUnlockDialog.ClickHandler clickHandler) {
        mClickHandler = clickHandler;
        requestRebind();
    }

    public void setNormalMode(Boolean normalMode) {
        mNormalMode = normalMode;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        DramaUnlockDialog.ClickHandler handler = mClickHandler;
        // A null handler removes both listeners, so taps do nothing until a handler is set.
        ivClose.setOnClickListener(handler == null ? null : v -> handler.close());
        scaleButton.setOnClickListener(handler == null ? null : v -> handler.watchAd());
        // safeUnbox turns a null mNormalMode into false, so the tip stays hidden until normal mode
        // is set to true.
        tipView.setVisibility(safeUnbox(mNormalMode) ? View.VISIBLE : View.GONE);
    }
}
