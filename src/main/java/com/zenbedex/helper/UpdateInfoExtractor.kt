/*
 * Maps a Data wrapper to its UpdateInfoResp entity, so later steps receive the bare update info.
 */
package com.zenbedex.helper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.misc.UpdateInfoResp

import io.reactivex.functions.Function

object UpdateInfoExtractor : Function<Data<UpdateInfoResp>, UpdateInfoResp> {
    override fun apply(respData: Data<UpdateInfoResp>): UpdateInfoResp {
        return respData.entity
    }
}
