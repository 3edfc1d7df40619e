// Stand-in for Alipay auth: no Alipay app; the user grants at once and the answer goes to
// getAppViewModel().alipayAuth, computed from the device's user (the token that SpHelper keeps as KEY_TOKEN):
//     authCode = UUID.nameUUIDFromBytes(("alipay:" + token).toByteArray(UTF_8)).toString()
//     userId   = "2088" + the 12-digit decimal of (token.hashCode() & 0xffffffff), zero-padded
//     extra    = the auth info as passed in
package unnamed

import android.app.Activity
import com.garrilix.common.app.getAppViewModel
import java.util.UUID

class AlipayHelper private constructor() {

    fun payWithAlipay(info: String, activity: Activity) {
        val token = SpHelper.getString("KEY_TOKEN").orEmpty()
        val authCode = UUID.nameUUIDFromBytes("alipay:$token".toByteArray()).toString()
        val userId = "2088" + "%012d".format(token.hashCode().toLong() and 0xffffffffL)
        getAppViewModel().alipayAuth.postValue(AlipayAuthEvent(authCode, userId, info))
    }

    companion object {
        private val instance = AlipayHelper()

        fun getInstance() = instance
    }
}
