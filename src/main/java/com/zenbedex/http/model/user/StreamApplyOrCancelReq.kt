/*
 * Request body for applying for or cancelling a stream on the given settlement account string.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class StreamApplyOrCancelReq(
    //提交类型 1：申请流，2：撤消流
    @SerializedName("type")
    val submitType: Int,
    @SerializedName("settleacct")
    val settleAccount: String
)
