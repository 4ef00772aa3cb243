package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

class AnalysisFrameLayout extends RichFrameLayout{

   final Context context;

    /**
     * frame_analysis is inflated with this view's context: init runs from the super constructor,
     * before inflaterContext is kept (callers pass the same context twice).
     */
    AnalysisFrameLayout(Context context, Context inflaterContext) {
        super(context);
        this.context = inflaterContext;
    }

    @Override
    public void init() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.frame_analysis, this, false));
    }

 
}
