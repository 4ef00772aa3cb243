package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.widget.ListView;

import com.zenbedex.widget.graph.library.view.RichFrameLayout;

/**
 * init adds a ListView built with this view's context: the super constructor runs init before the
 * second context is kept, and every caller passes the same context twice.
 */
class ListFrameLayout extends RichFrameLayout
{
    
    @Override
    public void init() {
        this.addView(new ListView(getContext()));
    }
    
    ListFrameLayout(final Context baseContext,
        final Context listContext) {
        super(baseContext);
        this.context = listContext;
    }

    final Context context;
}
