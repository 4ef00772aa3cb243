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
        // This view's own context: init runs from the super constructor, before layoutContext is
        // kept. The result is attached as a child.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.market_derivatives_frame, this, false));
    }
}
