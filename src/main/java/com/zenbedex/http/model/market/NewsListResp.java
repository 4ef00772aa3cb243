/*
 * Wraps a list of news items parsed by Gson. Each item carries a title, source, display time,
 * type, id, link, numeric timestamp and a numeric news-source code.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsListResp implements Serializable {
    public final List<NewsListItem> allData;

    public NewsListResp(List<NewsListItem> allData) {
        this.allData = allData;
    }

    public static class NewsListItem implements Serializable {
        @SerializedName("900")
        public final String title;

        @SerializedName("901")
        public final String source;

        @SerializedName("902")
        public final String time;

        @SerializedName("903")
        public final int type;

        @SerializedName("905")
        public final String id;

        @SerializedName("908")
        public final String link;

        /**
         * The long timestamp and the string time come from separate keys and are never checked
         * against each other.
         */
        @SerializedName("910")
        public final long timestamp;

        @SerializedName("916")
        public final int newsSource;

        public NewsListItem(String title, String source, String time, int type, String id, String link, long timestamp, int newsSource) {
            this.title = title;
            this.source = source;
            this.time = time;
            this.type = type;
            this.id = id;
            this.link = link;
            this.timestamp = timestamp;
            this.newsSource = newsSource;
        }
    }
}
