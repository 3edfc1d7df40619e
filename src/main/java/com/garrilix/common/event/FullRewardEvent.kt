package com.garrilix.common.event

/** EventBus event: a full-screen video finished; its [type], [code] (6000) and the ad's eCPM. */
data class FullRewardEvent(val type: Int, val code: Int, val ecpm: String)
