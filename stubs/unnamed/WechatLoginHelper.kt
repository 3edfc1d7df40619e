// Stand-in for WeChat login: no WeChat app; the user grants at once and the auth code goes to
// getAppViewModel().wechatCode, computed from the device's user (the token that SpHelper keeps as KEY_TOKEN):
//     code = UUID.nameUUIDFromBytes(("wechat:" + token).toByteArray(UTF_8)).toString()
package unnamed

import android.app.Activity
import com.garrilix.common.app.getAppViewModel
import java.util.UUID

class WechatLoginHelper private constructor() {

    fun login(activity: Activity?) {
        val token = SpHelper.getString("KEY_TOKEN").orEmpty()
        getAppViewModel().wechatCode.postValue(UUID.nameUUIDFromBytes("wechat:$token".toByteArray()).toString())
    }

    companion object {
        private val instance = WechatLoginHelper()

        fun getInstance() = instance
    }
}
