/*
 * The red-packet tab built on WithdrawTabBinding. It shows tvToday and sends its four taps to the
 * ClickHandler. After the shared pass it fills slots 2 to 7 of the eight, and its rule link opens
 * the URL directly instead of going through the view model.
 */
package com.brivalio.v.show.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.brivalio.v.show.ui.fragment.RedPaperFragment;
import com.brivalio.v.show.viewmodel.RedPaperViewModel;

import unnamed.UrlNavigator;

/** fragment_red_paper: the gold balance in yuan and in gold, today's withdrawers, the button text and the bonus video. */
public class FragmentRedPaperBinding extends WithdrawTabBinding {
    private RedPaperFragment.ClickHandler mClick;

    public FragmentRedPaperBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvToday.setVisibility(View.VISIBLE);
        btnWithdraw.setOnClickListener(v -> mClick.onWithdrawClick());
        tvWechat.setOnClickListener(v -> mClick.onSwitchOn());
        tvAlipay.setOnClickListener(v -> mClick.onSwitchOff());
        tvSjtx.setOnClickListener(v -> mClick.onRewardAdClick());
    }

    /** The red-packet page opens its rule page itself. */
    @Override
    void onRuleClick(String url) {
        // The cast requires the root's Context to be a FragmentActivity.
        UrlNavigator.getInstance().open(url, (androidx.fragment.app.FragmentActivity) getRoot().getContext());
    }

    public RedPaperFragment.ClickHandler getClick() {
        return mClick;
    }

    public void setClick(RedPaperFragment.ClickHandler click) {
        mClick = click;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        RedPaperViewModel vm = mViewModel;
        if (vm == null) return;
        // Here tvNum gets the yuan text and tvYuan gets getYbNum, the reverse of what
        // FragmentGoldCoinBinding puts in them.
        text(2, tvNum, vm.getYuanText());
        text(3, tvYuan, vm.getYbNum());
        text(4, tvToday, vm.getTodayWithdrawText());
        text(5, btnWithdraw, vm.getButtonText());
        // Shown only while the switch is true and disabled once today's flag is true; null counts
        // as false in both.
        tvSjtx.setVisibility(flag(6, vm.getSjtxSwitch()) ? View.VISIBLE : View.GONE);
        tvSjtx.setEnabled(!flag(7, vm.getSjtxTodayFlag()));
    }
}
