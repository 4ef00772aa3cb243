package com.zenbedex.reportlibrary.util;

import com.zenbedex.reportlibrary.config.LogData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the logs that arrive while RDReportManager is initializing, in arrival order.
 */
public class InitHelper {
    public volatile boolean isInitializing;
    private final List<LogData> cachedLogs = new ArrayList<>();

    public synchronized void cacheLog(LogData logData) {
        cachedLogs.add(logData);
    }

    public synchronized boolean hasCacheLog() {
        return !cachedLogs.isEmpty();
    }

    /** Returns the held logs and empties the cache. */
    public synchronized List<LogData> takeCacheLog() {
        List<LogData> logs = new ArrayList<>(cachedLogs);
        cachedLogs.clear();
        return logs;
    }
}
