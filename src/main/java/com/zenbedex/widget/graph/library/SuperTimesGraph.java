/*
 * Wraps a full-size TrendGraphView in a RichFrameLayout and exposes its data, labels, highlight
 * scale and point limit. After new data it redraws and moves the layout's circle to the chart's
 * last point, and showLastPoint draws that circle. Tips take their height from the content
 * rectangle while there is no data, and from the main rectangle, centred horizontally, once data
 * exists.
 */
package com.zenbedex.widget.graph.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.zenbedex.widget.graph.library.entity.DataList;
import com.zenbedex.widget.graph.library.entity.TimesEntity;
import com.zenbedex.widget.graph.library.entity.TimesSeries;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import java.util.List;

/**
 * 分时图
 */

public class SuperTimesGraph extends RichFrameLayout {

    private TrendGraphView timesGraph;

    public SuperTimesGraph(Context context) {
        super(context);
    }

    public SuperTimesGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTimesGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        timesGraph = new TrendGraphView(getContext());
        // -1 for both sizes is MATCH_PARENT, so the chart fills the layout.
        this.addView(timesGraph, -1, -1);
    }

    public TrendGraphView getTimesGraph() {
        return timesGraph;
    }

    public boolean isDataEmpty() {
        DataList graphData = timesGraph.getGraphData();
        return graphData == null || graphData.size() == 0;
    }

    /**
     * True only when the series prepares successfully and its maximum volume is not exactly zero.
     */
    public boolean hasNonZeroValue() {
        TimesSeries series = timesGraph.getGraphData();
        return series.prepare() && Double.compare(series.getMaxVolume(), 0.0) != 0;
    }

    public void showLastPoint() {
        showCircle(timesGraph.getLastPointAxis());
    }

    public void setTip(String text, int color) {
        if (TextUtils.isEmpty(text)) {
            removeText();
        } else {
            if (isDataEmpty()) {
                super.showText(text, color, (int) timesGraph.contentRect.height());
            } else {
                super.showText(text, color, (int) timesGraph.mainRect.height(), Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    /**
     * The circle is updated after the list is set, so it follows the new last point.
     */
    public void setGraphDataList(List<TimesEntity> graphDataList) {
        timesGraph.setGraphDataList(graphDataList);
        invalidate();
        updateCirclePosition(timesGraph.getLastPointAxis());
    }

    public void setHighlightScale(float scale) {
        timesGraph.setHighlightScale(scale);
    }

    public void setMaxPointNumber(int maxPointNumber) {
        timesGraph.getGraphData().setMaxPoints(maxPointNumber);
    }

    public void setHorizontalTitles(String[] titles) {
        timesGraph.getGraphData().setLabels(titles);
    }
}
