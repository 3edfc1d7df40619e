/*
 * The yuanbao tab built on WithdrawTabBinding. Its three taps go to the ProxyClick, and after the
 * shared WeChat/Alipay pass it fills slots 2 and 3.
 */
package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.brivalio.v.show.ui.fragment.GoldCoinFragment;

/** fragment_gold_coin: the yuanbao balance and its worth in yuan. */
public class FragmentGoldCoinBinding extends WithdrawTabBinding {
    private GoldCoinFragment.ProxyClick mClick;

    public FragmentGoldCoinBinding(DataBindingComponent component, View root) {
        super(component, root);
        // These lambdas read mClick at tap time, so setClick must come before the first tap.
        btnWithdraw.setOnClickListener(v -> mClick.onWithdrawClick());
        tvWechat.setOnClickListener(v -> mClick.setWechatBinding());
        tvAlipay.setOnClickListener(v -> mClick.resetWechatBinding());
    }

    public void setClick(GoldCoinFragment.ProxyClick click) {
        mClick = click;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        if (mViewModel == null) return;
        text(2, tvNum, mViewModel.getYbNum());
        text(3, tvYuan, mViewModel.getYuanText());
    }
}
