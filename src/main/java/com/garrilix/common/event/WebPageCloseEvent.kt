package com.garrilix.common.event

/** EventBus event: a web page closed; [pageName] names it (e.g. "DT-WebViewActivity"). */
data class WebPageCloseEvent(val pageName: String?)
