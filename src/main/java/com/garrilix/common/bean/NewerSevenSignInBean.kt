package com.garrilix.common.bean

/** The seven-day sign-in answer that the home page hands to the sign-in dialog. */
class NewerSevenSignInBean
