package com.garrilix.common.event

/** EventBus event: a reward video finished; [type] of the request (16000), its [code] (see [RewardEventCode]) and the ad's eCPM. */
data class DpRewardEvent(val type: Int, val code: Int, val ecpm: String)
