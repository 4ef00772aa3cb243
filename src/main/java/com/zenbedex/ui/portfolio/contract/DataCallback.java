/*
 * Callback with hooks for an error, timestamped data and a successful result.
 */
package com.zenbedex.ui.portfolio.contract;

public interface DataCallback<T> {
    void onError(int code, String message, String s);

    void onTimestampedData(long timestamp, T data);

    void onSuccess(T t);
}
