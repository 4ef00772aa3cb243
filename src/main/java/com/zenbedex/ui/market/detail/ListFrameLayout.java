package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.widget.ListView;

import com.zenbedex.widget.graph.library.view.RichFrameLayout;

/**
 * init adds a ListView built with the second context, not with the one passed to super.
 */
class ListFrameLayout extends RichFrameLayout
{
    
    @Override
    public void init() {
        this.addView(new ListView(this.context));
    }
    
    ListFrameLayout(final Context baseContext,
        final Context listContext) {
        super(baseContext);
        this.context = listContext;
    }

    final Context context;
}
