/*
 * Frame holding an animated arrow whose progress follows an over-scroll distance in pixels, scaled
 * so that 72dp fills it.
 */
package com.zenbedex.ui.information.widget;

import android.content.Context;
import android.widget.FrameLayout;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.widget.AnimatedArrow;

public class OverRangeView extends FrameLayout {
    private AnimatedArrow arrow;

    public OverRangeView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.item_more_stock_move, this);

        arrow = findViewById(R.id.arrow);
    }

    //72 最大
    public void setOverRange(int overRange) {
        // Example: a pull of 36dp gives 0.5; negative pulls clamp to 0 and anything over 72dp
        // clamps to 1.
        float percent = overRange * 1F / DensityUtil.dp2px(72);

        if (percent < 0) {
            percent = 0;
        }

        if (percent > 1) {
            percent = 1;
        }

        arrow.setProgress(percent);
    }
}
