package com.zenbedex.middleware;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenbedex.reportlibrary.RDEvent;
import com.zenbedex.reportlibrary.config.EventData;
import com.zenbedex.reportlibrary.config.ReportLevel;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics facade. Every click, page and screen event becomes a {@link TrackEvent} handed to the
 * report library (RDEvent -> RDReportManager -> its event reporter). The many entry points are the
 * names the screens call; they differ only in how the parameters are passed.
 */
public final class EventTracker {

    public static final int CODE_EVENT = 20001;
    public static final int CODE_PAGE_START = 20002;
    public static final int CODE_PAGE_END = 20003;

    public static final String CATEGORY_EVENT = "event";
    public static final String CATEGORY_PAGE = "page";
    public static final String CATEGORY_ACTIVITY = "activity";

    /** Start time (elapsed ms) of each open page, so the page end carries its duration. */
    private static final Map<String, Long> pageStarts = new HashMap<>();

    /** The logged-in user the events are attached to; empty when no one is logged in. */
    private static volatile String userId = "";

    private EventTracker() {
    }

    /**
     * One tracked event: its id (event or page name), its parameters and the user it belongs to.
     */
    public static final class TrackEvent extends EventData {
        private final String eventId;
        private final Map<String, String> params;
        private final String user;

        TrackEvent(int code, String category, String eventId, Map<String, String> params) {
            super(code, ReportLevel.INFO, category);
            this.eventId = eventId;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
            this.user = userId;
        }

        public String getEventId() {
            return eventId;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public String getUser() {
            return user;
        }

        @Override
        public String toString() {
            return getCategory() + ":" + eventId + params;
        }
    }

    public static void track(Context context, String eventId) {
        record(CODE_EVENT, CATEGORY_EVENT, eventId, Collections.<String, String>emptyMap());
    }

    /**
     * keyValues are key, value pairs; a key without a value is dropped.
     */
    public static void track(Context context, String eventId, String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        record(CODE_EVENT, CATEGORY_EVENT, eventId, params);
    }

    public static void track(Context context, String eventId, Map<String, String> params) {
        record(CODE_EVENT, CATEGORY_EVENT, eventId,
                params != null ? params : Collections.<String, String>emptyMap());
    }

    public static void trackEvent(Context context, String eventId) {
        track(context, eventId);
    }

    public static void trackEvent(Context context, String eventId, String... keyValues) {
        track(context, eventId, keyValues);
    }

    public static void onEvent(Context context, String eventId) {
        track(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String... keyValues) {
        track(context, eventId, keyValues);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        track(context, eventId, params);
    }

    public static void trackEventWithParams(Context context, String eventId, Map<String, String> params) {
        track(context, eventId, params);
    }

    public static void trackEventWithParams(Context context, String eventId, String... keyValues) {
        track(context, eventId, keyValues);
    }

    public static void trackEventWithMap(Context context, String eventId, Map<String, String> params) {
        track(context, eventId, params);
    }

    public static void onEventParamsClickV2(Context context, String eventId) {
        track(context, eventId);
    }

    /** Event sent by a web page through the bridge. */
    public static void logEvent(Context context, String eventId) {
        track(context, eventId);
    }

    public static void logEventWithLabel(Context context, String eventId, String label) {
        track(context, eventId, "label", label);
    }

    /** The parameter value for a security or index code; null becomes "". */
    public static String buildArgs(String code) {
        return code != null ? code : "";
    }

    public static String buildEventParam(String code) {
        return buildArgs(code);
    }

    public static void trackPageStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        synchronized (pageStarts) {
            pageStarts.put(pageName, SystemClock.elapsedRealtime());
        }
        record(CODE_PAGE_START, CATEGORY_PAGE, pageName, Collections.<String, String>emptyMap());
    }

    /**
     * Records the page end with its duration in ms when its start was seen; an end without a
     * start is recorded without one.
     */
    public static void trackPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(pageName);
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (start != null) {
            params.put("duration", String.valueOf(SystemClock.elapsedRealtime() - start));
        }
        record(CODE_PAGE_END, CATEGORY_PAGE, pageName, params);
    }

    public static void onPageStart(String pageName) {
        trackPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        trackPageEnd(pageName);
    }

    public static void beginPage(String pageName) {
        trackPageStart(pageName);
    }

    public static void endPage(String pageName) {
        trackPageEnd(pageName);
    }

    public static void trackActivityResume(Context context, String className) {
        record(CODE_PAGE_START, CATEGORY_ACTIVITY, className, Collections.<String, String>emptyMap());
    }

    public static void trackActivityPause(Context context, String className) {
        record(CODE_PAGE_END, CATEGORY_ACTIVITY, className, Collections.<String, String>emptyMap());
    }

    /** Later events belong to this user. */
    public static void trackLogin(String uin) {
        userId = uin != null ? uin : "";
    }

    /** After a logout: events belong to no user, and open pages are forgotten. */
    public static void clear() {
        userId = "";
        synchronized (pageStarts) {
            pageStarts.clear();
        }
    }

    /**
     * An empty id names no event (the screens pass "" where they have none), so nothing is sent.
     */
    private static void record(int code, String category, String eventId, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        RDEvent.event(new TrackEvent(code, category, eventId, params));
    }
}
