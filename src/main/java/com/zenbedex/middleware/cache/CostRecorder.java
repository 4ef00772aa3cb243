package com.zenbedex.middleware.cache;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Times one operation, and samples which operations get reported: of the operations counted by
 * the shared counter, every REPORT_INTERVAL-th one is reported, the first included.
 */
public class CostRecorder {

    static final int REPORT_INTERVAL = 20;

    private final AtomicInteger counter;
    private long startTime;

    public CostRecorder(AtomicInteger counter) {
        this.counter = counter;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Counts this operation; true when it is one of the sampled ones. */
    public boolean shouldReport() {
        return (counter.getAndIncrement() % REPORT_INTERVAL) == 0;
    }

    /** Milliseconds since start. */
    public long getCost() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
