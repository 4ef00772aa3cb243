package com.minofen.ocr.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker threads of the OCR SDK (frame conversion and push).
 */
public final class ThreadPools {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadPools() {
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
