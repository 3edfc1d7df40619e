package unnamed

/** The result of an Alipay authorisation, handed on through the app-wide view model's alipayAuth. */
data class AlipayAuthEvent(val authCode: String, val userId: String, val extra: String)
