package com.garrilix.common.bean

/** Where a dialog's bottom ad shows: in a dialog or not, the module it belongs to, and an id. */
data class BottomADParam(val isDialog: Boolean, val module_type: String, val did: String)
