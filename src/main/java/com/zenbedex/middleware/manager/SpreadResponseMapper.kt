/*
 * Turns one spread response into a Completable for queryQuoteSpread. With an entity and a known
 * type, it replaces that type's in-memory list and saves the list as JSON under the type's key;
 * otherwise it logs the code and error. Both paths complete normally, so a bad response neither
 * fails the stream nor triggers a retry.
 */
package com.zenbedex.middleware.manager

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.misc.SpreadTypeResp
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class SpreadResponseMapper(private val spreadType: Int) :
    Function<Data<SpreadTypeResp>, CompletableSource> {

    override fun apply(respData: Data<SpreadTypeResp>): CompletableSource {
        val spreadKeyName = SpreadCalculator.spreadKeyName(spreadType)
        if (respData.hasEntity() && spreadKeyName.isNotEmpty()) {
            val spreadList = respData.entity.spread
            SpreadCalculator.spreadListArray.put(spreadType, spreadList)
            val value = JsonUtil.toJson(spreadList)
            SpreadCalculator.spreadConfig.putString(spreadKeyName, value)
        } else {
            LoggerFacade.error("fail to update quote spread = $spreadType, code = ${respData.code}, error = ${respData.error}")
        }
        return Completable.complete()
    }
}
