/*
 * Binds the wallet view model and a click proxy into the layout; the wallet reloads on each resume
 * and on pull-to-refresh, and the proxy switches mode or acts on it. Submit opens the withdraw
 * dialog in withdraw mode, else deposits and shows the success dialog after the server confirms.
 */
package com.brivalio.v.show.ui.fragment

import android.os.Bundle
import com.brivalio.v.show.R
import com.brivalio.v.show.databinding.FragmentWithdrawDepositBinding
import com.brivalio.v.show.ui.dialog.DepositSuccessDialog
import com.brivalio.v.show.ui.dialog.WithDrawDialog
import com.brivalio.v.show.viewmodel.WithdrawDepositViewModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

/** The wallet page: the balance to withdraw, or the pending red paper to deposit into it. */
class WithdrawDepositFragment : BaseDbFragment<WithdrawDepositViewModel, FragmentWithdrawDepositBinding>() {
    override fun layoutId() = R.layout.fragment_withdraw_deposit

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setProxyClick(ProxyClick())
        // The refresh indicator is finished at once, not when the load answers.
        mDatabind.refreshLayout.setOnRefreshListener { mViewModel.load(); it.finishRefresh() }
    }

    override fun onResume() {
        super.onResume()
        mViewModel.load()
    }

    private fun showWithdrawDialog() = WithDrawDialog(mActivity, 0) {}.show()

    inner class ProxyClick {
        fun clickAvatar() = BaseReplaceFragmentActivity.showFragment(UserSettingFragment(), mActivity)

        fun clickWithdraw() = mViewModel.load("withdraw")

        fun clickDeposit() = mViewModel.load("deposit")

        fun clickSubmit() {
            // load sets mode before its request, so this follows the tab last tapped even while
            // its answer is pending.
            if (mViewModel.mode == "withdraw") showWithdrawDialog()
            else mViewModel.deposit { DepositSuccessDialog(mActivity).show() }
        }

        fun clickWithdrawButton() = showWithdrawDialog()
    }
}
