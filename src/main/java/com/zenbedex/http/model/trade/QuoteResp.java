/*
 * Immutable quote value holding a current price and a change ratio.
 */
package com.zenbedex.http.model.trade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class QuoteResp implements Serializable {
  /**
   * The JSON keys are the numbers "1" and "7" rather than field names, so renaming a field has no
   * effect on the wire format.
   */
  @SerializedName("1") public final double currentPrice; // 现价
  @SerializedName("7") public final double changeRatio; // 涨跌幅

  public QuoteResp(double currentPrice, double changeRatio) {
    this.currentPrice = currentPrice;
    this.changeRatio = changeRatio;
  }
}
