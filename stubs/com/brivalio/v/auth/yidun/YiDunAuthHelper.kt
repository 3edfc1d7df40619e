// Stand-in for the Netease (Yidun) one-click phone auth: no carrier; the auth passes at once and the answer goes
// to getAppViewModel().yiDunAuth, computed from the device's user (the token that SpHelper keeps as KEY_TOKEN):
//     token       = UUID.nameUUIDFromBytes(("yidun:" + token).toByteArray(UTF_8)).toString()
//     accessToken = UUID.nameUUIDFromBytes(("yidun-access:" + token).toByteArray(UTF_8)).toString()
package com.brivalio.v.auth.yidun

import android.app.Activity
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.model.videoshow.YiDunAuthModel
import java.util.UUID
import unnamed.SpHelper

class YiDunAuthHelper private constructor() {

    /** With [verify] false only warms the phone number up (nothing to warm here); with true the auth runs. */
    fun startAuth(activity: Activity, verify: Boolean) {
        if (verify) startPreAuth(activity)
    }

    /** Runs the auth with the phone number fetched ahead. */
    fun startPreAuth(activity: Activity) {
        val token = SpHelper.getString("KEY_TOKEN").orEmpty()
        getAppViewModel().yiDunAuth.postValue(YiDunAuthModel(
            UUID.nameUUIDFromBytes("yidun:$token".toByteArray()).toString(),
            UUID.nameUUIDFromBytes("yidun-access:$token".toByteArray()).toString()))
    }

    companion object {
        private val instance = YiDunAuthHelper()

        fun getInstance() = instance
    }
}
