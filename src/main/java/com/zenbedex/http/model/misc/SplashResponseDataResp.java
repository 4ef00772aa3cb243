/*
 * Holds the splash screen list as Gson reads it: a versioned SplashBean containing DataBean
 * entries. Each entry carries an image link and checksum, a display duration, a skip setting, a
 * click link and a time window given as strings. All fields are final and are set by the
 * constructors or by deserialization.
 */
package com.zenbedex.http.model.misc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 启动图（闪屏页）数据
 */
public final class SplashResponseDataResp {

    public final SplashBean splash;

    public SplashResponseDataResp(SplashBean splash) {
        this.splash = splash;
    }

    /**
     * listVersion comes from the list_version key, while data is matched by its own name.
     */
    public static final class SplashBean {

        @SerializedName("list_version")
        public final int listVersion;
        public final List<DataBean> data;

        public SplashBean(int listVersion, List<DataBean> data) {
            this.listVersion = listVersion;
            this.data = data;
        }
    }

    /**
     * Only DataBean is Serializable; the outer class and SplashBean are not.
     */
    public static final class DataBean implements Serializable {

        public final String id;
        public final int version;
        @SerializedName("pic_url")
        public final String imageUrl;
        @SerializedName("pic_file_md5")
        public final String md5;
        public final int duration;
        public final int skip;
        @SerializedName("click_link")
        public final String clickLink;
        @SerializedName("begin_time")
        public final String beginTime;
        @SerializedName("end_time")
        public final String endTime;


        public DataBean(String id, int version, String imageUrl, String md5, int duration, int skip, String clickLink, String beginTime, String endTime) {
            this.id = id;
            this.version = version;
            this.imageUrl = imageUrl;
            this.md5 = md5;
            this.duration = duration;
            this.skip = skip;
            this.clickLink = clickLink;
            this.beginTime = beginTime;
            this.endTime = endTime;
        }

        /**
         * Only the value 1 allows skipping; 0, 2 or any other value gives false.
         */
        public boolean canSkip() {
            return (skip == 1);
        }
    }
}
