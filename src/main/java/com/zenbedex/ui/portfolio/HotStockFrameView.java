/*
 * Frame view that inflates the frame_hot_stock layout into itself on init. The first constructor
 * context goes to the superclass, and the second is kept in the context field.
 */
package com.zenbedex.ui.portfolio;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

class HotStockFrameView extends RichFrameLayout {

    final Context context;

    HotStockFrameView(Context context, Context context2) {
        super(context);
        this.context = context2;
    }

    @Override
    public void init() {
        // RichFrameLayout calls init from its constructor, before context is set here.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.frame_hot_stock, this, false));
    }
}
