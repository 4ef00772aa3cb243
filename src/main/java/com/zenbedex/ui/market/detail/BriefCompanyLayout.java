package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

class BriefCompanyLayout extends RichFrameLayout {

    final Context context;

    /**
     * The first context goes to the superclass, which runs init (inflating with it) before the
     * second is kept.
     */
    BriefCompanyLayout(Context context, Context activity) {
        super(context);
        this.context = activity;
    }

    @Override
    public void init() {
        // The layout is inflated without attaching so that addView attaches it exactly once.
        View infoLayout = LayoutInflater.from(getContext()).inflate(R.layout.hk_brief_company_frame, this, false);
        addView(infoLayout);
    }
}
