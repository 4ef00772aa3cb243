/*
 * Never throws. A response that is success but not strict success keeps flowing with its msg
 * replaced by a fixed failure text. Every other response passes unchanged.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.trade.PositionSummaryResp
import io.reactivex.functions.Function

internal object PositionSummaryStrictCheck : Function<PositionSummaryResp, PositionSummaryResp> {

  override fun apply(response: PositionSummaryResp): PositionSummaryResp {
    return checkStrictSuccess(response)
  }

  fun checkStrictSuccess(resp: PositionSummaryResp): PositionSummaryResp {
    if (resp.isSuccess() && !resp.isStrictSuccess()) {

      resp.msg = "query ipo subscribe info is failed, errorMsg = "
          .plus("is not strict success")
    }
    return resp
  }
}
