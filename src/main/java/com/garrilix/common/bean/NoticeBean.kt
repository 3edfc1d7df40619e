package com.garrilix.common.bean

/** EventBus event: the balances as the home page shows them, with their units. */
data class NoticeBean(val goldText: String, val ybGoldText: String, val goldUnit: String, val ybGoldUnit: String)
