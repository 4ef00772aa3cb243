/*
 * Item decoration that reserves a gap of dividerSize pixels before and/or after each item and
 * paints those gaps in one solid color. getItemOffsets and onDraw both ask computeEdges which
 * sides of an adapter position get a gap, so the space reserved and the space painted match. Every
 * item after the first gets a leading gap, the first only with includeStart, and the last item
 * gets a trailing gap only with includeEnd. Vertical strips can be narrowed by left and right
 * insets.
 */
package com.zenbedex.widget.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 为RecyclerView的ItemView加间隙
 */
@SuppressWarnings("unused")
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Expected to be RecyclerView.HORIZONTAL or VERTICAL; any other value gives zero offsets and
     * vertical-style drawing.
     */
    private final int orientation;
    private final int dividerSize; // 间隙的宽度
    private final Paint dividerPaint;
    private final int leftInset; // 左边距
    private final int rightInset; // 右边距
    /**
     * Whether position 0 gets a leading gap; every later position always gets one.
     */
    private final boolean includeStart;
    /**
     * Whether the last position gets a trailing gap; no other position ever gets one.
     */
    private final boolean includeEnd;

    /**
     * @param dividerHeight  间隙的宽度
     * @param dividerColor   间隙的颜色
     * @param leftInset      左边距
     * @param rightInset     右边距
     * @param includeStart   是否给起始Item上方加间隙
     * @param includeEnd     是否给结尾Item下方加间隙
     * @param orientation    分割线方向
     */
    public DividerItemDecoration(int dividerHeight, int dividerColor,
                                             int leftInset, int rightInset, boolean includeStart,
                                             boolean includeEnd, int orientation) {
        this.orientation = orientation;
        this.dividerSize = dividerHeight;
        this.leftInset = leftInset;
        this.rightInset = rightInset;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
        // Created once and reused for every strip on every frame.
        this.dividerPaint = new Paint();
        this.dividerPaint.setColor(dividerColor);
    }

    /**
     * @param dividerHeight 间隙的宽度
     * @param dividerColor  间隙的颜色
     */
    public DividerItemDecoration(int dividerHeight, int dividerColor) {
        // Vertical list with full-width strips and no gap before the first or after the last item.
        this(dividerHeight, dividerColor, 0, 0, false, false);
    }

    /**
     * @param dividerHeight 间隙的宽度
     * @param dividerColor  间隙的颜色
     * @param leftInset     左边距
     * @param rightInset    右边距
     * @param includeStart  是否给起始Item上方加间隙
     * @param includeEnd    是否给结尾Item下方加间隙
     */
    public DividerItemDecoration(int dividerHeight, int dividerColor,
                                             int leftInset, int rightInset, boolean includeStart,
                                             boolean includeEnd) {
        // Defaults to a vertical list.
        this(dividerHeight, dividerColor, leftInset, rightInset, includeStart, includeEnd, LinearLayoutManager.VERTICAL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views being removed or not yet bound report NO_POSITION; nothing is added for them.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Example, vertical, 3 items, includeStart false, includeEnd true: position 0 gets no
        // offsets, position 1 gets dividerSize on top, position 2 gets dividerSize on top and
        // bottom.
        Pair<Boolean, Boolean> edges = computeEdges(position, state.getItemCount());
        switch (this.orientation) {
            case RecyclerView.HORIZONTAL:
                // Horizontal lists put the gaps on the left and right sides instead.
                outRect.set(edges.first ? dividerSize : 0, 0, edges.second ? dividerSize : 0, 0);
                break;
            case RecyclerView.VERTICAL:
                outRect.set(0, edges.first ? dividerSize : 0, 0, edges.second ? dividerSize : 0);
                break;
            default:
                outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are drawn, so off-screen gaps cost nothing.
        int childCount = parent.getChildCount();
        // In a vertical list every divider runs from the parent's left padding plus leftInset to
        // the parent's width minus its right padding and rightInset.
        int leftEdge = parent.getPaddingLeft() + leftInset;
        int rightEdge = parent.getWidth() - parent.getPaddingRight() - rightInset;

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // 超出范围
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            //first: top | left; second: bottom | right
            Pair<Boolean, Boolean> edges = computeEdges(position, state.getItemCount());
            // Margins are added below so each strip sits outside the item's margin, in the space
            // getItemOffsets reserved.
            RecyclerView.LayoutParams _lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (this.orientation == RecyclerView.HORIZONTAL) {
                // Horizontal strips span the parent's height inside its top and bottom padding;
                // the left and right insets play no part here.
                int gapTop = parent.getPaddingTop();
                int gapBottom = parent.getHeight() - parent.getPaddingBottom();
                // Translation is added so strips follow items while they animate.
                int dx = Math.round(view.getTranslationX());
                if (edges.first) {
                    int rightOfGap = view.getLeft() - _lp.leftMargin + dx;
                    // The leading strip ends at the item's outer left edge and extends dividerSize
                    // to the left: left 100, margin 4, size 10 gives x from 86 to 96.
                    c.drawRect(rightOfGap - dividerSize, gapTop, rightOfGap, gapBottom, this.dividerPaint);
                }
                if (edges.second) {
                    int leftOfGap = view.getRight() + _lp.rightMargin + dx;
                    c.drawRect(leftOfGap, gapTop, leftOfGap + dividerSize, gapBottom, this.dividerPaint);
                }
                continue;
            }
            if (edges.first) {
                int topEdge = view.getTop() - _lp.topMargin + Math.round(view.getTranslationY());
                // Despite its name, bottomEdge is the strip's upper bound, dividerSize above the
                // item's outer top, and is passed as drawRect's top.
                int bottomEdge = topEdge - dividerSize;
                c.drawRect(leftEdge, bottomEdge, rightEdge, topEdge, this.dividerPaint);
            }
            if (edges.second) {
                int topEdge = view.getBottom() + _lp.bottomMargin + Math.round(view.getTranslationY());
                // The trailing strip starts at the item's outer bottom and extends dividerSize
                // downward.
                int bottomEdge = topEdge + dividerSize;
                c.drawRect(leftEdge, topEdge, rightEdge, bottomEdge, this.dividerPaint);
            }
        }
    }

    /**
     * Returns the leading and trailing gap flags for a position, given the item count. Since every
     * later item draws its own leading gap, two neighbours share one gap rather than doubling it.
     * Only a position at count - 1 or beyond reaches the branch that can give a trailing gap.
     */
    private Pair<Boolean, Boolean> computeEdges(int position, int childCount) {
        if (position < childCount - 1) {
            return Pair.create(position == 0 && includeStart || position > 0, false);
        } else {
            return Pair.create(position == 0 && includeStart || position > 0, includeEnd);
        }
    }

}
