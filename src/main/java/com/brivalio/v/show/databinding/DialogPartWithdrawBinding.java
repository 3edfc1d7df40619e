/*
 * Hand-written binding for the partial-withdraw dialog. It looks up the number flip view and the
 * daily amount text once and binds no variables, so executeBindings has nothing to do.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivalio.v.show.R;
import com.garrilix.common.widget.NumberFlipView;

/** Binding of dialog_part_withdraw. */
public class DialogPartWithdrawBinding extends ViewDataBinding {
    public final NumberFlipView numberFlipView;
    public final TextView tvDayRentMoney;

    public DialogPartWithdrawBinding(DataBindingComponent component, View root) {
        // 0 local fields: nothing here observes LiveData.
        super(component, root, 0);
        numberFlipView = root.findViewById(R.id.numberFlipView);
        tvDayRentMoney = root.findViewById(R.id.tvDayRentMoney);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }
}
