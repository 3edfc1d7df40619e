package com.garrilix.common.bean

/** A reward video request: its position code and ad type. */
class RewardVideoParam {
    var position: Int = 0
    var type: Int = 0
}
