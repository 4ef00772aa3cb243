/*
 * Reads a list of spread bands, each with a from value, a to value and a spread amount.
 */
package com.zenbedex.http.model.misc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SpreadTypeResp implements Serializable {

    @SerializedName("spread")
    private List<Spread> spread;

    public List<Spread> getSpread() {
        // Returns a read-only view over the stored list; Collections.unmodifiableList throws
        // NullPointerException if the spread key was absent.
        return Collections.unmodifiableList(spread);
    }

    public static class Spread implements Serializable{
        private int from;
        private long spread;
        private int to;

        public int getFrom() {
            return from;
        }

        public long getSpread() {
            return spread;
        }

        public int getTo() {
            return to;
        }
    }

}
