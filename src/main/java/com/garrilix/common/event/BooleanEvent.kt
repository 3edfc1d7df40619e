package com.garrilix.common.event

/** EventBus event carrying one flag (the home page posts true once its RTA step is done). */
data class BooleanEvent(val value: Boolean)
