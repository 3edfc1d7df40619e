package com.garrilix.common.event

/** The codes a reward video is requested with; its [DpRewardEvent] carries the same code back. */
object RewardEventCode {
    const val CIRCLE_RED = 1081
    const val YB_REWARD = 1082
    const val NEW_USER_RED = 1083
    const val UNLOCK_WITHDRAW = 1084
    const val SJTX_AD = 1085
    const val VIDEO_WATCHED = 1086
}
