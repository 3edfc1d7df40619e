/*
 * Gson-mapped response holding a numeric code, a message and a nested result that carries one yzm
 * string.
 */
package com.garrilix.common.model.videoshow

import com.google.gson.annotations.SerializedName

data class VerificationCodeModel(
    @SerializedName("code") var code :Int = 0,
    @SerializedName("msg") var msg : String = "",
    @SerializedName("result") var result: Result =  Result()
){
    data class Result(
        @SerializedName("yzm") var yzm : String = ""
    )
}
