package com.garrilix.common.bean

/** Whether the user is a target of the 1-yuan withdraw offer. */
data class RtaIsTargetBean(var is_rta_target: Boolean? = null)
