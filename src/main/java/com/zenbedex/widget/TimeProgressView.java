/*
 * Draws a horizontal timeline of dated nodes, each a dot with a title, a date and an optional
 * subtitle below it, and fills the line between neighbouring dots by where currentTime falls
 * between their timestamps. onDraw calls drawItems first, which places every node and stores its
 * dot x in the node, then drawProgress, which reads those stored x values for the segments, so
 * that order must hold. Sizes and colours default from density helpers and resources, and
 * attributes can override them. The public setters replace the nodes or the current time and
 * invalidate.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.helper.TextAxisType;
import com.zenbedex.widget.graph.library.helper.TextRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 时间进度条
 */
public class TimeProgressView extends View {
    /**
     * Reference time in ms; a node at or before it is drawn as reached. It is the creation time
     * until a setter parses a date.
     */
    long currentTime = System.currentTimeMillis();
    /**
     * Nodes drawn left to right in list order.
     */
    final List<TimelineNode> items = new ArrayList<>();
    /**
     * Content area inside the padding, set in onSizeChanged.
     */
    final RectF bounds = new RectF();
    /**
     * Rectangle reused for each progress segment.
     */
    final RectF progressRect = new RectF();

    int titleTextSize = DensityUtil.sp2px(13.0F);
    int dateTextSize = DensityUtil.sp2px(12.0F);
    int subtitleTextSize = DensityUtil.sp2px(10.0F);
    int labelSpacing = DensityUtil.dp2px(8.0F);
    int dotToTextGap = DensityUtil.dp2px(7.0F);
    int lineInset = DensityUtil.dp2px(6.0F);
    int dotRadius = DensityUtil.dp2px(6.0F);
    int lineThickness = DensityUtil.dp2px(2.0F);
    int labelGap = DensityUtil.dp2px(10.0F);
    int labelGapWithSubtitle = DensityUtil.dp2px(4.0F);

    int activeTitleColor = ContextCompat.getColor(getContext(), R.color.st_text_master_common_white);
    int inactiveTitleColor = ContextCompat.getColor(getContext(), R.color.white_color_30);
    int activeDateColor = ContextCompat.getColor(getContext(), R.color.white_color_50);
    int inactiveDateColor = ContextCompat.getColor(getContext(), R.color.white_color_30);
    int progressColor = ContextCompat.getColor(getContext(), R.color.time_progress_bright);
    int trackColor = ContextCompat.getColor(getContext(), R.color.white_color_10);
    int reachedDotColor = ContextCompat.getColor(getContext(), R.color.st_bg_common_master_blue);
    int pendingDotColor = ContextCompat.getColor(getContext(), R.color.time_progress_dot_dark);

    final TextRenderer textRenderer;
    final TextPaint paint;
    /**
     * Width of the pattern text at the date size, used per node for the minimum width.
     */
    final float itemWidth;

    public TimeProgressView(Context context) {
        this(context, null);
    }

    public TimeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.TimeProgressView);

        // Each attribute falls back to the default already set in its field.
        titleTextSize = a.getDimensionPixelSize(3, titleTextSize);
        dateTextSize = a.getDimensionPixelSize(16, dateTextSize);
        subtitleTextSize = a.getDimensionPixelSize(17, subtitleTextSize);

        labelSpacing = a.getDimensionPixelSize(9, labelSpacing);
        dotToTextGap = a.getDimensionPixelSize(4, dotToTextGap);
        lineInset = a.getDimensionPixelSize(7, lineInset);
        dotRadius = a.getDimensionPixelSize(8, dotRadius);
        lineThickness = a.getDimensionPixelSize(12, lineThickness);

        labelGap = a.getDimensionPixelSize(0, labelGap);
        labelGapWithSubtitle = a.getDimensionPixelSize(13, labelGapWithSubtitle);

        activeTitleColor = a.getColor(1, activeTitleColor);
        inactiveTitleColor = a.getColor(2, inactiveTitleColor);
        activeDateColor = a.getColor(14, activeDateColor);
        inactiveDateColor = a.getColor(15, inactiveDateColor);
        progressColor = a.getColor(10, progressColor);
        trackColor = a.getColor(11, trackColor);
        reachedDotColor = a.getColor(5, reachedDotColor);
        pendingDotColor = a.getColor(6, pendingDotColor);

        a.recycle();

        // The layout editor shows sample nodes.
        if (isInEditMode()) {
            items.addAll(getTestData());
        }

        textRenderer = new TextRenderer(context);
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dateTextSize);
        itemWidth = paint.measureText("yyyy-MM-dd");
    }

    /**
     * 设置时间节点内容数据
     * @param currentTimestamp 当前时间("yyyy-MM-dd")
     * @param dataList 时间节点数据列表
     */
    public void setTimelineData(String currentTimestamp, List<TimelineNode> dataList) {
        // dataList must not be null; the current time is parsed with the dashed yyyy-MM-dd pattern
        // and null becomes an empty string.
        items.clear();
        items.addAll(dataList);
        currentTime = DateUtils.parseMillis(StringUtils.nullToEmpty((CharSequence) currentTimestamp), "yyyy-MM-dd", 0);
        invalidate();
    }

    /**
     * 设置当前步骤
     *
     * @param currentDate 当前时间("yyyy/MM/dd")
     */
    public void setCurrentTimestamp(String currentDate) {
        // Uses the slash pattern yyyy/MM/dd, unlike setTimelineData's dashed one.
        currentTime = DateUtils.parseMillis(StringUtils.nullToEmpty((CharSequence) currentDate), "yyyy/MM/dd", 0);
        invalidate();
    }

    public void setDataList(List<TimelineNode> dataList) {
        items.clear();
        items.addAll(dataList);
        invalidate();
    }

    Collection<? extends TimelineNode> getTestData() {
        List<TimelineNode> dataList = new LinkedList<>();
        dataList.add(new TimelineNode("2024-03-20", "醒来"));
        dataList.add(new TimelineNode("2024-04-10", "下床"));
        dataList.add(new TimelineNode("2024-04-30", "洗漱"));
        dataList.add(new TimelineNode("2024-05-01", "喝水", "16:30 - 18:30"));
        dataList.add(new TimelineNode("2024-05-10", "出门"));
        return dataList;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        bounds.set(paddingLeft, paddingTop, w - paddingRight, h - paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }

        // Items come first because drawItem stores each dotX that drawProgress reads.
        drawItems(canvas);

        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        // One node has no segment to draw.
        if (items.size() < 2) {
            return;
        }

        int top = getDotCenterY();
        // Each segment is a rect lineThickness tall, centred on the dot line.
        int radius = lineThickness / 2;
        for (int index = 0; index < items.size() - 1; index++) {
            TimelineNode currentNode = items.get(index);
            TimelineNode nextNode = items.get(index + 1);

            // Inset from both dots by dotRadius + lineInset so the segment stops short of the
            // circles.
            progressRect.left = currentNode.dotX + dotRadius + lineInset;
            progressRect.top = top - radius;
            progressRect.right = nextNode.dotX - dotRadius - lineInset;
            progressRect.bottom = top + radius;

            // Before the segment's start it is all track; inside it, track plus a fill for the
            // elapsed share, so a quarter of the way fills 25%; past the next node it is all
            // progress colour.
            if (currentTime < currentNode.timestamp) {
                paint.setColor(trackColor);
                canvas.drawRect(progressRect, paint);
            } else if (currentNode.timestamp <= currentTime && currentTime < nextNode.timestamp) {
                paint.setColor(trackColor);
                canvas.drawRect(progressRect, paint);
                float progress = 1F * (currentTime - currentNode.timestamp)
                        / (nextNode.timestamp - currentNode.timestamp);
                // The filled right edge is truncated to whole pixels.
                progressRect.right = (int) (progressRect.left + progressRect.width() * progress);
                paint.setColor(progressColor);
                canvas.drawRect(progressRect, paint);
            } else {
                paint.setColor(progressColor);
                canvas.drawRect(progressRect, paint);
            }
        }
    }

    private void drawItems(Canvas canvas) {
        float avaliableWidth = bounds.width();
        // A single node is centred and gets the whole width for its text.
        if (items.size() == 1) {
            TimelineNode node = items.get(0);
            float dotX = bounds.centerX();
            drawItem(node, dotX, 2, canvas, (int) avaliableWidth);
            return;
        }
        // Dot spacing puts the first dot at the left edge and the last at the right; width 300,
        // dotRadius 6 and 3 nodes give spacing 144, with the middle dot at left + 150.
        float width = (avaliableWidth - dotRadius * 2) / (items.size() - 1);
        // Equal text width per node: the width minus 10sp per node, divided by the node count,
        // passed on for fitting the title.
        int itemCommonWidth = ((int) avaliableWidth - DensityUtil.sp2px(10.0F) * items.size()) / items.size();
        for (int index = 0; index < items.size(); index++) {
            TimelineNode currentNode = items.get(index);
            float dotX;
            int align;
            // The first node's text is left-aligned and the last one's right-aligned, so both stay
            // in bounds; the rest are centred.
            if (index == 0) {
                dotX = bounds.left;
                align = 1;
            } else if (index == items.size() - 1) {
                dotX = bounds.right;
                align = 3;
            } else {
                dotX = bounds.left + width * index + dotRadius;
                align = 2;
            }
            drawItem(currentNode, dotX, align, canvas, itemCommonWidth);
        }
    }

    private void drawItem(TimelineNode node, float bottomDotCenterX, int itemAlignType, Canvas canvas, int itemWidth) {
        // isPint is true once currentTime reaches the node's timestamp; it picks the active
        // colours and the reached dot colour.
        boolean isPint = currentTime >= node.timestamp;
        int dateColor = isPint ? activeDateColor : inactiveDateColor;
        int titleColor = isPint ? activeTitleColor : inactiveTitleColor;
        float dateTop = getDateTextY();
        boolean hasSubtitle = !TextUtils.isEmpty(node.subtitle);
        // A subtitle switches the gap between title and date to labelGapWithSubtitle.
        int labelGap = hasSubtitle ? labelGapWithSubtitle : this.labelGap;

        int finalTitleSize = textRenderer.fitTextSize(titleTextSize, node.titleText, itemWidth);
        float dotX;
        RectF titleRect;
        RectF dateRect;

        // For edge nodes bottomDotCenterX is the bounds edge: the text aligns to that edge and the
        // dot centre moves inward by dotRadius so the circle stays inside.
        switch (itemAlignType) {
            case 1:// left
                dotX = bottomDotCenterX + dotRadius;
                titleRect = textRenderer.drawAlignedText(canvas, node.titleText, finalTitleSize, titleColor, bottomDotCenterX, dateTop, TextAxisType.LEFT_TOP);

                // Title starts below the dot, the date goes under the title, and the subtitle sits
                // directly under the date.
                dateTop = titleRect.bottom + labelGap;
                dateRect = textRenderer.drawAlignedText(canvas, node.dateText, dateTextSize, dateColor, bottomDotCenterX, dateTop, TextAxisType.LEFT_TOP);

                if (hasSubtitle) {
                    textRenderer.drawAlignedText(canvas, node.subtitle, subtitleTextSize, dateColor, bottomDotCenterX, dateRect.bottom, TextAxisType.LEFT_TOP);
                }
                break;
            case 3:// right
                dotX = bottomDotCenterX - dotRadius;
                titleRect = textRenderer.drawAlignedText(canvas, node.titleText, finalTitleSize, titleColor, bottomDotCenterX, dateTop, TextAxisType.RIGHT_TOP);

                dateTop = titleRect.bottom + labelGap;
                dateRect = textRenderer.drawAlignedText(canvas, node.dateText, dateTextSize, dateColor, bottomDotCenterX, dateTop, TextAxisType.RIGHT_TOP);

                if (hasSubtitle) {
                    textRenderer.drawAlignedText(canvas, node.subtitle, subtitleTextSize, dateColor, bottomDotCenterX, dateRect.bottom, TextAxisType.RIGHT_TOP);
                }
                break;
            case 2:// center
                dotX = bottomDotCenterX;
                titleRect = textRenderer.drawAlignedText(canvas, node.titleText, finalTitleSize, titleColor, bottomDotCenterX, dateTop, TextAxisType.CENTER_TOP);

                dateTop = titleRect.bottom + labelGap;
                dateRect = textRenderer.drawAlignedText(canvas, node.dateText, dateTextSize, dateColor, bottomDotCenterX, dateTop, TextAxisType.CENTER_TOP);

                if (hasSubtitle) {
                    textRenderer.drawAlignedText(canvas, node.subtitle, subtitleTextSize, dateColor, bottomDotCenterX, dateRect.bottom, TextAxisType.CENTER_TOP);
                }
                break;
            // Any other align value draws only the dot.
            default:
                dotX = bottomDotCenterX;
                break;
        }

        paint.setColor(isPint ? reachedDotColor : pendingDotColor);
        int dotY = getDotCenterY();
        canvas.drawCircle(dotX, dotY, dotRadius, paint);
        // Stored for drawProgress in the same onDraw pass.
        node.dotX = dotX;
    }

    private int getDotCenterY() {
        // The dot centre sits dotRadius below the content top.
        return (int) (bounds.top + dotRadius);
    }

    private int getDateTextY() {
        // Text starts dotToTextGap below the dot's bottom.
        return getDotCenterY() + dotRadius + dotToTextGap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int desiredHeight;
        int desiredWidth = getSuggestedMinimumWidth();

        // The height is taken as given only under EXACTLY; otherwise it is the sum of text sizes,
        // gaps and padding. The width comes from getDefaultSize, which uses the per-node minimum
        // only when the spec is UNSPECIFIED.
        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            desiredHeight = getPaddingTop() + titleTextSize + labelGap + dotRadius * 2 + dotToTextGap + dateTextSize + subtitleTextSize + getPaddingBottom();
        }

        setMeasuredDimension(getDefaultSize(desiredWidth, widthMeasureSpec), desiredHeight);
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Stacks title, gap, dot and date, without padding or subtitle.
        return Math.max(super.getSuggestedMinimumHeight(), titleTextSize + labelGap + dotRadius * 2 + dotToTextGap + dateTextSize);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // One measured date width per node, rounded; 5 nodes at 70.2px give 351.
        return Math.max(super.getSuggestedMinimumWidth(), (int) (itemWidth * items.size() + 0.5F));
    }

    /**
     * 对应的时间节点数据
     */
    public static class TimelineNode {
        /**
         * Display date, reformatted from yyyy-MM-dd to MM-dd.
         */
        final String dateText;
        final String titleText;
        String subtitle;
        final long timestamp;
        /**
         * X of this node's dot from the last draw; 0 until it is drawn.
         */
        float dotX;

        public TimelineNode(String dateText, String titleText) {
            this.dateText = DateUtils.reformatDate(dateText, "yyyy-MM-dd", "MM-dd", "");
            this.titleText = titleText;

            // Parsed from the original yyyy-MM-dd string, not from the reformatted one.
            timestamp = DateUtils.parseMillis(StringUtils.nullToEmpty((CharSequence) dateText), "yyyy-MM-dd", 0);
        }

        public TimelineNode(String dateText, String titleText, String subtitle) {
            this(dateText, titleText);
            this.subtitle = subtitle;
        }
    }
}
