package com.brivalio.v.show.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.brivalio.v.show.R;
import com.brivalio.v.show.viewmodel.RedPaperViewModel;

/**
 * The views of layout_withdraw_tab, the body of fragment_red_paper and fragment_gold_coin, and what both
 * show of their RedPaperViewModel: the WeChat / Alipay choice (WeChat only while the amount allows it).
 * The rule link hands the rule URL to the view model's openUrl.
 */
public abstract class WithdrawTabBinding extends ViewDataBinding {
    public final RecyclerView rvRedPaper;
    final TextView tvNum, tvYuan, tvToday, tvWechat, tvAlipay, tvSjtx, btnWithdraw;
    RedPaperViewModel mViewModel;

    WithdrawTabBinding(DataBindingComponent component, View root) {
        super(component, root, 8);
        rvRedPaper = root.findViewById(R.id.rvRedPaper);
        tvNum = root.findViewById(R.id.tvNum);
        tvYuan = root.findViewById(R.id.tvYuan);
        tvToday = root.findViewById(R.id.tvToday);
        tvWechat = root.findViewById(R.id.tvWechat);
        tvAlipay = root.findViewById(R.id.tvAlipay);
        tvSjtx = root.findViewById(R.id.tvSjtx);
        btnWithdraw = root.findViewById(R.id.btnWithdraw);
        root.findViewById(R.id.tvRule).setOnClickListener(v -> onRuleClick(mViewModel.getGuiZeUrl().getValue()));
        setRootTag(root);
    }

    void onRuleClick(String url) {
        mViewModel.getOpenUrl().setValue(url);
    }

    public RedPaperViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(RedPaperViewModel viewModel) {
        mViewModel = viewModel;
        requestRebind();
    }

    /** Slot [slot] observes [data]; its text (or none) goes to [view]. */
    void text(int slot, TextView view, LiveData<String> data) {
        updateLiveDataRegistration(slot, data);
        TextViewBindingAdapter.setText(view, data.getValue());
    }

    boolean flag(int slot, LiveData<Boolean> data) {
        updateLiveDataRegistration(slot, data);
        return safeUnbox(data.getValue());
    }

    @Override
    protected void executeBindings() {
        if (mViewModel == null) return;
        boolean wechat = flag(0, mViewModel.getWechatSelected());
        tvWechat.setSelected(wechat);
        tvAlipay.setSelected(!wechat);
        tvWechat.setEnabled(flag(1, mViewModel.getAlipaySelected()));
    }
}
