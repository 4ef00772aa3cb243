/*
 * Hosts one KLineChartView inside a RichFrameLayout, created in init, and passes candle type, data
 * and candle count on to it. The tip methods show or remove overlay text through the parent layout
 * and size it from the chart's main or content rectangle.
 */
package com.zenbedex.widget.graph.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import java.util.List;

public class SuperTechniqueGraph extends RichFrameLayout {
    private KLineChartView technique;

    public SuperTechniqueGraph(Context context) {
        super(context);
    }

    public SuperTechniqueGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTechniqueGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        technique = new KLineChartView(getContext());
        this.addView(technique);
    }

    public KLineChartView getTechniqueGraph() {
        return technique;
    }

    /**
     * Clears the chart before loading, while updateTechniqueData keeps the existing chart state
     * and only sets the type and list.
     */
    public void setTechniqueData(int csType, List<KLineEntity> data) {
        technique.clearData();
        technique.setCandleType(csType);
        technique.setTechniqueDataList(data);
    }

    public void updateTechniqueData(int csType, List<KLineEntity> data) {
        technique.setCandleType(csType);
        technique.setTechniqueDataList(data);
    }

    /**
     * An empty tip removes any shown text instead of showing a blank one.
     */
    public void setTopTip(String tip, int textColor) {
        if (!TextUtils.isEmpty(tip)) {
            super.showText(tip, textColor, (int) technique.mainRect.height(), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            removeText();
        }
    }

    /**
     * The bottom tip shows only while the chart has no data. A nonempty tip with data present
     * still removes the text.
     */
    public void setBottomTip(String tip, int textColor) {
        if (technique.isDataEmpty() && !TextUtils.isEmpty(tip)) {
            super.showText(tip, textColor, (int) technique.contentRect.height());
        } else {
            removeText();
        }
    }

    /**
     * Resets the chart before applying the new candle count, then requests a redraw.
     */
    public void setCandleWidth(int cw) {
        technique.reset();
        technique.setCandleCount(cw);
        technique.invalidate();
    }
}
