/*
 * Generic single-method callback that receives one result value of type T.
 */
package com.zenbedex.middleware.http.callback;

public interface ResultCallback<T> {
    public void onResult(T value);
}
