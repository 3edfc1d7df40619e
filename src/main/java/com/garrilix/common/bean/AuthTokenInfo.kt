package com.garrilix.common.bean

/** A one-click phone auth token and the account it belongs to. */
data class AuthTokenInfo(val token: String, val accessToken: String, val openId: String)
