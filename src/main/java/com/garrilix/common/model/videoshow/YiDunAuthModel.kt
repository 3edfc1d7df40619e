/*
 * Holds a token and an access token, both defaulting to empty strings.
 */
package com.garrilix.common.model.videoshow

data class YiDunAuthModel(
    var token : String = "",
    var accessToken : String = ""
)
