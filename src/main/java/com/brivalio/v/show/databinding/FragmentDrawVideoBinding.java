/*
 * Binding for the home draw-video page. The constructor finds the views and sends the popup,
 * yuanbao-reward and both withdraw taps to the fragment. executeBindings reads ten LiveData from
 * the view model, each in its own slot: the first seven feed text and the last three feed
 * visibility. setViewModel requests a rebind and setFragment does not, since the click lambdas
 * read mFragment at tap time.
 */
package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.brivalio.v.show.R;
import com.brivalio.v.show.ui.fragment.HomeDrawVideoFragment;
import com.brivalio.v.show.viewmodel.HomeDrawVideoViewModel;
import com.brivalio.video.show.ui.view.BarrageView;
import com.brivalio.video.show.ui.view.WithdrawGuideView;

/** Binding of fragment_draw_video: the home page's balances, countdown, withdraw entries, popup and reward overlay. */
public class FragmentDrawVideoBinding extends ViewDataBinding {
    public final View rootLay, signInLay, signInBtn, ybRewardIv, ybTargetView, goldRewardIv, goldTargetView,
            rewardMaskView, goldRewardLay, ybRewardLay, popupLay;
    public final TextView signMoneyTv, goldTv, ybTv, goldWithdrawTv, ybWithdrawTv, ybCountdownTv, goldRewardTv,
            ybRewardTv, popupCountdownTv, ybRewardBtn;
    public final FrameLayout rewardAnimLay;
    public final WithdrawGuideView withdrawGuideView;
    public final BarrageView barrageView;
    private HomeDrawVideoFragment mFragment;
    private HomeDrawVideoViewModel mViewModel;

    public FragmentDrawVideoBinding(DataBindingComponent component, View root) {
        // 10 local fields, one for each LiveData slot registered in executeBindings.
        super(component, root, 10);
        // rootLay is the root view itself, not a child found by id.
        rootLay = root;
        signInLay = root.findViewById(R.id.signInLay);
        signInBtn = root.findViewById(R.id.signInBtn);
        ybRewardIv = root.findViewById(R.id.ybRewardIv);
        ybTargetView = root.findViewById(R.id.ybTargetView);
        goldRewardIv = root.findViewById(R.id.goldRewardIv);
        goldTargetView = root.findViewById(R.id.goldTargetView);
        rewardMaskView = root.findViewById(R.id.rewardMaskView);
        goldRewardLay = root.findViewById(R.id.goldRewardLay);
        ybRewardLay = root.findViewById(R.id.ybRewardLay);
        popupLay = root.findViewById(R.id.popupLay);
        signMoneyTv = root.findViewById(R.id.signMoneyTv);
        goldTv = root.findViewById(R.id.goldTv);
        ybTv = root.findViewById(R.id.ybTv);
        goldWithdrawTv = root.findViewById(R.id.goldWithdrawTv);
        ybWithdrawTv = root.findViewById(R.id.ybWithdrawTv);
        ybCountdownTv = root.findViewById(R.id.ybCountdownTv);
        goldRewardTv = root.findViewById(R.id.goldRewardTv);
        ybRewardTv = root.findViewById(R.id.ybRewardTv);
        popupCountdownTv = root.findViewById(R.id.popupCountdownTv);
        ybRewardBtn = root.findViewById(R.id.ybRewardBtn);
        rewardAnimLay = root.findViewById(R.id.rewardAnimLay);
        withdrawGuideView = root.findViewById(R.id.withdrawGuideView);
        barrageView = root.findViewById(R.id.barrageView);
        // Each lambda reads mFragment when tapped, so taps before setFragment, or after it is set
        // to null, do nothing.
        popupLay.setOnClickListener(v -> { if (mFragment != null) mFragment.onPopupClick(); });
        ybRewardBtn.setOnClickListener(v -> { if (mFragment != null) mFragment.onYbRewardClick(); });
        goldWithdrawTv.setOnClickListener(v -> { if (mFragment != null) mFragment.toGoldWithdraw(); });
        ybWithdrawTv.setOnClickListener(v -> { if (mFragment != null) mFragment.toYbWithdraw(); });
        setRootTag(root);
    }

    public void setFragment(HomeDrawVideoFragment fragment) {
        mFragment = fragment;
    }

    public void setViewModel(HomeDrawVideoViewModel viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        HomeDrawVideoViewModel vm = mViewModel;
        // Without a view model this is ten nulls: every slot is unregistered, the texts are
        // cleared and the three toggled views are hidden.
        LiveData<?>[] data = vm == null ? new LiveData<?>[10] : new LiveData<?>[] {vm.getGoldText(), vm.getYbGoldText(),
                vm.getGoldWithdrawText(), vm.getYbWithdrawText(), vm.getYbCountdownText(), vm.getGoldRewardText(),
                vm.getYbRewardText(), vm.getShowGoldWithdraw(), vm.getShowYbWithdraw(), vm.getShowYbCountdown()};
        // Parallel to data, so index i shows data[i]. goldWithdrawTv, ybWithdrawTv and
        // ybCountdownTv each appear twice: at 2 to 4 for their text and at 7 to 9 for their
        // visibility.
        TextView[] views = {goldTv, ybTv, goldWithdrawTv, ybWithdrawTv, ybCountdownTv, goldRewardTv, ybRewardTv,
                goldWithdrawTv, ybWithdrawTv, ybCountdownTv};
        for (int i = 0; i < data.length; i++) {
            // Registering slot i lets a later change of that LiveData trigger a rebind, provided a
            // lifecycle owner is set on the binding.
            updateLiveDataRegistration(i, data[i]);
            Object value = data[i] == null ? null : data[i].getValue();
            // Slots 0 to 6 hold String text and 7 to 9 hold Boolean flags; for example, slot 8
            // (showYbWithdraw) false or null hides ybWithdrawTv.
            if (i < 7) TextViewBindingAdapter.setText(views[i], (String) value);
            else views[i].setVisibility(safeUnbox((Boolean) value) ? View.VISIBLE : View.GONE);
        }
    }
}
