package com.zenbedex.ui.market.broker;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

class HoldingChangeFrameLayout extends RichFrameLayout {

    final Context context;

    /**
     * The first context goes to the superclass, whose constructor runs init (inflating with it)
     * before the second is kept. BrokerHoldingChangeView passes the same one twice.
     */
    HoldingChangeFrameLayout(Context context, Context context2) {
        super(context);
        this.context = context2;
    }

    @Override
    public void init() {
        // Inflated with attachToRoot false, then added explicitly as a child.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.frame_broker_holding_change, this, false));
    }
}
