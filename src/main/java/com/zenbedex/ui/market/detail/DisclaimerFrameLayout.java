/*
 * RichFrameLayout whose init inflates the frame_capital_chart layout into itself. It makes the
 * disclaimer text open SimpleTextActivity with the disclaimer title and content strings.
 * inflateContext is stored, but init inflates with getContext().
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbedex.R;
import com.zenbedex.ui.protocol.SimpleTextActivity;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

/**
 * 添加了免责声明内容的全局layout
 *
 */

class DisclaimerFrameLayout extends RichFrameLayout {
    final Context inflateContext;

    DisclaimerFrameLayout(Context context, Context inflateContext) {
        super(context);
        this.inflateContext = inflateContext;
    }

    @Override
    public void init() {
        // Inflated with attachToRoot false and then added with addView, so the layout root becomes
        // this frame's child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_capital_chart, this, false);
        view.findViewById(R.id.tv_disclaimer).setOnClickListener(v -> SimpleTextActivity.start(getContext(),
                getContext().getString(R.string.disclaimer),
                getContext().getString(R.string.disclaimer_content)));
        addView(view);
    }
}
