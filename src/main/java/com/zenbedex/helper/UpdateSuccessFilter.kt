/*
 * Lets through only responses whose isSuccess flag is true; every other response is dropped from
 * the stream.
 */
package com.zenbedex.helper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.misc.UpdateInfoResp

import io.reactivex.functions.Predicate

object UpdateSuccessFilter : Predicate<Data<UpdateInfoResp>> {
    override fun test(respData: Data<UpdateInfoResp>): Boolean {
        return respData.isSuccess
    }
}
