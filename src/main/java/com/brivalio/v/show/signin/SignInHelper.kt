package com.brivalio.v.show.signin

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.brivalio.v.show.ui.dialog.PartWithdrawDialog
import com.brivalio.v.show.ui.dialog.UserSignInBalanceDialog
import com.garrilix.common.bean.NewerSevenSignInBean
import com.garrilix.common.event.SignCalendarRemindEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.HttpClient
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ResultListener

/**
 * The seven-day sign-in dialog of the home page and what it starts: "continue to withdraw" takes the
 * sign-in balance out (backend `signin/withdraw`) and shows the amount paid; a reminder added to the
 * calendar is reported to the backend (`signin/remind`). The page hears 1 (the balance was withdrawn)
 * and 3 (the dialog is done, the page's popups may go on).
 */
class SignInHelper private constructor() {
    private var page: Fragment? = null

    /** While [fragment], the last page attached, lives, the helper hears whether the sign-in reminder was added. */
    fun attach(fragment: Fragment) {
        page = fragment
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && page === fragment) {
                page = null
                EventBus.getDefault().unregister(this)
            }
        })
    }

    /** Shows the dialog of [bean], the server's sign-in answer; [flag] is true when the home page asks. */
    fun showSevenSignInDialog(
        activity: AppCompatActivity, fragment: Fragment, bean: NewerSevenSignInBean, flag: Boolean, callback: (Int) -> Unit
    ) {
        UserSignInBalanceDialog.show(activity, fragment, bean.dialogType, bean.balance, bean.extraFlag, bean.url,
            bean.extraText, { if (it == 1) withdraw(activity, callback) else callback(it) }, { callback(3) })
    }

    private fun withdraw(activity: AppCompatActivity, callback: (Int) -> Unit) {
        HttpClient.post("signin/withdraw", emptyMap(), JsonObject::class.java, ResultListener<JsonObject>({
            callback(1)
            PartWithdrawDialog.show(activity, it.get("amount").asString, it.get("balance").asString) { callback(3) }
        }, {
            ToastHelper.showToast(it.msg)
            callback(3)
        }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignCalendarRemindEvent(event: SignCalendarRemindEvent) {
        if (event.isSuccess) HttpClient.post("signin/remind", emptyMap(), JsonObject::class.java, ResultListener<JsonObject>({}, {}))
    }

    companion object {
        private val instance = SignInHelper()

        fun getInstance() = instance
    }
}
