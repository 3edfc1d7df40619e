/*
 * Binds the view model and this fragment into the data-bound layout, so the layout's handlers
 * reach the logout and back methods; initData then asks the view model for the user's info.
 */
package com.brivalio.v.show.ui.fragment

import android.os.Bundle
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.FragmentUsersettingBinding
import com.garrilix.common.destroy.UserMeSettingModel
import com.garrilix.mvvm.base.BaseDbFragment

/** The user page: the nickname from the server, logout and back. */
class UserSettingFragment : BaseDbFragment<UserMeSettingModel, FragmentUsersettingBinding>() {
    override fun layoutId() = R.layout.fragment_usersetting

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setModel(mViewModel)
        mDatabind.setFragment(this)
    }

    override fun initData() = mViewModel.requestUserInfo()

    fun onLogoutClick() = mViewModel.logout()

    fun onBackClick() = mActivity.onBackPressed()
}
