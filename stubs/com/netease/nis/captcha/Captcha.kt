// Stand-in for the Netease (Yidun) captcha SDK: no captcha server and no challenge to solve. validate() reports
// ready, then a passed check, then the close. The validate token is derived from the captcha id,
//     validate = "v-" + captchaId
// so the backend stand-in can check a submitted (validate, captchaId) pair.
package com.netease.nis.captcha

import android.os.Handler
import android.os.Looper

class Captcha private constructor() {
    enum class CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    private lateinit var configuration: CaptchaConfiguration

    fun init(configuration: CaptchaConfiguration): Captcha {
        this.configuration = configuration
        return this
    }

    fun validate() {
        val captchaId = configuration.captchaId
        val listener = configuration.listener ?: return
        Handler(Looper.getMainLooper()).post {
            listener.onReady()
            listener.onValidate("true", "v-$captchaId", "")
            listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE)
        }
    }

    companion object {
        private val instance = Captcha()

        @JvmStatic
        fun getInstance() = instance
    }
}
