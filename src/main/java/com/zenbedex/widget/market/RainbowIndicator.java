/*
 * Draws a horizontal five-segment colour scale from 0.0 to 5.0 with a pointer at the value passed
 * to setData, or a centred no-data message while no value is set. initView fixes colours, labels
 * and pixel sizes once in the constructor. onMeasure derives barRect, the five equal segment
 * rectangles and the two text baselines from the measured size and padding. onDraw then paints
 * segments, segment labels, scale labels and the pointer in that order, using the geometry from
 * the last measure. All drawing shares one TextPaint, so each draw method resets it before setting
 * its own style.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.middleware.manager.AppConfigManager;

/**
 * 彩虹指标进度条
 */
public class RainbowIndicator extends View {
    /**
     * Shared by every draw method; each one calls reset() first so no style leaks from the
     * previous step.
     */
    private TextPaint paint = new TextPaint();

    // 指针相关配置
    private int pointerHeight;
    /**
     * Height of the triangular pointer head; it is also added into the preferred view height.
     */
    private int pointerTotalHeight;
    private int pointerColor;
    private int pointerGap;
    private float pointerStrokeWidth;
    /**
     * Width of the head's base; halved with integer division, so an odd pixel width loses half a
     * pixel on each side.
     */
    private int pointerBaseWidth;
    private int barTextColor;


    private int labelTextSize;
    private int labelGap;
    private int labelColor;
    private int scaleLabelColor;


    // 内部绘制相关
    private float pointerX;
    private Path pointerPath = new Path();
    /**
     * Colours and labels are keyed 0 to 4 from left to right, matching the segmentRects indexes.
     */
    private SparseIntArray segmentColors = new SparseIntArray(5);
    private SparseArray<String> segmentLabels = new SparseArray<>(5);
    private SparseArray<String> scaleLabels = new SparseArray<>(6);
    private SparseArray<RectF> segmentRects = new SparseArray<>(5);
    private RectF contentRect = new RectF();
    private RectF barRect = new RectF();
    private RectF pointerStemRect = new RectF();
    private RectF pointerHeadRect = new RectF();

    /**
     * Captured once at textSize. The scale labels use labelTextSize, but both are 11 sp, so the
     * same metrics place both rows of text.
     */
    private Paint.FontMetrics fontMetrics;
    private float fontHeight;
    private float labelBaseline;
    private float scaleBaseline;

    /**
     * Scale position from 0 to 1 across the bar; any negative value, including this initial -1,
     * selects the no-data drawing.
     */
    private float ratio = -1F;
    /**
     * Preferred width handed to resolveSize in onMeasure.
     */
    private int screenWidth;

    private boolean isRedTheme;
    private int segmentGap;
    /**
     * Used only as the horizontal inset of the bar from the padded content edges.
     */
    private int segmentRadius;
    private int barHeight;

    private int noDataColor;
    private int textSize;

    public RainbowIndicator(Context context) {
        super(context);
        initView(context);
    }

    public RainbowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RainbowIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图配置
     */
    private void initView(Context context) {
        // 初始化红绿主题配置
        isRedTheme = AppConfigManager.getInstance().isGreenUpRedDown();

        // 初始化5段颜色
        segmentColors.put(0, ContextCompat.getColor(context, isRedTheme ? R.color.bar_red : R.color.dark_green));   // 卖出
        // Index 2 keeps the same colour in both themes. The others swap with isRedTheme, so
        // indexes 0 and 4 exchange colours, as do 1 and 3.
        segmentColors.put(1, ContextCompat.getColor(context, isRedTheme ? R.color.orange : R.color.light_green));  // 减仓
        segmentColors.put(2, ContextCompat.getColor(context, R.color.contest_yellow));                             // 中性
        segmentColors.put(3, ContextCompat.getColor(context, isRedTheme ? R.color.light_green : R.color.orange));   // 加仓
        segmentColors.put(4, ContextCompat.getColor(context, isRedTheme ? R.color.dark_green : R.color.bar_red));    // 买入

        // 初始化5段文案
        segmentLabels.put(0, context.getString(R.string.sale));
        segmentLabels.put(1, context.getString(R.string.reduce_holding));
        segmentLabels.put(2, context.getString(R.string.neutral));
        segmentLabels.put(3, context.getString(R.string.increase_holding));
        segmentLabels.put(4, context.getString(R.string.buy));

        // 初始化刻度文案
        scaleLabels.put(0, "0.0");
        // Six boundary labels for five segments: label i is drawn at the left edge of segment i,
        // and label 5 at the right edge of segment 4.
        scaleLabels.put(1, "1.0");
        scaleLabels.put(2, "2.0");
        scaleLabels.put(3, "3.0");
        scaleLabels.put(4, "4.0");
        scaleLabels.put(5, "5.0");

        // Created once here and only moved by layoutSegments, so no RectF is allocated during
        // layout or drawing.
        for (int i = 0; i < 5; i++) {
            segmentRects.put(i, new RectF());
        }

        // Both text sizes are rounded to whole pixels by spToPx.
        textSize = spToPx(11);
        labelTextSize = spToPx(11);

        segmentGap = dpToPx(4);
        labelGap = dpToPx(3);
        pointerStrokeWidth = dpToPx(2);
        pointerHeight = dpToPx(12);
        pointerBaseWidth = dpToPx(12);
        pointerTotalHeight = dpToPx(14);
        segmentRadius = dpToPx(15);
        barHeight = dpToPx(6);

        pointerGap = dpToPx(4);

        labelColor = ContextCompat.getColor(context, R.color.white_color_70);
        scaleLabelColor = ContextCompat.getColor(context, R.color.white_color_50);
        pointerColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        barTextColor = ContextCompat.getColor(context, R.color.st_text_master_common_white);
        noDataColor = ContextCompat.getColor(context, R.color.white_color_30);

        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetrics();
        // Font top is negative, so this sum is the full line height reserved above the bar for the
        // segment labels.
        fontHeight = fontMetrics.bottom - fontMetrics.top;

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Fills the preferred-height field declared further down. In dp this is 4 + 6 + 10 + 14 =
        // 34, plus one line of 11 sp text.
        measuredHeight = (int) (fontHeight + segmentGap + barHeight + dpToPx(10) + pointerTotalHeight);
    }

    /**
     * 绘制指针
     */
    private void drawPointer(Canvas canvas) {
        // Also guarded in onDraw; this keeps the method from placing a pointer at a negative
        // position if it is called on its own.
        if (ratio < 0) {
            return;
        }

        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);


        paint.setColor(barTextColor);
        // Example: ratio 0.7, barRect.left 40 and width 300 put the pointer at x = 40 + 210 = 250.
        pointerX = barRect.left + ratio * barRect.width();

        float stemLeft = pointerX - pointerStrokeWidth / 2;
        float stemRight = pointerX + pointerStrokeWidth / 2;
        // The stem starts at the bar top and runs pointerHeight (12 dp) down, twice the 6 dp bar
        // height, so it sticks out below the bar.
        pointerStemRect.set(stemLeft, barRect.top, stemRight, barRect.top + pointerHeight);
        canvas.drawRect(pointerStemRect, paint);

        float headLeft = pointerX - pointerBaseWidth / 2;
        float headRight = pointerX + pointerBaseWidth / 2;

        // The head starts pointerGap below the stem's end and is pointerTotalHeight tall.
        float headTop = pointerStemRect.bottom + pointerGap;
        float headBottom = headTop + pointerTotalHeight;
        pointerHeadRect.set(headLeft, headTop, headRight, headBottom);


        // Reset again to drop barTextColor, then switch to a filled shape in pointerColor.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointerColor);

        pointerPath.reset();

        // Apex at the stem centre on headTop, base along headBottom from headLeft to headRight, so
        // the triangle points up at the stem.
        pointerPath.moveTo(pointerStemRect.centerX(), pointerStemRect.bottom + pointerGap);
        pointerPath.lineTo(pointerHeadRect.left, pointerHeadRect.bottom);
        pointerPath.lineTo(pointerHeadRect.right, pointerHeadRect.bottom);
        pointerPath.close();
        canvas.drawPath(pointerPath, paint);
    }

    /**
     * 绘制段文案
     */
    private void drawLabels(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(textSize)
        ;
        paint.setColor(labelColor);
        paint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < 5; i++) {
            RectF rect = segmentRects.get(i);
            float centerX = rect.centerX();
            // Subtracting the descent makes the glyph bottoms end exactly at labelBaseline, which
            // lies segmentGap above the bar. Each label is centred over its segment.
            canvas.drawText(segmentLabels.get(i), centerX, labelBaseline - fontMetrics.bottom, paint);
        }
    }

    /**
     * 绘制背景段
     */
    private void drawSegments(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // Segments are plain filled rectangles that touch edge to edge; no gap or rounding is
        // applied here.
        for (int i = 0; i < 5; i++) {
            paint.setColor(segmentColors.get(i));
            RectF rect = segmentRects.get(i);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * 绘制刻度文案
     */
    private void drawScaleLabels(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setTextSize(labelTextSize);
        paint.setColor(scaleLabelColor);

        // Left alignment makes each of the first five labels start at its segment's left boundary.
        paint.setTextAlign(Paint.Align.LEFT);
        // 前5个刻度（0.0-4.0）
        for (int i = 0; i < 5; i++) {
            RectF rect = segmentRects.get(i);
            float left = rect.left;
            // fontMetrics.top is negative, so this baseline puts the top of the text at
            // scaleBaseline, labelGap below the bar.
            canvas.drawText(scaleLabels.get(i), left, scaleBaseline - fontMetrics.top, paint);
        }

        // 最后一个刻度（5.0）
        paint.setTextAlign(Paint.Align.RIGHT);
        RectF lastRect = segmentRects.get(4);
        float right = lastRect.right;
        canvas.drawText(scaleLabels.get(5), right, scaleBaseline - fontMetrics.top, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The no-data path skips all scale drawing, so only the message appears until setData gets
        // a non-negative value.
        if (ratio < 0) {
            drawNoData(canvas);
            return;
        }

        // Later calls paint over earlier ones, so the pointer drawn last stays on top of the
        // segments.
        drawSegments(canvas);
        drawLabels(canvas);
        drawScaleLabels(canvas);
        drawPointer(canvas);
    }

    /**
     * Preferred height set in initView. The local of the same name in onMeasure shadows it, which
     * is why the field is read there through this.
     */
    private int measuredHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // EXACTLY uses the spec size, AT_MOST uses the smaller of spec and screenWidth, and
        // UNSPECIFIED uses screenWidth.
        int measuredWidth = resolveSize(screenWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(this.measuredHeight, heightMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // 内容区域
        int contentRight = measuredWidth - paddingRight;
        int contentBottom = measuredHeight - paddingBottom;
        contentRect.set(paddingLeft, paddingTop, contentRight, contentBottom);

        // The bar is inset by segmentRadius (15 dp) on each side of the padded content area.
        int barLeft = paddingLeft + segmentRadius;
        int barRight = contentRight - segmentRadius;
        // The bar's top leaves one font height plus segmentGap under the top padding for the
        // segment labels.
        barRect.set(barLeft, paddingTop + fontHeight + segmentGap, barRight, paddingTop + fontHeight + segmentGap + barHeight);

        labelBaseline = barRect.top - segmentGap;
        scaleBaseline = barRect.bottom + labelGap;

        // 布局5段
        layoutSegments();

        // Replaces the dimensions stored by super.onMeasure with the resolved ones.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 布局段位置
     */
    private void layoutSegments() {
        float totalWidth = barRect.width();
        // Example: a bar 300 px wide gives five segments of 60 px, starting at left, left+60 and
        // so on.
        float segmentWidth = totalWidth / 5f;

        for (int i = 0; i < 5; i++) {
            RectF rect = segmentRects.get(i);
            float left = barRect.left + i * segmentWidth;
            rect.set(left, barRect.top, left + segmentWidth, barRect.bottom);
        }
    }

    public void setData(float ratio) {
        // Maps the 0–5 scale to 0–1; for example setData(3.5) stores 0.7. A negative input keeps
        // the no-data state. Only a redraw is needed, because the geometry does not depend on the
        // value.
        this.ratio = ratio / 5;
        invalidate();
    }

    private int spToPx(float sp) {
        // Adding 0.5 before truncating rounds non-negative sizes to the nearest pixel. It is
        // called from initView during construction, after super() has made the resources
        // available.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    private int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    private void drawNoData(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);

        paint.setTextSize(textSize);
        paint.setColor(noDataColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // The y value is the text baseline, so the message sits slightly above the vertical
        // centre.
        canvas.drawText(getResources().getString(R.string.no_data), contentRect.centerX(), contentRect.centerY(), paint);
    }
}
