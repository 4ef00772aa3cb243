/*
 * Draws one volume bar per item of a TimesSeries, scaled so the largest volume reaches the top of
 * superRect. Each bar's color comes from comparing its last price with the item before it, and the
 * first item is compared with the previous close. The max-volume label is drawn at the top left,
 * and a vertical line marks the touch x while touching.
 */
package com.zenbedex.widget.graph.library.indicator;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.zenbedex.widget.graph.library.entity.TimesEntity;
import com.zenbedex.widget.graph.library.entity.TimesSeries;
import com.zenbedex.widget.graph.library.helper.ChartDrawer;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.view.SuperRect;
import cn.belnorex.utils.support.DensityUtil;

public class VolumeRenderer extends BaseTimeIndicator {

    public VolumeRenderer(TextPaint textPaint) {
        super(textPaint);
    }

    @Override
    void draw(Canvas canvas, SuperRect superRect, TimesSeries itemsVo, boolean isTouching) {
        final float unitWidth = getUnitWidth();
        // Pixels per volume unit, over the range from 0 to the max volume, so bars rise from
        // superRect.bottom.
        final double y_unit = ChartDrawer.getPixelsPerUnit(superRect, itemsVo.getMaxVolume(), 0.0);
        textPaint.reset();
        textPaint.setAntiAlias(true);
        float widthRatio = barWidthRatio(itemsVo);
        for (int i = 0; i < itemsVo.size(); i++) {
            final float left = superRect.left + i * unitWidth;
            final TimesEntity timePoint = itemsVo.getItem(i);
            // The bar covers only part of each unit slot; for example, a unit width of 2 with
            // ratio 0.7 gives 1.4px.
            float right = left + widthRatio * unitWidth;
            float prevClose = itemsVo.getPrevClose();
            // Every item except the first is compared with the previous item's last price.
            if (i - 1 >= 0) {
                prevClose = itemsVo.getItem(i - 1).lastPrice;
            }
            int stepResult = Float.compare(timePoint.lastPrice, prevClose);
            // 根据涨跌情况,设置颜色
            int color = ChartDrawer.computeStep(stepResult);
            // 绘制柱状图
            textPaint.setColor(color);
            // The top is bottom minus volume times scale, so the max volume reaches the top edge.
            float top = (float) (superRect.bottom - timePoint.volume * y_unit);
            final float bottom = superRect.bottom;

            canvas.drawRect(left, top, right, bottom,textPaint);
        }

        final int cornerInset = DensityUtil.dp2px(5);
        ChartDrawer.drawFittedText(canvas, formatValue(itemsVo.getMaxVolume()), DensityUtil.dp2px(11), Integer.MAX_VALUE,
                superRect.left,
                superRect.top, TextAxisType.LEFT_TOP, cornerInset);

        if (isTouching) {
            float x = getTouchX();
            ChartDrawer.drawSegment(canvas, x, superRect.top, x, superRect.bottom, Integer.MAX_VALUE);
        }
    }

    private float barWidthRatio(TimesSeries itemsVo) {
        // Series under 1000 items get 70% of the slot, larger ones 80%.
        if (itemsVo.size() < 1000) {
            return 0.7f;
        }
        return 0.8f;
    }

}
