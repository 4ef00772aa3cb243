/*
 * Serializable, read-only Gson model for one information entry: id, notice type, publish time,
 * title and media. Only the snake_case keys need @SerializedName; id and media map to keys with
 * their own names.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StockInformationBaseData implements Serializable {

    private String id;
    @SerializedName("notice_type")
    private int noticeType;
    @SerializedName("publish_time")
    private String publishTime;
    @SerializedName("info_title")
    private String infoTitle;
    private String media;

    public String getId() {
        return id;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getMedia() {
        return media;
    }
}
