/*
 * Describes one dynamic tab as read from JSON: a version and md5, icon and content links, whether
 * the tab shows, and a title in simplified and traditional forms. The fields are public and also
 * have getters and setters, so both routes read and change the same state.
 */
package com.zenbedex.http.model.misc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 各种状态变化请求时的数据规则
 */

public class DynamicTabResp implements Serializable {


    /**
     * These two fields have no SerializedName, so Gson matches them to JSON keys named exactly
     * version and md5.
     */
    public int version;
    public String md5;
    /**
     * 图标图片地址
     */
    @SerializedName("icon_link")
    public String iconUrl;
    /**
     * 内容链接地址
     */
    @SerializedName("content_link")
    public String contentUrl;

    /**
     * A missing key leaves the boolean default false, so the tab stays hidden unless the server
     * sends true.
     */
    @SerializedName("visibility")
    public boolean visibility;

    @SerializedName("title")
    public Title title;

    public String getContentUrl() {
        return contentUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMd5() {
        return md5;
    }

    public Title getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVisibility(boolean visibility) {
        this.visibility = visibility;
    }

    /**
     * An inner class, not a static one, so each Title holds a reference to its enclosing
     * DynamicTabResp, and Java serialization of a Title writes that outer object too.
     */
    public class Title implements Serializable {
        @SerializedName("hans")
        public String simplify;
        @SerializedName("hant")
        public String traditional;

        public String getSimplify() {
            return simplify;
        }

        public String getTraditional() {
            return traditional;
        }

        public void setSimplify(String simplify) {
            this.simplify = simplify;
        }

        public void setTraditional(String traditional) {
            this.traditional = traditional;
        }
    }
}
