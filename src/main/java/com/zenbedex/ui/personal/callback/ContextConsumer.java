/*
 * Single-method callback interface that is handed an Android Context.
 */
package com.zenbedex.ui.personal.callback;

import android.content.Context;

public interface ContextConsumer {
    void accept(Context context);
}
