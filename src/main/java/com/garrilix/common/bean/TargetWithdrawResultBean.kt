package com.garrilix.common.bean

/** A paid 1-yuan withdrawal: the amount paid. */
data class TargetWithdrawResultBean(var money: String? = null)
