package com.garrilix.common.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.garrilix.common.bean.AuthTokenInfo
import com.garrilix.common.bean.WechatUserInfo
import com.garrilix.common.model.videoshow.RedPaperModel
import com.garrilix.common.model.videoshow.YiDunAuthModel
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.callback.livedata.event.EventLiveData
import unnamed.AlipayAuthEvent

/**
 * App-wide state and events shared by the pages and dialogs: one instance, kept in the
 * application's store (see [getAppViewModel]); [AppKT]'s events live here too.
 */
class AppViewModel : BaseViewModel() {
    /** The last withdraw list (red packets and yuanbao tiers). */
    val redPaperResult = EventLiveData<RedPaperModel.Result>()

    /** A WeChat authorisation code. */
    val wechatCode = EventLiveData<String>()
    val loginResult = EventLiveData<WechatUserInfo>()
    val yiDunAuth = EventLiveData<YiDunAuthModel>()

    /** Identity verification finished: the withdrawal waiting for it goes on. */
    val realNameState = EventLiveData<Boolean>()
    val wechatBound = MutableLiveData<Boolean>()
    val alipayBound = MutableLiveData<Boolean>()
    val authTokenEvent = EventLiveData<AuthTokenInfo>()
    val withdrawUnlock = MutableLiveData<Boolean>()
    val sjtxAdEvent = MutableLiveData<Boolean>()
    val alipayAuth = EventLiveData<AlipayAuthEvent>()

    /** True: back closes the web page at once instead of stepping back through its history. */
    val finishWebDirectly = MutableLiveData<Boolean>()
    val withDrawDialogState = MutableLiveData<Boolean>()
    val pendingRedPaper = MutableLiveData<Int>()

    /** The main page to switch to, and the withdraw dialog's tab to open (0 gold, 1 yuanbao). */
    val withdrawPage = EventLiveData<Int>()
    val withdrawType = EventLiveData<Int>()

    internal val dialogStateEvent = EventLiveData<Int>()
    internal val withdrawGuideEvent = EventLiveData<Int>()
}

fun getAppViewModel(): AppViewModel = ViewModelProvider(CommonApp.instance).get(AppViewModel::class.java)

class AppKT {
    companion object {
        /** 0 new-user reward video, 1 request the new-user red, 2/3 another dialog shown/closed, 4 next popup. */
        val dialogStateEvent: EventLiveData<Int>
            get() = getAppViewModel().dialogStateEvent

        /** 1 hides the withdraw guide. */
        val withdrawGuideEvent: EventLiveData<Int>
            get() = getAppViewModel().withdrawGuideEvent
    }
}
