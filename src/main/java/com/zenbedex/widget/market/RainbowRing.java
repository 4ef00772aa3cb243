/*
 * Draws a ring chart. A full disc is painted in ringColor, coloured pie wedges from setData go
 * over it, and an inner disc in backgroundColor hides the centre, leaving a band ringThickness
 * wide. A title and subtitle are drawn near the centre. Sizes and colours come from styled
 * attributes in the constructor. onMeasure maps the padded area to outerRect, innerRect and
 * center, and setData replaces the segments and text. The first draw that has segments starts a
 * 500 ms animator whose progress scales each wedge's sweep from 0 to full.
 */
package com.zenbedex.widget.market;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;

import java.util.ArrayList;
import java.util.List;

public class RainbowRing extends View {

    /**
     * Input for setData: a null title or subtitle and a value of -1 leave the current ones in
     * place, and value is applied as the subtitle colour.
     */
    public static class RingData {
        List<RingSegment> segments;
        String title;
        String subtitle;
        /**
         * -1 is the "keep current colour" sentinel. It equals 0xFFFFFFFF, so opaque white passed
         * here leaves markerColor unchanged.
         */
        int value = -1;

        /**
         * Supplies only segments, so setData keeps the current title, subtitle and colour.
         */
        public RingData(List<RingSegment> segments) {
            this.segments = segments;
        }

        public RingData(String title, String subtitle, int value, List<RingSegment> segments) {
            this.title = title;
            this.subtitle = subtitle;
            this.value = value;
            this.segments = segments;
        }
    }


    // 属性
    private int ringColor;
    private int backgroundColor;
    private int titleColor;
    private int markerColor;
    private int ringThickness;
    /**
     * Preferred width and height, 140 dp each unless ensureMinSize raises them.
     */
    private int ringWidth;
    private int ringHeight;
    private float titleSize;

    private float subtitleSize;
    private boolean showText = true;

    // 画笔和矩形
    private TextPaint paint;
    private RectF outerRect;
    private RectF innerRect;
    private PointF center;

    // 文本
    private String title = "";
    private String subtitle = "";

    // 段落
    private List<RingSegment> segments = new ArrayList<>();

    // 动画
    private final ValueAnimator animator;
    /**
     * Cleared on the first draw with segments and never set again, so the animation plays at most
     * once per view instance.
     */
    private boolean needsAnimation = true;
    /**
     * Starts at 1 so wedges are drawn at full sweep until the animator changes it; after the
     * animation it stays at 1.
     */
    private float animProgress = 1f;

    public RainbowRing(Context context) {
        this(context, null);
    }

    public RainbowRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Angles follow Canvas.drawArc: degrees, 0 at three o'clock, positive clockwise, so -90 is the
     * top.
     */
    public static class RingSegment {
        float startAngle; // 起始角度(度)
        float sweepAngle; // 扫过角度(度)
        int color;

        public RingSegment(float startAngle, float sweepAngle, int color) {
            this.startAngle = startAngle;
            this.sweepAngle = sweepAngle;
            this.color = color;
        }
    }

    public RainbowRing(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attributes below are read by raw index into R.styleable.RainbowRing, so each number
        // must match that array's position order. Every getter falls back to the default given
        // with it when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.RainbowRing);

        // 初始化属性
        ringColor = a.getColor(5,
                ContextCompat.getColor(context, R.color.default_ring_gray));
        backgroundColor = a.getColor(6,
                ContextCompat.getColor(context, R.color.st_bg_common_normal));
        titleColor = a.getColor(3,
                ContextCompat.getColor(context, R.color.white_color_50));
        markerColor = a.getColor(0,
                ContextCompat.getColor(context, R.color.white_color_50));
        // Ring band thickness in pixels; the default comes from DensityUtil.dp2px(15.0F).
        ringThickness = a.getDimensionPixelSize(7, DensityUtil.dp2px(15.0F));
        titleSize = a.getDimension(4, DensityUtil.sp2px(11.0F));
        subtitleSize = a.getDimension(1, DensityUtil.sp2px(20.0F));


        // Defaults to the field's initial true when the attribute is missing.
        showText = a.getBoolean(2, this.showText);

        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();

        init(context);
        // 初始化动画
        animator = ValueAnimator.ofFloat(0f, 1f);
        // The animator field is final, so it must be assigned in the constructor. Each update
        // copies the animated value into animProgress and requests a redraw.
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            animProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    private void init(Context context) {
        // 初始化尺寸
        ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, context.getResources().getDisplayMetrics());
        // Both preferred sizes are truncated to int rather than rounded.
        ringHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, context.getResources().getDisplayMetrics());
        // 初始化画笔和矩形
        paint = new TextPaint();
        outerRect = new RectF();
        innerRect = new RectF();
        center = new PointF();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps the animator to its final value, so animProgress becomes 1 and no further
        // frame updates arrive after detach.
        animator.end();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no segments the two discs alone form a plain ring in ringColor, and no animation
        // starts.
        if (segments.isEmpty()) {
            drawGrayRing(canvas);
            drawBackgroundRing(canvas);

        } else {
            // The animation starts on the first draw that has data, not when setData is called.
            if (needsAnimation) {
                needsAnimation = false;
                animator.start();
            }
            // 绘制灰色背景环
            drawGrayRing(canvas);
            // 绘制段落
            drawSegments(canvas);
            // 绘制中心区域
            drawBackgroundRing(canvas);
        }

        // 绘制文本
        if (showText)
            drawTexts(canvas);
    }

    /**
     * A 360-degree arc with useCenter true fills the whole oval of outerRect.
     */
    private void drawGrayRing(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ringColor);
        canvas.drawArc(outerRect, -90, 360, true, paint);
    }

    private void drawBackgroundRing(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        // Painted after the wedges so it covers their centres, leaving only the outer band
        // visible.
        canvas.drawArc(innerRect, -90, 360, true, paint);
    }

    private void drawSegments(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        int size = segments.size();
        for (int i = 0; i < size; i++) {
            paint.setColor(segments.get(i).color);
            // Example: sweepAngle 120 at progress 0.5 draws 60 degrees clockwise from startAngle.
            // useCenter true makes each one a filled wedge.
            canvas.drawArc(outerRect, segments.get(i).startAngle, segments.get(i).sweepAngle * animProgress, true, paint);
        }
    }

    private void drawTexts(Canvas canvas) {
        // 绘制标题和副标题
        drawTitle(canvas);
        drawSubtitle(canvas);
    }

    private void drawTitle(Canvas canvas) {
        paint.reset();
        paint.setTextSize(titleSize);
        paint.setColor(titleColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The title sits one title-font height below the subtitle baseline. For example, with top
        // -12 and bottom 3 its baseline is center.y + 15 px + 5 dp.
        canvas.drawText(title, center.x, center.y - fontMetrics.top + fontMetrics.bottom + DensityUtil.dp2px(5.0F), paint);

    }

    private void drawSubtitle(Canvas canvas) {
        paint.reset();
        paint.setTextSize(subtitleSize);
        paint.setColor(markerColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // The baseline is 5 dp below the centre; the colour is markerColor, which RingData.value
        // can override.
        canvas.drawText(subtitle, center.x, center.y + DensityUtil.dp2px(5.0F), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 测量宽高
        int measuredWidth = resolveSize(ringWidth, widthMeasureSpec);
        // Each size is resolved from the 140 dp preference, or from the size set by ensureMinSize,
        // against the parent's spec.
        int measuredHeight = resolveSize(ringHeight, heightMeasureSpec);

        // 考虑内边距
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();

        // 计算矩形区域
        int contentRight = measuredWidth - pr;
        // outerRect is the whole padded area, so unequal width and height give an oval. innerRect
        // is inset by ringThickness on every side, which sets the band width.
        int contentBottom = measuredHeight - pb;

        // 外圈矩形
        outerRect.set(pl, pt, contentRight, contentBottom);

        // 内圈矩形
        innerRect.set(pl + ringThickness, pt + ringThickness, contentRight - ringThickness, contentBottom - ringThickness);

        // 中心点
        center.set(outerRect.centerX(), outerRect.centerY());

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 设置环形数据；标题、副标题为 null 或颜色为 -1 时保留当前值
     */
    public void setData(RingData data) {
        // A null argument leaves segments, text and colour unchanged.
        if (data == null) {
            return;
        }
        // Stores the caller's list reference itself. It must be non-null, since onDraw calls
        // isEmpty on it, and later changes to that list appear on the next redraw.
        segments = data.segments;
        if (data.title != null) {
            title = data.title;
        }
        if (data.value != -1) {
            markerColor = data.value;
        }
        if (data.subtitle != null) {
            subtitle = data.subtitle;
        }
        // Only a redraw is requested, because the measured size does not depend on the data.
        invalidate();
    }

    /**
     * 确保最小尺寸
     */
    public void ensureMinSize(float minSize, int thickness) {
        // Only grows the ring, and only ringWidth is compared. Example: if ringWidth is 420 px,
        // minSize 300 changes nothing, while minSize 500 sets both sides to 500 and the thickness,
        // then requests layout so onMeasure rebuilds the rectangles.
        if (ringWidth < minSize) {
            ringWidth = ringHeight = (int) minSize;
            ringThickness = thickness;
            requestLayout();
        }
    }
}
