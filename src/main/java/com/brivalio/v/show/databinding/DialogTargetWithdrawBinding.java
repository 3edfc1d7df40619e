/*
 * Binding for the target-withdraw dialog. setClick stores the ActionHandler and requests a rebind.
 * executeBindings then attaches the withdraw and close listeners, built from whichever handler is
 * current at that pass.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.dialog.TargetWithdrawDialog;

/** Binding of dialog_target_withdraw: the withdraw button and the close button call {@code click}. */
public class DialogTargetWithdrawBinding extends ViewDataBinding {
    public final TextView tvMoney;
    public final View tvWithdraw;
    private final View ivClose;
    private TargetWithdrawDialog.ActionHandler mClick;

    public DialogTargetWithdrawBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvMoney = root.findViewById(R.id.tvMoney);
        tvWithdraw = root.findViewById(R.id.tvWithdraw);
        ivClose = root.findViewById(R.id.ivClose);
        setRootTag(root);
    }

    public void setClick(TargetWithdrawDialog.ActionHandler click) {
        mClick = click;
        requestRebind();
    }

    public TargetWithdrawDialog.ActionHandler getClick() {
        return mClick;
    }

    @Override
    protected void executeBindings() {
        // Copied to a local so the lambdas keep this pass's handler; a null handler clears both
        // listeners instead of leaving the old ones in place.
        TargetWithdrawDialog.ActionHandler click = mClick;
        tvWithdraw.setOnClickListener(click == null ? null : v -> click.onWithdraw());
        ivClose.setOnClickListener(click == null ? null : v -> click.onClose());
    }
}
