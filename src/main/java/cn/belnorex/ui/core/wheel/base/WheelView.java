/*
 * Custom-drawn vertical picker that shows adapter items as text rows around the centre. The centre
 * row is drawn in its own colour, followed by the label, between two divider lines. position,
 * counted in items, drives the drawing: dragging moves it directly, a fast release hands it to an
 * OverScroller fling, and a slow release or the end of a fling snaps it to the nearest whole row.
 * Only when the snap ends do currentItem and the listener change. The adapter's observer and
 * setCurrentItem cancel any motion and jump straight to an item.
 */
package cn.belnorex.ui.core.wheel.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import cn.belnorex.ui.core.R;

/**
 * A wheel of adapter items scrolled by dragging or flinging; it settles on the nearest item, which
 * is drawn between two dividers with the label after it. Cyclic wheels wrap around.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Number of rows in the measured height; onDraw also draws one extra row beyond each edge.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * MODE_FLING and MODE_SNAP tell computeScroll what to do when the scroller stops, and
     * MODE_IDLE makes it do nothing.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_FLING = 1;
    private static final int MODE_SNAP = 2;

    private BaseWheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private String label;
    private int gravity;
    private boolean cyclic;
    private float lineSpacingMultiplier;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private int currentItem;
    /** Scroll position in items; equal to currentItem once settled. */
    private float position;
    /**
     * Height of one row in pixels, set in onMeasure; drawing and touch do nothing while it is 0.
     */
    private float itemHeight;
    private final OverScroller scroller;
    private int mode = MODE_IDLE;
    private VelocityTracker velocityTracker;
    private float lastY;
    private final int minFling;
    private final int maxFling;

    /**
     * A changed adapter clamps the current item to the new count and triggers remeasuring, because
     * the width depends on the widest item.
     */
    private final WheelObserver observer = new WheelObserver() {
        @Override
        public void onWheelChanged() {
            setCurrentItem(currentItem);
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UiCoreWheelView, defStyleAttr, 0);
        gravity = a.getInt(R.styleable.UiCoreWheelView_uiCoreWheelView_gravity, Gravity.CENTER);
        centerPaint.setColor(a.getColor(R.styleable.UiCoreWheelView_uiCoreWheelViewTextColorCenter, 0xFF2A2A2A));
        outPaint.setColor(a.getColor(R.styleable.UiCoreWheelView_uiCoreWheelViewTextColorOut, 0xFFA8A8A8));
        dividerPaint.setColor(a.getColor(R.styleable.UiCoreWheelView_uiCoreWheelViewDividerColor, 0xFFD5D5D5));
        float textSize = a.getDimension(R.styleable.UiCoreWheelView_uiCoreWheelViewTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        lineSpacingMultiplier = a.getFloat(R.styleable.UiCoreWheelView_uiCoreWheelViewLineSpacingMultiplier, 1.6f);
        a.recycle();
        centerPaint.setTextSize(textSize);
        outPaint.setTextSize(textSize);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter drives
     * this wheel.
     */
    public void setAdapter(BaseWheelAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    public BaseWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Selects an item without telling the listener; out of range indexes are clamped. */
    public void setCurrentItem(int index) {
        // With no items the index is kept as given and gets clamped later, when an adapter with
        // items calls back.
        int count = itemsCount();
        if (count > 0) {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Stops any fling or snap so that it cannot overwrite position on the next frame.
        scroller.forceFinished(true);
        mode = MODE_IDLE;
        currentItem = index;
        position = index;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
        invalidate();
    }

    /** @param size text size in sp */
    public void setTextSize(float size) {
        if (size > 0) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            centerPaint.setTextSize(px);
            outPaint.setTextSize(px);
            requestLayout();
        }
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String itemText(int index) {
        // String.valueOf shows a null item as the text null.
        return String.valueOf(adapter.getItem(index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // With ascent -17 and descent 5 and a multiplier of 1.6, a row is 22 × 1.6 = 35.2 px.
        itemHeight = (fm.descent - fm.ascent) * lineSpacingMultiplier;
        float textWidth = 0;
        // Measures every item's text, so the width fits the widest item plus the label.
        for (int i = 0, count = itemsCount(); i < count; i++) {
            textWidth = Math.max(textWidth, centerPaint.measureText(itemText(i)));
        }
        if (label != null) {
            textWidth += centerPaint.measureText(label);
        }
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        // A position of 3.25 gives base 3 and fraction 0.25, so item 3 sits a quarter row above
        // the centre.
        int base = (int) Math.floor(position);
        float fraction = position - base;
        // half is 4, so nine rows are drawn, one beyond each edge of the seven, to fill the gaps
        // while scrolling.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = base + i;
            if (cyclic) {
                // Cyclic wheels reuse items past the ends, and other wheels skip rows outside 0 to
                // count - 1.
                index = wrap(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + (i - fraction) * itemHeight;
            // Only the row within half a row of the centre gets centerPaint and the label.
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? centerPaint : outPaint;
            String text = center && label != null ? itemText(index) + label : itemText(index);
            float textWidth = paint.measureText(text);
            float x;
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = getPaddingLeft();
                break;
            case Gravity.RIGHT:
                x = getWidth() - getPaddingRight() - textWidth;
                break;
            default:
                x = (getWidth() - textWidth) / 2;
                break;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifts the baseline so the text's visual middle lies on y.
            canvas.drawText(text, x, y - (fm.ascent + fm.descent) / 2, paint);
        }
        // The two dividers bound the centre row, one row high around centerY.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = itemsCount();
        // Returning false when there are no items, no row height, or the view is disabled leaves
        // the touch unconsumed.
        if (count == 0 || itemHeight <= 0 || !isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            mode = MODE_IDLE;
            lastY = event.getY();
            if (getParent() != null) {
                // Keeps the parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // Moving the finger up raises position, so a 70 px drag upward with 35 px rows
            // advances two items.
            position += (lastY - event.getY()) / itemHeight;
            lastY = event.getY();
            if (!cyclic) {
                // Non-cyclic drags stop at the first and last items.
                position = Math.max(0, Math.min(position, count - 1));
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Gives the velocity in pixels per second, capped at the system maximum.
            velocityTracker.computeCurrentVelocity(1000, maxFling);
            float velocity = velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            // A release faster than the minimum fling speed flings, and a slower one snaps at
            // once.
            if (Math.abs(velocity) > minFling) {
                // Cyclic flings get bounds at half the int limits, which leaves them in practice
                // unbounded; other flings stay between the first and last item's offsets.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : Math.round((count - 1) * itemHeight);
                // The scroller works in pixels, starting at position × itemHeight; the velocity is
                // negated because a downward finger lowers position.
                scroller.fling(0, Math.round(position * itemHeight), 0, (int) -velocity, 0, 0, min, max);
                mode = MODE_FLING;
                postInvalidateOnAnimation();
            } else {
                settle();
            }
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called while drawing; it advances position from the scroller until the current mode
        // finishes.
        if (mode == MODE_IDLE) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Converts pixels back to items, so 105 px with 35 px rows is position 3.
            position = scroller.getCurrY() / itemHeight;
            postInvalidateOnAnimation();
        } else if (mode == MODE_FLING) {
            settle();
        } else {
            // A finished snap selects the row it reached.
            onSettled(Math.round(position));
        }
    }

    /** Scrolls to the nearest item, then selects it. */
    private void settle() {
        // Rounds to the nearest row, so 3.4 snaps to 3 and 3.6 snaps to 4.
        int target = Math.round(position);
        if (!cyclic) {
            target = Math.max(0, Math.min(target, itemsCount() - 1));
        }
        int start = Math.round(position * itemHeight);
        int distance = Math.round(target * itemHeight) - start;
        // A row that is already aligned is selected at once, with no scroll.
        if (distance == 0) {
            onSettled(target);
            return;
        }
        mode = MODE_SNAP;
        // Scrolls the remaining pixels over 200 ms.
        scroller.startScroll(0, start, 0, distance, 200);
        postInvalidateOnAnimation();
    }

    private void onSettled(int index) {
        mode = MODE_IDLE;
        int count = itemsCount();
        // After a fling a cyclic position may lie far outside the range, and wrapping brings it
        // back, so position 17 with 5 items becomes 2.
        index = cyclic ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
        position = index;
        // The listener hears only of a changed selection, not of a snap back to the same item.
        boolean changed = index != currentItem;
        currentItem = index;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(index);
        }
    }

    private static int wrap(int index, int count) {
        // Keeps the result in 0 to count - 1 for negative input too, so -1 with 5 items gives 4.
        return ((index % count) + count) % count;
    }
}
