package com.garrilix.common.bean

/**
 * The seven-day sign-in answer that the home page hands to the sign-in dialog: [dialogType] 1 continue
 * to withdraw, 2 remind me, 3 come back tomorrow; [extraFlag] true when this answer signed the user in.
 */
data class NewerSevenSignInBean(
    var dialogType: Int? = null, var balance: String? = null, var extraFlag: Boolean? = null, var url: String? = null,
    var extraText: String? = null, var signDays: Int = 0, var todayMoney: String? = null
)
