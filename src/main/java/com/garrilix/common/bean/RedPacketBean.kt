package com.garrilix.common.bean

/** The new-user red: the gold it paid. */
data class RedPacketBean(var hongbao_gold: String = "")
