/*
 * Looks up security info for a list of stock codes by querying the market provider on the io
 * scheduler and converting the response through SecurityInfoListMapper; one stateless shared
 * instance is reused.
 */
package com.zenbedex.ui.portfolio.presenter

import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.middleware.http.ProviderHolder
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

internal class SecurityInfoFetcher : Function<List<String>, Single<List<SecurityBasicInfo>>> {
  companion object {
    val instance: SecurityInfoFetcher = SecurityInfoFetcher()
  }

  @Throws(Exception::class)
  override fun apply(stockCodes: List<String>): Single<List<SecurityBasicInfo>> {
    return ProviderHolder.marketProvider.querySecurityInfo(stockCodes)
      .subscribeOn(Schedulers.io())
      .map(SecurityInfoListMapper.instance)
  }
}
