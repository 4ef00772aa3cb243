/*
 * Builds the subscription body for server-sent events, with one map each for quote, orders and
 * ticker, keyed by stream id. A Builder collects the entries, skipping empty keys and replacing a
 * null or empty value array with a single "-1" element, and build passes the maps to the
 * constructor. The request keeps the builder's own maps rather than copies.
 */
package com.zenbedex.http.model.misc;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅的 SSE 数据规则
 */

public class EventSourceReq {

    /**
     * 服务器要求使用数组，且不能少于 1 个元素.
     */
    public final Map<String, String[]> quote;
    public final Map<String, String[]> orders;
    public final Map<String, String[]> ticker;

    /**
     * Leaves all three maps null and can only be reached from inside this class.
     */
    private EventSourceReq() {
        quote = null;
        orders = null;
        ticker = null;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Takes the builder's maps by reference, so further calls on the same Builder after build also
     * change a request that was already built.
     */
    public EventSourceReq(Builder builder) {
        quote = builder.quoteMap;
        orders = builder.ordersMap;
        ticker = builder.tickerMap;
    }


    public static class Builder {

        private Map<String, String[]> quoteMap, ordersMap, tickerMap;

        public Builder() {
            quoteMap = new HashMap<>(2);

            ordersMap = new HashMap<>(2);

            tickerMap = new HashMap<>(2);
        }

        /**
         * A null or empty key drops the entry, and a repeated key replaces the earlier value; for
         * example quote("e1") with no codes stores ["-1"].
         */
        private void append(Map<String, String[]> map, String k, String[] v) {
            if (TextUtils.isEmpty(k)) {
                return;
            }
            map.put(k, fixArrays(v));
        }

        /**
         * Skips empty keys as append does, but copies values as given, so a null or empty array
         * goes through unchanged; from must not be null.
         */
        private void appendMap(Map<String, String[]> map, Map<String, String[]> from) {
            for (Map.Entry<String, String[]> en : from.entrySet()) {
                if (TextUtils.isEmpty(en.getKey())) {
                    continue;
                }
                map.put(en.getKey(), en.getValue());
            }
        }

        /**
         * Returns the same array when it has elements, otherwise a new one-element array.
         */
        private String[] fixArrays(String[] v) {
            if (v == null || v.length == 0) {
                return new String[]{"-1"};
            }
            return v;
        }

        public Builder quote(String eid, String... codes) {
            append(quoteMap, eid, codes);
            return this;
        }

        public Builder quoteMap(HashMap<String, String[]> map) {
            appendMap(quoteMap, map);
            return this;
        }

        public Builder order(String eid, String... orderId) {
            append(ordersMap, eid, orderId);
            return this;
        }

        public Builder ticker(String eid, String... codes) {
            append(tickerMap, eid, codes);
            return this;
        }

        public EventSourceReq build() {
            return new EventSourceReq(this);
        }

    }

}
