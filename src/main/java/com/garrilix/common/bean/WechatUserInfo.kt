package com.garrilix.common.bean

/** The WeChat user after a login. */
data class WechatUserInfo(val openId: String, val nickName: String, val headImgUrl: String)
