/*
 * Makes a clickable text view that holds a sort order and advances it on every click according to
 * cycleMode. Each change restyles the text colour and the end arrow icon, and can notify an
 * optional listener. Colours start from resources and can be overridden by attributes.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenbedex.R;

/**
 * 带有排序逻辑的 TextView。通过设置属性 cycleMode 来改变 TextView
 * 的升降序切换规则。<br/>
 *
 * <b>cycleMode</b> 有以下取值：
 * <ul>
 * <li>0: 未排序 -> 降序 -> 升序 -> 未排序 -> ... </li>
 * <li>2: 降序和升序交替切换： 未排序 -> 降序 -> 升序 -> 降序 -> ...</li>
 * <li>其他（如 1）: 降序 -> 未排序 -> 升序 -> 降序 -> ...  </li>
 * </ul>
 */
public class SortOrderTextView extends AppCompatTextView {

    public enum SortOrder {
        NONE, DESC, ASC
    }

    public interface OnOrderChangeListener {
        void onOrderChanged(SortOrderTextView view, SortOrder newOrder);
    }

    private int cycleMode;
    private int defaultColor;
    private int descColor;
    private int ascColor;
    private SortOrder sortOrder = SortOrder.NONE;
    @Nullable
    private OnOrderChangeListener orderChangeListener;

    public SortOrderTextView(Context context) {
        this(context, null);
    }

    public SortOrderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SortOrderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resource defaults are loaded first so the attribute reads below can use them as
        // fallbacks; ascColor copies descColor, so both orders share one colour unless an
        // attribute separates them.
        defaultColor = ContextCompat.getColor(context, R.color.white_color_50);
        descColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        ascColor = descColor;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SortOrderTextView);
        // Mode 0 is the default when the attribute is missing.
        cycleMode = ta.getInt(1, 0);
        defaultColor = ta.getColor(3, defaultColor);
        ascColor = ta.getColor(0, ascColor);
        descColor = ta.getColor(2, descColor);
        ta.recycle();
        // Clickable even without an OnClickListener, so taps still reach performClick and advance
        // the order.
        setClickable(true);
        // Applies the initial NONE look before any click.
        updateAppearance();
    }

    private void updateAppearance() {
        final int arrowDrawable;
        final int textColor;

        switch (sortOrder) {
            case NONE:
                arrowDrawable = R.drawable.more_icon;
                textColor = defaultColor;
                break;
            case DESC:
                arrowDrawable = R.drawable.btn_down_compare;
                textColor = descColor;
                break;
            case ASC:
                arrowDrawable = R.drawable.btn_up_compare;
                textColor = ascColor;
                break;
            default:
                arrowDrawable = R.drawable.more_icon;
                textColor = defaultColor;
        }

        setTextColor(textColor);
        // Relative placement puts the arrow at the end: right in left-to-right text, left in
        // right-to-left text.
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, arrowDrawable, 0);
    }

    private void cycleSortOrder() {
        SortOrder newOrder = null;

        // The default label falls through into case 0, so every mode except 2 runs this block, and
        // fromDescToAsc separates mode 0 from the rest.
        switch (cycleMode) {
            default: // 降序 -> 未排序 -> 升序 -> 降序
            case 0: // 未排序 -> 降序 -> 升序 -> 未排序
                boolean fromDescToAsc = cycleMode != 0;
                switch (sortOrder) {
                    case NONE:
                        newOrder = fromDescToAsc ? SortOrder.ASC : SortOrder.DESC;
                        break;
                    case DESC:
                        newOrder = fromDescToAsc ? SortOrder.NONE : SortOrder.ASC;
                        break;
                    case ASC:
                        newOrder = fromDescToAsc ? SortOrder.DESC : SortOrder.NONE;
                        break;
                }
                setSortOrder(newOrder, true);
                break;
            case 2: // 交替切换
                // Any order other than DESC, NONE included, becomes DESC, so in this mode NONE is
                // only seen before the first click.
                newOrder = sortOrder == SortOrder.DESC ? SortOrder.ASC : SortOrder.DESC;
                setSortOrder(newOrder, true);
                break;
        }
    }

    @Override
    public boolean performClick() {
        // super runs first, so an OnClickListener still sees the old order, and the change
        // listener fires after it.
        boolean result =  super.performClick();
        cycleSortOrder();
        return result;
    }

    public void setOnOrderChangeListener(@Nullable OnOrderChangeListener orderChangeListener) {
        this.orderChangeListener = orderChangeListener;
    }

    /**
     * Does nothing when the order is unchanged, so the listener never hears a repeat; passing
     * notify=false lets callers restore state silently.
     */
    public void setSortOrder(SortOrder order, boolean notify) {
        if (this.sortOrder != order) {
            this.sortOrder = order;
            updateAppearance();
            if (notify && orderChangeListener != null) {
                orderChangeListener.onOrderChanged(this, order);
            }
        }
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    /**
     * Affects only later clicks; the current order and its look stay as they are.
     */
    public void setCycleMode(int cycleMode) {
        this.cycleMode = cycleMode;
    }

    public int getCycleMode() {
        return cycleMode;
    }
}
