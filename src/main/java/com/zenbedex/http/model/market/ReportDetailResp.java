/*
 * Holds one report entry: market code, stock code and type are read from keys 0, 1 and 109, and
 * the other fields match keys by name.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportDetailResp implements Serializable {

    @SerializedName("0")
    public String marketCode;
    @SerializedName("1")
    public String stockCode;
    @SerializedName("109")
    public String stockType;
    public String content;
    public String info_title;
    public String id;
    public String media;
    public String publish_time;
    public String url;
}
