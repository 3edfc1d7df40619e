/*
 * Response holder with code, message and a nested nullable boolean result defaulting to false.
 */
package com.garrilix.common.model.videoshow

data class YiDunVerifyModel(
    var code : Int = 0,
    var msg: String = "",
    var result: Result = Result(),
) {
    data class Result(
        var result: Boolean? = false
    )
}
