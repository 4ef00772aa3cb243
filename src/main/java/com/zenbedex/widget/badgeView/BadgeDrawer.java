/*
 * Draws a badge onto an anchor view's canvas: a small dot, a circle holding a count, a rounded
 * pill for counts of 10 or more, or a triangle. The host view builds it from its attributes and a
 * shape code, passes in its size through setAnchorPosition or updateRect, and calls drawBadge from
 * its own onDraw. calculateSize turns the count and screen density into the badge's width, height,
 * corner radius and text size. Setters store a value and invalidate the anchor so the next draw
 * uses it. All sizes start from baseSize in dp and are converted with dpToPx.
 */
package com.zenbedex.widget.badgeView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;

/**
 * View的小圆点提示的工具类
 */
public class BadgeDrawer {

    private Paint bgPaint;
    //小圆点默认基准大小，会根据密度有适当调整
    private int baseSize = 8;
    //右上角消息数字
    private int count;
    //View默认右上角位置
    private int anchorX;
    private int anchorY;
    private int offsetY = 0;

    private int badgeWidth;
    private int badgeHeight;
    private int radius = 0;

    private RectF badgeRect;
    private int bgColor = Color.parseColor("#FE6270");
    //View，View上用于显示提示红点或数字
    private View anchor;
    //上下文
    private Context context;

    private int textColor = Color.WHITE;
    private int textSize = 11;
    private Paint textPaint;
    boolean visible = false;
    private int shape; // 0=normal ;  1=triangle(三角形) ; 2=circle(圆形) ;
    private String text = "";

    private int offsetX = 0;

    public BadgeDrawer(View anchor, Context context, AttributeSet attrs, int shape) {
        this.anchor = anchor;
        this.context = context;
        this.shape = shape;
        // Values are read by their position in the styleable: 0 is the background color, 1 the
        // count, 2 visibility, 3 the x offset and 4 the y offset. Reordering that styleable's
        // attributes would change which value lands where.
        TypedArray a = context.obtainStyledAttributes(attrs, com.zenbedex.R.styleable.BadgeViewUtil);

        offsetY = a.getDimensionPixelOffset(4, 0);
        offsetX = a.getDimensionPixelOffset(3, 0);
        count = a.getInteger(1, 0);
        visible = a.getBoolean(2, false);
        bgColor = a.getColor(0, bgColor);
        // initPaint runs before recycle and ends in refresh, so the badge is sized from the count
        // read just above.
        initPaint(context);
        a.recycle();
    }

    private void initPaint(Context context) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The triangle shape (1) gets its own fixed fill color; every other shape takes the color
        // resource.
        if (shape == 1) {
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(Color.parseColor("#5A7B9C"));
        } else {
            bgPaint.setColor(ContextCompat.getColor(context, R.color.text_common_stock_red));
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        refresh();
    }

    /**
     * Description: 重置一些数据
     */
    private void refresh() {
        calculateSize();
        anchor.invalidate();
    }

    /**
     * Description: 获取小圆点大小
     */
    public int getDotSize() {
        // Screens at or below DENSITY_HIGH (240 dpi) use the base size; denser screens add 1 dp.
        // For example, baseSize 8 at density 3.0 gives dpToPx(9) = 27 px.
        if (context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH)
            return dpToPx(baseSize + 0);
        else
            return dpToPx(baseSize + 1);
    }

    public BadgeDrawer setBaseSize(int baseSize) {
        this.baseSize = baseSize;
        anchor.invalidate();
        return this;
    }

    /**
     * Description: 设置在控件的x方向上偏移像素
     *
     * @param xOffset 大于0向左边偏移
     */
    public BadgeDrawer setOffsetX(int xOffset) {
        this.offsetX = xOffset;
        anchor.invalidate();
        return this;
    }

    public void calculateSize() {
        // There are three cases. A count from 1 to 9 gives a square sized for one digit, and 0 or
        // below gives the smaller dot. A count of 10 or more keeps the one-digit height but widens
        // to getLongSize, which makes a pill.
        if (count < 10) {
            if (count > 0) {
                badgeHeight = badgeWidth = getSingleDigitSize();
            } else {
                //没有提示就选择小圆点的形式显示
                badgeHeight = badgeWidth = getDotSize();
            }
        } else {
            badgeHeight = getSingleDigitSize();
            badgeWidth = getLongSize();
        }

        // The triangle shape leaves radius unchanged.
        if (shape == 0 || shape == 2) {
            radius = badgeWidth / 2;
        }
        // Text is 80% of the badge height; a 48 px badge gets 38.4 px text.
        float textPx = badgeHeight * 0.8f;
        textPaint.setTextSize(textPx);
    }

    /**
     * Description: 获取双位数的宽度
     */
    public int getLongSize() {
        // For example, baseSize 8 at density 3.0 gives dpToPx(25) = 75 px, against 48 px for a
        // single digit.
        if (context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH)
            return dpToPx(baseSize * 2);
        else
            return dpToPx(baseSize * 2 + 9);
    }

    /**
     * Description: 设置在控件的y方向上偏移像素
     *
     * @param yOffset 大于0向下边偏移
     */
    public BadgeDrawer setOffsetY(int yOffset) {
        this.offsetY = yOffset;
        anchor.invalidate();
        return this;
    }

    /**
     * Description: 画图
     */
    public void drawBadge(Canvas canvas) {
        if (!visible) return;
        // Counts below 10 are drawn by shape. The default shape centers its circle badgeWidth/2
        // left of anchorX less offsetX, and badgeHeight/2 below offsetY. Counts of 10 or more draw
        // the pill from badgeRect, which setAnchorPosition or updateRect must have built first.
        if (count < 10) {
            if (shape == 2) {
                //draw Circle
                canvas.drawCircle(anchorX + badgeWidth / 3, anchorY - badgeHeight / 3, radius, bgPaint);
            } else if (shape == 1) {
                Path path = new Path();
                // The triangle's points are fractions of the anchor coordinates. With anchor (100,
                // 60) and offsetY 0, the points are (50, 50), (25, 60) and (75, 60).
                path.moveTo(anchorX - anchorX / 2, anchorY / 2 + anchorY / 3);        // 此点为多边形的起点
                path.lineTo(anchorX / 2 - anchorX / 4, anchorY + offsetY);
                path.lineTo(anchorX - anchorX / 4, anchorY + offsetY);
                path.close(); // 使这些点构成封闭的多边形
                canvas.drawPath(path, bgPaint);
            } else {
                //draw Circle

                canvas.drawCircle(anchorX - badgeWidth / 2 - offsetX, badgeHeight / 2 + offsetY, radius, bgPaint);
            }

        } else {
            //draw RoundRect
            canvas.drawRoundRect(badgeRect, (int) (badgeWidth * 0.6), (int) (badgeWidth * 0.6), bgPaint);
        }

        // Text is drawn only for positive counts, and any count above 99 is shown as "99+".
        if (count > 0) {
            text = count + "";
            if (count > 99) {
                text = "99+";
            }
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // This centers the text vertically. With font top -30 and bottom 8 in a 48 px badge,
            // the baseline is (48 - 8 + 30) / 2 = 35.
            int baseline = (badgeHeight - fontMetrics.bottom - fontMetrics.top) / 2;
            // Because the text is center-aligned, this x is the middle of both the default circle
            // and the pill rect.
            canvas.drawText(text, anchorX - badgeWidth / 2 - offsetX, baseline + offsetY, textPaint);
        }
    }

    /**
     * Description: 设置View的位置
     */
    public void setAnchorPosition(int width, int height) {
        updateRect(width, height, false);
    }

    /**
     * With resize false, the anchor is the given view size, so the rect sits in the top-right
     * corner shifted by the offsets. For example, width 200, badge 75 by 48 and zero offsets give
     * (125, 0, 200, 48). With resize true, sizes are recomputed first and the anchor becomes the
     * badge's own size, and width and height are ignored.
     */
    public void updateRect(int width, int height, boolean resize) {
        if (resize) {
            calculateSize();
        }
        anchorX = resize ? badgeWidth : width;
        anchorY = resize ? badgeHeight : height;
        int right = anchorX - offsetX;
        int top = offsetY;
        int left = anchorX - badgeWidth - offsetX;
        int bottom = badgeHeight + offsetY;
        badgeRect = new RectF(left, top, right, bottom);
    }

    /**
     * Description: 跟新最外小红点显示条数
     *
     * @param count 数量
     */
    public BadgeDrawer setBadgeCount(int count) {
        // refresh recomputes the sizes, so going from 9 to 10 switches the badge from a
        // single-digit square to pill dimensions.
        this.count = count;
        refresh();
        return this;
    }

    /**
     * Description: 隐藏显示小红点提示
     */
    public BadgeDrawer setVisible(boolean visible) {
        this.visible = visible;
        anchor.invalidate();
        return this;
    }

    public int dpToPx(float dpValue) {
        final float SCALE = context.getResources().getDisplayMetrics().density;
        // The result is rounded to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which
        // becomes 5.
        return (int) (dpValue * SCALE + 0.5f);
    }

    /**
     * Description: 获取单位数的大小,不大于240按照基准值基础上加2,其余按照基准值2倍算
     */
    public int getSingleDigitSize() {
        // The +2 is added in pixels after conversion, so baseSize 8 at density 1.5 gives 12 + 2 =
        // 14 px; denser screens get dpToPx(16).
        if (context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH)
            return dpToPx(baseSize) + 2;
        else
            return dpToPx(baseSize * 2);
    }
}
