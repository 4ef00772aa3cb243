package com.zenbedex.ui.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

class SingleInfoDailyFrame extends RichFrameLayout {

    final Context inflateContext;

    /**
     * The frame is built with context, and its layout is inflated with inflateContext.
     * DailyInfoView passes the same context for both.
     */
    SingleInfoDailyFrame(Context context, Context inflateContext) {
        super(context);
        this.inflateContext = inflateContext;
    }

    @Override
    public void init() {
        // RichFrameLayout calls init from its constructor, before inflateContext is set, so the
        // frame's own context inflates. The view is inflated with attachToRoot false and then added, so the layout root becomes
        // a child of this frame.
        View inflate = LayoutInflater.from(getContext())
                .inflate(R.layout.frame_single_info_daily, this, false);
        addView(inflate);
    }
}
