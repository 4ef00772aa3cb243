/*
 * Response model for a new IPO order, holding a nested data object with an order ID and an
 * error_times string.
 */
package com.zenbedex.http.model.user;

import com.google.gson.annotations.SerializedName;

public class NewIpoResp {
  @SerializedName("data") private final Data data;
  @SerializedName("error_times") public final String errorTimes;

  /**
   * Leaves both fields null, so getOrderId returns null.
   */
  public NewIpoResp() {
    this.data = null;
    this.errorTimes = null;
  }

  /**
   * Checks data for null before reading it, so a response without data gives a null order ID
   * instead of throwing.
   */
  public String getOrderId() {
    return data == null ? null : data.orderId;
  }

  /**
   * Wraps the given orderId in a fresh Data object.
   */
  public NewIpoResp(String orderId, String errorTimes) {
    this.data = new Data(orderId);
    this.errorTimes = errorTimes;
  }

  private static class Data {
    @SerializedName("orderId") final String orderId;

    private Data(String orderId) {
      this.orderId = orderId;
    }
  }
}
