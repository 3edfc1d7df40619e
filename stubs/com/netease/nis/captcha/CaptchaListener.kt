// Stand-in for the Netease (Yidun) captcha SDK's listener.
package com.netease.nis.captcha

interface CaptchaListener {
    fun onReady()

    fun onValidate(result: String, validate: String, msg: String)

    fun onError(code: Int, msg: String)

    fun onClose(closeType: Captcha.CloseType)
}
