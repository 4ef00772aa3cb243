/*
 * Draws a horizontal rank track. A line with round end caps runs along the bottom, and a marker
 * dot with a vertical stem is placed by rank within totalCount. Text above the stem shows the
 * change ratio and the rank, or a centred message after setEmptyView. setRank and setEmptyView
 * store state and invalidate. onMeasure positions barRect at the bottom of the padded area and
 * textRect above it, and onDraw recomputes the marker position from that geometry before each
 * draw. One TextPaint is reset at the start of every draw method.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.manager.AppConfigManager;

/**
 * 排名进度条
 */
public class RankIndicator extends View {
    private TextPaint paint;

    private int labelTextSize;
    private int gap;
    private int subtitleSize;

    /**
     * Used only as extra space in the preferred height.
     */
    private int markerOffset;
    private int markerRadius;
    private int markerLineLength;
    /**
     * Line height of 12 sp text (bottom minus top), truncated to int.
     */
    private int fontHeight;

    private RectF textRect;
    private RectF barRect;
    private RectF contentRect;

    private PointF markerPosition;
    private int textColor;
    private int lineColor;
    private int markerColor;
    private int emptyTextColor;
    private int strokeWidth;

    private boolean showEmpty;
    private String emptyText = "";

    /**
     * first holds the st_bg_common_master_red colour and second the st_bg_common_master_green
     * colour; drawRankText picks one by the ratio's sign and isDarkTheme.
     */
    private Pair<Integer, Integer> trendColors;

    /**
     * 1-based position; 0 in rank or totalCount suppresses the marker and text.
     */
    private int rank;
    private int totalCount;
    private double ratio;
    private int screenWidth;

    private boolean isDarkTheme;

    public RankIndicator(Context context) {
        super(context);
        initView(context);
    }

    public RankIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        paint = new TextPaint();
        textRect = new RectF();
        barRect = new RectF();
        contentRect = new RectF();
        markerPosition = new PointF();
        // Colours resolved once at construction.
        trendColors = new Pair<>(ContextCompat.getColor(context, R.color.st_bg_common_master_red),
                ContextCompat.getColor(context, R.color.st_bg_common_master_green));

        // 初始化颜色和尺寸
        textColor = ContextCompat.getColor(context, R.color.st_text_master_common_white);
        lineColor = ContextCompat.getColor(context, R.color.rank_line_gray);
        markerColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        emptyTextColor = ContextCompat.getColor(context, R.color.white_color_50);

        labelTextSize = spToPx(12);
        gap = dpToPx(4);

        markerRadius = dpToPx(3);
        markerLineLength = dpToPx(23);
        markerOffset = dpToPx(10);
        strokeWidth = dpToPx(1);
        subtitleSize = spToPx(12);

        paint.setTextSize(labelTextSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        fontHeight = (int) (fm.bottom - fm.top);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Preferred height: dot radius, stem length, gap, one text line and markerOffset.
        measuredHeight = markerRadius + markerLineLength + gap + fontHeight + markerOffset;

        isDarkTheme = AppConfigManager.getInstance().isGreenUpRedDown();
    }

    // <editor-fold desc="绘制方法">

    /**
     * 绘制标记点和连接线
     */
    private void drawMarker(Canvas canvas) {
        // Skips the marker until setRank supplies a non-zero rank and total.
        if (rank == 0 || totalCount == 0) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // 绘制标记点
        paint.setColor(markerColor);
        paint.setStyle(Paint.Style.FILL);
        // The dot is centred on the track line at the rank position.
        canvas.drawCircle(markerPosition.x, markerPosition.y, markerRadius, paint);

        // 绘制标记线
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The stem rises markerLineLength (23 dp) from the dot centre, so its top is
        // markerLineLength minus markerRadius above barRect.top.
        canvas.drawLine(markerPosition.x, markerPosition.y,
                markerPosition.x, markerPosition.y - markerLineLength, paint);
    }

    /**
     * 绘制底部横线
     */
    private void drawTrackLine(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);


        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        // Each end cap is inset by its radius so the circle stays inside barRect. These centres
        // match the first and last marker positions.
        canvas.drawCircle(barRect.left + markerRadius, barRect.centerY(), markerRadius, paint);

        canvas.drawCircle(barRect.right - markerRadius, barRect.centerY(), markerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The line runs the full bar width through both caps.
        canvas.drawLine(barRect.left, barRect.centerY(), barRect.right, barRect.centerY(), paint);
    }

    /**
     * 绘制排名和涨跌幅文本
     */
    private void drawRankText(Canvas canvas) {
        if (rank == 0 || totalCount == 0) {
            return;
        }

        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setTextSize(labelTextSize);
        paint.setColor(textColor);

        // Past the bar centre the text extends left from the marker; otherwise it extends right,
        // keeping it on the side with more room.
        paint.setTextAlign(markerPosition.x > barRect.centerX() ?
                Paint.Align.RIGHT : Paint.Align.LEFT);

        boolean alignRight = markerPosition.x > barRect.centerX();
        // The trailing space separates ratio from rank and means ratioText is never empty.
        String ratioText = NumberFormatter.format(ratio, 1, true) + " ";
        // The rank string is formatted from a resource with rank and totalCount as arguments.
        String rankText = getResources().getString(R.string.industry_rank, rank, totalCount);
        int drawRatio;

        // Double.compare counts NaN as greater than 0 and -0.0 as less than 0, so they take the
        // positive and negative colours respectively.
        int comp = Double.compare(ratio, 0);
        if (comp > 0) {
            // Positive uses second when isDarkTheme is set, otherwise first; negative uses the
            // opposite element.
            drawRatio = isDarkTheme ? trendColors.second : trendColors.first;
        } else if (comp < 0) {
            drawRatio = isDarkTheme ? trendColors.first : trendColors.second;
        } else {
            // A zero ratio is drawn in the white text resource from BaseApplication.getColorRes.
            drawRatio = BaseApplication.getColorRes(R.color.st_text_master_common_white);
        }

        boolean showRelative = true;
        String fullText = rankText;
        // The first and last ranks show only the rank string, e.g. rank 1 of 50. Every middle rank
        // also shows the ratio in front of it.
        if (rank == 1 || rank == totalCount) {
            showRelative = false;
        } else {
            fullText = ratioText + fullText;
        }

        // Because ratioText is never empty, showRelative alone chooses between the two-colour and
        // single-string paths.
        if (!TextUtils.isEmpty(ratioText) && showRelative) {
            if (alignRight) {
                // 绘制排名文本
                paint.setColor(textColor);
                // Right-aligned: the rank ends at the marker and the ratio ends where the rank
                // begins, so it still reads "ratio rank" from left to right.
                canvas.drawText(rankText, markerPosition.x, textRect.bottom, paint);
                // 绘制涨跌幅文本
                paint.setColor(drawRatio);
                float measureText = paint.measureText(rankText);
                canvas.drawText(ratioText, markerPosition.x - measureText, textRect.bottom, paint);
            } else {
                // 绘制涨跌幅文本
                paint.setColor(drawRatio);
                // Left-aligned: the ratio starts at the marker and the rank starts after its
                // measured width, trailing space included.
                canvas.drawText(ratioText, markerPosition.x, textRect.bottom, paint);

                // 绘制排名文本
                paint.setColor(textColor);
                float measureText = paint.measureText(ratioText);
                canvas.drawText(rankText, markerPosition.x + measureText, textRect.bottom, paint);
            }
        } else {
            // Here fullText equals rankText and is drawn in textColor with the alignment chosen
            // above.
            canvas.drawText(fullText, markerPosition.x, textRect.bottom, paint);
        }
    }

    private void drawEmptyText(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(emptyTextColor);
        paint.setTextSize(subtitleSize);
        // The message is centred on the bar with its baseline at textRect.bottom; subtitleSize
        // equals labelTextSize, both 12 sp.
        canvas.drawText(emptyText, barRect.centerX(), textRect.bottom, paint);
    }
    // </editor-fold>

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw because barRect can change after a new measure pass.
        updateMarkerPosition();
        drawTrackLine(canvas);
        // Empty mode keeps the track line but hides the marker and rank text.
        if (showEmpty) {
            drawEmptyText(canvas);
        } else {
            drawMarker(canvas);
            drawRankText(canvas);
        }
    }

    /**
     * Preferred height set in initView; the local of the same name in onMeasure shadows it.
     */
    private int measuredHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = resolveSize(screenWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(this.measuredHeight, heightMeasureSpec);

        // 计算内容区域
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();

        int contentRight = measuredWidth - pr;
        int contentBottom = measuredHeight - pb;

        contentRect.set(pl, pt, contentRight, contentBottom);

        // The bar is a strip two marker radii high at the content bottom. textRect ends
        // markerLineLength plus gap above the bar top and is one font height tall, so the text
        // baseline sits gap plus markerRadius above the stem's top.
        barRect.set(pl, contentRect.bottom - (markerRadius * 2), contentRight, contentRect.bottom);

        // 文本区域
        textRect.set(pl, barRect.top - markerLineLength - gap - fontHeight,
                contentRight, barRect.top - markerLineLength - gap);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Clears empty mode. rank is 1-based: rank 1 maps to the left cap centre and rank totalCount
     * to the right one.
     */
    public void setRank(int rank, int totalCount, double ratio) {
        showEmpty = false;
        this.rank = rank;
        this.totalCount = totalCount;
        this.ratio = ratio;
        invalidate();
    }

    /**
     * 更新标记点位置
     */
    private void updateMarkerPosition() {
        // With no total, the previous marker position is kept; the draw methods skip it anyway.
        if (totalCount == 0) {
            return;
        }

        float startX = barRect.left + markerRadius;
        float endX = barRect.right - markerRadius;
        float totalWidth = endX - startX;
        // Example: startX 10, endX 410 and totalCount 5 give a step of 100, so rank 3 lands at x
        // 210. With a single item the step is 0 and the marker sits at startX.
        float stepWidth = totalCount > 1 ? totalWidth / (totalCount - 1) : 0;

        markerPosition.x = startX + (rank - 1) * stepWidth;
        markerPosition.y = barRect.centerY();
    }

    public void setEmptyView(int day) {
        // String.format uses the default locale to insert the day count into the resource text.
        emptyText = String.format(getContext().getString(R.string.multi_day_no_data), day);
        showEmpty = true;
        invalidate();
    }

    private int spToPx(float sp) {
        // Adding 0.5 before truncating rounds non-negative sizes to the nearest pixel.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()) + 0.5f);
    }

    private int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()) + 0.5f);
    }


}
