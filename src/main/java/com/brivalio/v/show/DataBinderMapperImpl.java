package com.brivalio.v.show;

import androidx.databinding.DataBinderMapper;

/**
 * The app's one binding mapper: DataBindingUtil.bind / inflate ask it for the binding of a layout.
 * Each binding layout (root tagged android:tag="layout/NAME_0") is registered with one line, e.g.
 * {@code put(R.layout.fragment_usersetting, FragmentUsersettingBindingImpl::new);}. The pattern of a
 * hand-written binding class is in the doc comment of androidx.databinding.ViewDataBinding (stubs/).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
        put(R.layout.dialog_user_sign_in_balance, com.brivalio.v.show.databinding.DialogUserSignInBalanceBinding::new);
        put(R.layout.dialog_part_withdraw, com.brivalio.v.show.databinding.DialogPartWithdrawBinding::new);
        put(R.layout.fragment_draw_video, com.brivalio.v.show.databinding.FragmentDrawVideoBinding::new);
        put(R.layout.dialog_target_withdraw, com.brivalio.v.show.databinding.DialogTargetWithdrawBinding::new);
        put(R.layout.fragment_usersetting, com.brivalio.v.show.databinding.FragmentUsersettingBindingImpl::new);
        put(R.layout.activity_web_tool, com.garrilix.common.databinding.ActivityWebToolBinding::new);
        put(R.layout.activity_web, com.garrilix.common.databinding.ActivityWebBinding::new);
        put(R.layout.dialog_unlock_drama, com.brivalio.v.show.databinding.DialogUnlockDramaBinding::new);
        put(R.layout.fragment_red_paper, com.brivalio.v.show.databinding.FragmentRedPaperBinding::new);
        put(R.layout.fragment_gold_coin, com.brivalio.v.show.databinding.FragmentGoldCoinBinding::new);
        put(R.layout.fragment_withdraw_deposit, com.brivalio.v.show.databinding.FragmentWithdrawDepositBindingImpl::new);
    }
}
