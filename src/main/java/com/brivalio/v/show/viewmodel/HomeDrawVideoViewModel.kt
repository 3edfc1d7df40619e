package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.FailedTypeBean
import com.garrilix.common.bean.HomeCircleRedBean
import com.garrilix.common.bean.HomePageBean
import com.garrilix.common.bean.NewerSevenSignInBean
import com.garrilix.common.bean.RedPacketBean
import com.garrilix.common.bean.RtaIsTargetBean
import com.garrilix.common.network.HttpClient
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ResultListener

/**
 * The home page's requests (backend `home/...`, see stubs/backend/HomeApi.kt) and the texts it shows.
 * A failed request posts [failedData] with its name; the sign-in, RTA and new-user answers post
 * null instead, which the page takes as "go on without it".
 */
class HomeDrawVideoViewModel : BaseViewModel() {
    val goldText = MutableLiveData<String>()
    val ybGoldText = MutableLiveData<String>()
    val goldWithdrawText = MutableLiveData<String>()
    val ybWithdrawText = MutableLiveData<String>()
    val ybCountdownText = MutableLiveData<String>()
    val goldRewardText = MutableLiveData<String>()
    val ybRewardText = MutableLiveData<String>()
    val showYbCountdown = MutableLiveData<Boolean>()
    val showGoldWithdraw = MutableLiveData<Boolean>()
    val showYbWithdraw = MutableLiveData<Boolean>()

    val failedData = MutableLiveData<FailedTypeBean>()
    val homePageData = MutableLiveData<HomePageBean>()
    val circleRedData = MutableLiveData<HomeCircleRedBean>()
    val circleRewardData = MutableLiveData<HomeCircleRedBean>()
    val circleRedIdData = MutableLiveData<HomeCircleRedBean>()
    val ybRewardData = MutableLiveData<HomeCircleRedBean>()
    val newUserRedData = MutableLiveData<RedPacketBean?>()
    val sevenSignInData = MutableLiveData<NewerSevenSignInBean?>()
    val rtaTargetData = MutableLiveData<RtaIsTargetBean?>()

    /** [type] "1" when the page's yuanbao countdown has run out, else "0". */
    fun requestPageData(type: String) = post("home/page", homePageData, "requestPageData", "type" to type)

    /** [redId] "0": one more circle is rewarded; another id claims that circle red. */
    fun requestCircleRed(redId: String) = post("home/circleReward", circleRewardData, "requestHomeCircleRed", "red_id" to redId)

    /** [redId] "0": issues the round's red worth [ecpm]; another id pays it at the reward video's [ecpm]. */
    fun requestDrawVideoRed(ecpm: String, redId: String) =
        post("home/drawVideoRed", circleRedData, "requestDrawVideoRed", "ecpm" to ecpm, "red_id" to redId)

    /** Two steps: [redId] "0" issues a red worth [adEcpm] (answer isGetRedId); its id then pays it. */
    fun requestRedByEcpm(ecpm: String, redId: String, adEcpm: String) =
        post("home/redByEcpm", circleRedIdData, "requestHomeXiaoERed", "ecpm" to ecpm, "red_id" to redId, "ad_ecpm" to adEcpm)

    fun requestYbReward(ecpm: String) = post("home/ybReward", ybRewardData, "requestCircleYuanBao", "ecpm" to ecpm)

    fun requestNewUserRed() = post("home/newUserRed", newUserRedData, null)

    fun requestSevenSignIn() = post("signin/seven", sevenSignInData, null)

    fun requestRtaTarget() = post("home/rtaTarget", rtaTargetData, null)

    fun reportVideoPlay() = post<Any>("home/videoPlay", null, "reportVideoPlay")

    /** Posts the answer to [data]; a failure posts [callType] to [failedData], or null to [data] without one. */
    private inline fun <reified T> post(path: String, data: MutableLiveData<T>?, callType: String?, vararg params: Pair<String, String>) =
        HttpClient.post(path, mapOf(*params), T::class.java, ResultListener<T>({ data?.value = it }, {
            if (callType == null) data?.value = null else failedData.value = FailedTypeBean(callType)
        }))
}
