package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

class DerivativesFrameLayout extends RichFrameLayout {
    final Context layoutContext;

    DerivativesFrameLayout(Context base, Context context) {
        super(base);
        this.layoutContext = context;
    }

    @Override
    public void init() {
        // Inflates with the second context rather than the one given to the superclass, then
        // attaches the result as a child.
        addView(LayoutInflater.from(layoutContext).inflate(R.layout.market_derivatives_frame, this, false));
    }
}
