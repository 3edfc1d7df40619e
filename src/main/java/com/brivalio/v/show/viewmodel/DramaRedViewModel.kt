package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.drama.DramaRedBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.HttpClient
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ResultListener

/**
 * A drama's unlock with the backend: [requestRed] gets the red packet of a watched unlock video
 * (`drama/red`), [unlockDrama] unlocks the listed episodes with it (`drama/unlock`); both answers
 * arrive on [getRedLiveData].
 */
class DramaRedViewModel : BaseViewModel() {
    private val red = MutableLiveData<DramaRedBean?>()

    fun getRedLiveData() = red

    fun requestRed(type: String, ecpm: String, redId: String, adEcpm: String, extra: String) = post(
        "drama/red", mapOf("type" to type, "ecpm" to ecpm, "red_id" to redId, "ad_ecpm" to adEcpm, "extra" to extra)
    )

    fun unlockDrama(type: String, adEcpm: String, redId: String, extra: String, dramaId: String, episodes: String) = post(
        "drama/unlock", mapOf(
            "type" to type, "ad_ecpm" to adEcpm, "red_id" to redId, "extra" to extra,
            "drama_id" to dramaId, "episodes" to episodes
        )
    )

    private fun post(path: String, params: Map<String, String>) = HttpClient.post(path, params, DramaRedBean::class.java,
        ResultListener<DramaRedBean>({ red.value = it }, { ToastHelper.showToast(it.msg) }))
}
