package com.garrilix.common.bean

/** A failed home page request, named by [callType] (e.g. "requestPageData"). */
data class FailedTypeBean(var callType: String = "")
