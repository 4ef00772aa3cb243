package com.syvotec.ocrdemo.ocr.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the scan screen (file writes, uploads).
 */
public final class ThreadPools {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadPools() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
