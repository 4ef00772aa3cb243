/*
 * Callback that binds data into a given View using the supplied Context.
 */
package com.zenbedex.ui.personal.callback;

import android.content.Context;
import android.view.View;

public interface ViewBinder {
    void bind(final Context context, final View view);
}
