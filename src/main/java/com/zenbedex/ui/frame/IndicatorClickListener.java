/*
 * Callback receiving the clicked indicator view and its index.
 */
package com.zenbedex.ui.frame;

import android.view.View;

public interface IndicatorClickListener {

    void onIndicatorClick(View view, int index);
}
