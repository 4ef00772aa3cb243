package com.zenbedex.reportlibrary.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a Callback's onCall on a background thread and hands its result to onEnd on the main
 * thread.
 */
public final class SimpleAsyncTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private SimpleAsyncTask() {
    }

    public static <T> void post(final Callback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T result = callback.onCall();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onEnd(result);
                    }
                });
            }
        });
    }

    public abstract static class Callback<T> {

        /** Runs on the background thread. */
        public abstract T onCall();

        /** Runs on the main thread with onCall's result. */
        public void onEnd(T result) {
        }
    }
}
