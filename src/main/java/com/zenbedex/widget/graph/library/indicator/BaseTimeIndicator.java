/*
 * Snaps the touch position to a slot of width rect.width / getMaxPoints, records the index and the
 * snapped x for subclasses, then calls their draw. The formatters work the same way as
 * BaseIndicator's, through StockFormatter and the security info.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.zenbedex.widget.graph.library.entity.SecurityInfo;
import com.zenbedex.widget.graph.library.entity.TimesSeries;
import com.zenbedex.widget.graph.library.helper.StockFormatter;
import com.zenbedex.widget.graph.library.view.SuperRect;

public abstract class BaseTimeIndicator {

    protected final TextPaint textPaint;

    private float unitWidth;

    private float touchX;

    private SecurityInfo securityInfo;

    private int selectedIndex;

    public BaseTimeIndicator(TextPaint paint) {
        textPaint = paint;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getUnitWidth() {
        return unitWidth;
    }

    abstract void draw(Canvas canvas, SuperRect panel, TimesSeries data, boolean neon);

    /**
     * Unlike BaseIndicator, the touch is read on every call whatever the flag, so ev must never be
     * null here.
     */
    public void updateAndDraw(Canvas canvas, SuperRect rect, TimesSeries series, MotionEvent ev, boolean flag) {
        touchX = ev.getX();
        unitWidth = rect.width() / series.getMaxPoints();

        // The index is clamped to [0, size() - 1]. With no items it ends at -1.
        selectedIndex = (int) ((touchX - rect.left) / unitWidth);
        if (selectedIndex < 0) {
            selectedIndex = 0;
        } else if (selectedIndex >= series.size()) {
            selectedIndex = series.size() - 1;
        }
        // The x snaps to the slot's left edge, 100 px in that example, not to its centre.
        touchX = rect.left + selectedIndex * unitWidth;

        draw(canvas, rect, series, flag);
    }

    public String formatValue(double val) {
        boolean showUnit = StockFormatter.isHkIndex(securityInfo);
        String unit = StockFormatter.getUnit(securityInfo);
        if (showUnit) {
            return StockFormatter.formatLargeNumber(val) + unit;
        }
        return StockFormatter.formatLargeNumber((long) val) + unit;
    }


    public String formatNumber(double val) {
        return StockFormatter.formatPrice(securityInfo, val);
    }

    public void setSecurityInfo(SecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
    }
}
