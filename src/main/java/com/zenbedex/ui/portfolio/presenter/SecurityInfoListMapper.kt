/*
 * Converts a market provider response into SecurityBasicInfo objects, copying name, market code,
 * stock code and type from each entry in order; a single stateless instance is shared.
 */
package com.zenbedex.ui.portfolio.presenter

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.http.model.portfolio.SecurityInfoResp
import com.zenbedex.middleware.http.action.ActionException
import io.reactivex.functions.Function

internal class SecurityInfoListMapper : Function<Data<List<SecurityInfoResp>>, List<SecurityBasicInfo>> {
  companion object {
    val instance: SecurityInfoListMapper = SecurityInfoListMapper()
  }

  @Throws(Exception::class)
  override fun apply(listData: Data<List<SecurityInfoResp>>): List<SecurityBasicInfo> {
    // A failed response becomes an ActionException with its code and error, which the Rx chain
    // delivers as onError.
    if (listData.isSuccess.not()) {
      throw ActionException(listData.code, listData.error)
    }
    // A successful response with a null entity gives an empty list, not an error.
    val resultList = listData.entity ?: return emptyList()
    // Presized to the response count, since exactly one item is built per entry.
    val basicInfoList = ArrayList<SecurityBasicInfo>(resultList.size)
    for (securityInfoResp in resultList) {
      basicInfoList.add(
        SecurityBasicInfo.newBuilder().securityName(securityInfoResp.stockName)
          .marketCode(securityInfoResp.marketCode).securityCode(securityInfoResp.stockCode)
          .securityType(securityInfoResp.stockType).build()
      )
    }
    return basicInfoList
  }
}
