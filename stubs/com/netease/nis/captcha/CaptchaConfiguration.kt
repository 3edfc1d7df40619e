// Stand-in for the Netease (Yidun) captcha SDK's configuration: it keeps the captcha id and the listener; the
// display settings (size, mode, timeout, debug) have nothing to act on here.
package com.netease.nis.captcha

import android.content.Context

class CaptchaConfiguration private constructor(val captchaId: String, val listener: CaptchaListener?) {
    enum class ModeType { MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE }

    class Builder {
        private var captchaId = ""
        private var listener: CaptchaListener? = null

        fun captchaId(captchaId: String) = apply { this.captchaId = captchaId }

        fun size(size: String) = this

        fun mode(mode: ModeType) = this

        fun listener(listener: CaptchaListener?) = apply { this.listener = listener }

        fun timeout(timeout: Long) = this

        fun debug(debug: Boolean) = this

        fun build(context: Context) = CaptchaConfiguration(captchaId, listener)
    }
}
