/*
 * Immutable value paired with a long timestamp; empty() marks absence with timestamp -1 and a null
 * value.
 */
package com.zenbedex.middleware.http.action;

public final class Timestamped<T> {
    public final long timestamp;
    public final T value;

    public Timestamped(long timestamp, T value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public static <R> Timestamped<R> empty() {
        return new Timestamped<>(-1, null);
    }
}
