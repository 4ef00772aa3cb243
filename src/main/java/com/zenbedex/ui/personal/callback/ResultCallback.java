/*
 * Generic callback reporting either a typed result or an error code with message.
 */
package com.zenbedex.ui.personal.callback;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailure(int errorCode, String errorMsg);
}
