/*
 * Draws spanned text at half the current size and raises its baseline by the ascent difference, so
 * its top lines up with full-size text; drawing reuses the measuring adjustment so both agree.
 */
package com.zenbedex.widget.market;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TextScaleSpan extends MetricAffectingSpan {

    private float scaleFactor = 0.5f;

    @Override
    public void updateDrawState(TextPaint tp) {
        updateMeasureState(tp);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        //获取原字体的ascent
        float oldTop = tp.ascent();

        //获取并缩放字体的大小
        float oldTextSize = tp.getTextSize();
        tp.setTextSize(oldTextSize * scaleFactor);

        //获取缩放后字体的ascent
        float newTop = tp.ascent();

        //设置基线偏移，使缩放后文字的顶部与原文字的顶部对齐
        tp.baselineShift += (oldTop - newTop);
    }

}
