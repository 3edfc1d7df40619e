package com.garrilix.common.event

/** EventBus event: the sign-in reminder was added to the calendar, or not. */
data class SignCalendarRemindEvent(val isSuccess: Boolean)
