/*
 * Gson model for one page of recommended news: a list of NewsItemModel and a nextIdx. nextIdx is
 * an Integer, so a missing key leaves it null rather than 0, which lets callers tell an absent
 * value apart from index 0.
 */
package com.zenbedex.http.model.information;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendedInfoResp implements Serializable {

    @SerializedName("list")
    public final List<NewsItemModel> items;

    @SerializedName("nextIdx")
    public final Integer nextIdx;

    public RecommendedInfoResp(List<NewsItemModel> items, Integer nextIdx) {
        this.items = items;
        this.nextIdx = nextIdx;
    }

    public static final class NewsItemModel implements Serializable {

        /**
         * newsId is a String here, read from the same id key that InfoResp reads as a long.
         */
        @SerializedName("id")
        public final String newsId;

        @SerializedName("contentUrl")
        public final String contentUrl;

        @SerializedName("title")
        public final String title;

        /**
         * Read from the short key ts; as a primitive long it stays 0 when the key is absent.
         */
        @SerializedName("ts")
        public final long timestamp;

        @SerializedName("tag")
        public final int tag;

        /**
         * conceptId and conceptName, read from tag_id and tag_name, are the only non-final fields,
         * so they can be reassigned after parsing.
         */
        @SerializedName("tag_id")
        public String conceptId;

        @SerializedName("tag_name")
        public String conceptName;

        @SerializedName("from")
        public final String from;

        @SerializedName("media_name")
        public final String mediaName;

        @SerializedName("desc")
        public final String desc;

        @SerializedName("thumbnailUrl")
        public final String thumbnailUrl;

        @SerializedName("author")
        public final String author;

        /**
         * is_redirect arrives as an int rather than a boolean, so consumers compare it
         * numerically.
         */
        @SerializedName("is_redirect")
        public final int isRedirect;

        @SerializedName("jumpUrl")
        public final String jumpUrl;

        //缩略图
        @SerializedName("thumbnail1")
        public final String thumbnailOne;

        /**
         * thumbnail1 to thumbnail3 are separate from thumbnailUrl, and each one is null when its
         * key is absent.
         */
        @SerializedName("thumbnail2")
        public final String thumbnailTwo;

        @SerializedName("thumbnail3")
        public final String thumbnailThree;

        /**
         * Parameters match the field declaration order one to one.
         */
        public NewsItemModel(String newsId, String contentUrl, String title,
                             long timestamp, int tag, String conceptId,
                             String conceptName, String from, String mediaName,
                             String desc, String thumbnailUrl, String author,
                             int isRedirect, String jumpUrl, String thumbnailOne,
                             String thumbnailTwo, String thumbnailThree) {
            this.newsId = newsId;
            this.contentUrl = contentUrl;
            this.title = title;
            this.timestamp = timestamp;
            this.tag = tag;
            this.conceptId = conceptId;
            this.conceptName = conceptName;
            this.from = from;
            this.mediaName = mediaName;
            this.desc = desc;
            this.thumbnailUrl = thumbnailUrl;
            this.author = author;
            this.isRedirect = isRedirect;
            this.jumpUrl = jumpUrl;
            this.thumbnailOne = thumbnailOne;
            this.thumbnailTwo = thumbnailTwo;
            this.thumbnailThree = thumbnailThree;
        }
    }

}
