package com.garrilix.common.event

/** EventBus event: the ad requested with [adCode] is showing, or has closed. */
class VerifyEvent(@JvmField val adCode: Int, @JvmField val isShowing: Boolean)
