// Stand-in for Alipay auth: no Alipay app; the user grants at once and the answer goes to
// getAppViewModel().alipayAuth, computed from the auth info the backend issued and the device's user (the token
// that SpHelper keeps as KEY_TOKEN):
//     authCode = "ac-" + the auth info's target_id
//     userId   = "2088" + the 12-digit decimal of (token.hashCode() & 0xffffffff), zero-padded
//     extra    = the auth info as passed in
package unnamed

import android.app.Activity
import com.garrilix.common.app.getAppViewModel

class AlipayHelper private constructor() {

    fun payWithAlipay(info: String, activity: Activity) {
        val token = SpHelper.getString("KEY_TOKEN").orEmpty()
        val authCode = "ac-" + info.substringAfter("target_id=").substringBefore('&')
        val userId = "2088" + "%012d".format(token.hashCode().toLong() and 0xffffffffL)
        getAppViewModel().alipayAuth.postValue(AlipayAuthEvent(authCode, userId, info))
    }

    companion object {
        private val instance = AlipayHelper()

        fun getInstance() = instance
    }
}
