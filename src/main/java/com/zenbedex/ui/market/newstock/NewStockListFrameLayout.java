package com.zenbedex.ui.market.newstock;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

class NewStockListFrameLayout extends RichFrameLayout {

    final Context context;

    /**
     * baseContext constructs the view and inflates the content (init runs from the super
     * constructor, before context is kept).
     */
    NewStockListFrameLayout(Context baseContext, Context context) {
        super(baseContext);
        this.context = context;
    }

    @Override
    public void init() {
        // Inflated without attaching, then added once, so the layout becomes this frame's only
        // content.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.frame_new_stock_list, this, false));
    }
}
