/*
 * Immutable response listing login records. Each record holds a location, time and device, and the
 * response also carries start, count and total values.
 */
package com.zenbedex.http.model.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class AbnormalResp implements Serializable {
  /**
   * Three paging values are set as given by the constructor; nothing here checks them against the
   * size of records.
   */
  @SerializedName("start") public final long start;
  @SerializedName("count") public final long count;
  @SerializedName("total") public final long total;
  @SerializedName("records") public final List<RecordsModel> records;

  /**
   * Stores the records list reference as passed, without copying it.
   */
  public AbnormalResp(long start, long count, long total, List<RecordsModel> records) {
    this.start = start;
    this.count = count;
    this.total = total;
    this.records = records;
  }

  public static final class RecordsModel implements Serializable {
    /**
     * Maps the all-lowercase JSON keys onto camelCase fields.
     */
    @SerializedName("loginlocation") public final String loginLocation;
    @SerializedName("logintime") public final String loginTime;
    @SerializedName("logindevice") public final String loginDevice;

    public RecordsModel(String loginLocation, String loginTime, String loginDevice) {
      this.loginLocation = loginLocation;
      this.loginTime = loginTime;
      this.loginDevice = loginDevice;
    }
  }
}
