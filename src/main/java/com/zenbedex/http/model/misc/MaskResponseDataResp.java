package com.zenbedex.http.model.misc;

import java.io.Serializable;
import java.util.List;

public class MaskResponseDataResp implements Serializable {
    /**
     * No SerializedName is used, so the JSON keys must match the field names exactly, e.g.
     * "beginTime".
     */
    private long beginTime;//开始时间	Number	开机时间
    private long endTime;//结束时间	Number	关机时间
    private String version;//配置的版本号 剔重用
    private List<Mask> mask;//启动图配置列表

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getVersion() {
        return version;
    }

    public List<Mask> getMask() {
        return mask;
    }

    /**
     * Entries are told apart by maskId. thumbnailMd5 identifies the image content.
     */
    public static class Mask implements Serializable{
        public String maskId;//唯一标示 剔重用	String
        public String thumbnailMd5;//	图片MD5	String
        public String thumbnailUrl;//启动图的图片
        public String jumpUrl;
    }
}
