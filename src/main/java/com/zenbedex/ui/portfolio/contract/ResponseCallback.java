/*
 * Callback for a plain result or for one wrapped in TaggedData.
 */
package com.zenbedex.ui.portfolio.contract;

import com.zenbedex.middleware.http.action.TaggedData;

public interface ResponseCallback<T> {
    void onData(T data);

    void onResponse(TaggedData<T> tTaggedData);
}
