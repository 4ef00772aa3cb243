/*
 * Holds a push time and a list of navigation entrances, each with a URL, name, icon, update time
 * and identifier. Gson fills all of them, and callers read them through getters.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MarketNavigationEntranceResp implements Serializable {

    @SerializedName("pushTime")
    private int pushTime;
    /**
     * entrances is null rather than empty when the key is missing, so callers of getEntrances must
     * check for null.
     */
    @SerializedName("entrances")
    private List<EntrancesBean> entrances;

    public List<EntrancesBean> getEntrances() {
        return entrances;
    }

    public int getPushTime() {
        return pushTime;
    }

    /**
     * No setters are declared, so an entrance's values come only from deserialization.
     */
    public static class EntrancesBean implements Serializable {

        @SerializedName("entryUrl")
        private String entryUrl;
        @SerializedName("entryName")
        private String entryName;
        @SerializedName("entryIcon")
        private String entryIcon;
        /**
         * updateTime is a long while the outer pushTime is an int, so the two time values have
         * different widths.
         */
        @SerializedName("updateTime")
        private long updateTime;
        @SerializedName("identifyId")
        private String identifyId;

        public String getEntryIcon() {
            return entryIcon;
        }

        public String getEntryName() {
            return entryName;
        }

        public String getEntryUrl() {
            return entryUrl;
        }

        public String getIdentifyId() {
            return identifyId;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
