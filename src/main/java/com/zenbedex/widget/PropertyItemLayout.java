/*
 * Builds a property row from an inflated layout that holds a title, a value and an action text
 * view. The constructor fills all three once from styled attributes, and the public setters change
 * them afterwards. The title and value sizes taken from attributes become the upper bound for
 * uniform auto-sizing, so long text shrinks to fit instead of keeping a fixed size. The title can
 * carry a drawable on its right, sized and shifted vertically by setTitleDrawable.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;

public class PropertyItemLayout extends RelativeLayout {

    private final AppCompatTextView titleView;
    private final TextView actionView;
    private final AppCompatTextView valueView;

    public PropertyItemLayout(Context context) {
        this(context, null);
    }

    public PropertyItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropertyItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // RelativeLayout gravity centres the inflated children vertically within this row.
        setGravity(Gravity.CENTER_VERTICAL);

        // Attaches the layout's views as children of this, so the findViewById lookups below can
        // find them; it must run before those lookups.
        inflate(context, R.layout.item_property_layout, this);

        titleView = (AppCompatTextView) findViewById(R.id.title);
        actionView = (TextView) findViewById(R.id.action);
        valueView = (AppCompatTextView) findViewById(R.id.value);

        // Runs last because it writes to all three views found above.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used; every read below then returns
        // its default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PropertyItemLayout);

        // Values are read by index into the PropertyItemLayout styleable array; a missing string
        // attribute yields null, which shows as empty text.
        final String title = ta.getString(11);
        final String value = ta.getString(13);
        final String actionText = ta.getString(3);
        // One shared fallback size for the title, value and action text when their size attributes
        // are absent.
        final int textSizePx = DensityUtil.dpToPx(10.0F);
        final int propertyTitleSize = ta.getDimensionPixelSize(12, textSizePx);
        final int propertyTitleDrawablePadding = ta.getDimensionPixelSize(9, 0);
        final int propertyValueSize = ta.getDimensionPixelSize(14, textSizePx);
        final int actionTextSize = ta.getDimensionPixelSize(5, textSizePx);
        final int actionTextPaddingLeft = ta.getDimensionPixelSize(1, 0);
        final int actionCompoundDrawablePadding = ta.getDimensionPixelSize(0, 0);
        // -1 is the "not set" value that setTitleDrawable replaces with the drawable's intrinsic
        // size.
        final int propertyTitleDrawableWidth = ta.getDimensionPixelSize(8, -1);
        final int propertyTitleDrawableHeight = ta.getDimensionPixelSize(7, -1);
        final int propertyTitlePaddingBottom = ta.getDimensionPixelSize(6, 0);
        final ColorStateList actionTextColors = ta.getColorStateList(4);
        final Drawable propertyTitleDrawable = ta.getDrawable(10);
        final Drawable actionDrawableRight = ta.getDrawable(2);
        // Must come after the last read from ta.
        ta.recycle();

        // Pixel values rounded to the nearest pixel by the local dpToPx, used as the auto-size
        // minimum and step for both the title and the value.
        int minTextSize = dpToPx(10);
        int autoStep = dpToPx(1);

        titleView.setText(title);
        titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop(), titleView.getPaddingRight(), propertyTitlePaddingBottom);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, propertyTitleSize);
        // 自动缩放的最大值须大于最小值
        int maxTitleSize = propertyTitleSize <= minTextSize ? minTextSize + 1 : propertyTitleSize;
        // Uniform auto-size lets the title shrink from maxTitleSize down to minTextSize, in
        // autoStep steps, to fit its bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView, minTextSize, maxTitleSize, autoStep, TypedValue.COMPLEX_UNIT_PX);
        titleView.setCompoundDrawablePadding(propertyTitleDrawablePadding);
        // Also handles a null drawable and the -1 size defaults.
        setTitleDrawable(propertyTitleDrawableWidth, propertyTitleDrawableHeight, propertyTitleDrawable);

        valueView.setText(value);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, propertyValueSize);
        int maxValueSize = propertyValueSize <= minTextSize ? minTextSize + 1 : propertyValueSize;
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(valueView, minTextSize, maxValueSize, autoStep, TypedValue.COMPLEX_UNIT_PX);

        actionView.setText(actionText);
        // Without the attribute, the action view keeps the colour from the inflated layout.
        if (actionTextColors != null) {
            actionView.setTextColor(actionTextColors);
        }
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, actionTextSize);
        if (actionDrawableRight != null) {
            // setCompoundDrawables draws nothing useful without bounds, so the drawable's
            // intrinsic size is applied first.
            actionDrawableRight.setBounds(0, 0, actionDrawableRight.getIntrinsicWidth(), actionDrawableRight.getIntrinsicHeight());
            actionView.setCompoundDrawables(null, null, actionDrawableRight, null);
            // The drawable padding is set only when a right drawable exists.
            actionView.setCompoundDrawablePadding(actionCompoundDrawablePadding);
        }
        // Replaces all four paddings: the left comes from the attribute and the other three are
        // forced to 0.
        actionView.setPadding(actionTextPaddingLeft, 0, 0, 0);

    }

    /**
     * Only taps on the action text reach this listener, not taps elsewhere on the row.
     */
    public void setActionClickListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    public void setActionText(String text) {
        actionView.setText(text);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setValueText(String value) {
        valueView.setText(value);
    }
    /**
     * Puts the drawable to the right of the title, and null removes every compound drawable. With
     * intrinsic height 24 and h 16, the top is 4 and the bounds are (0, 4, w, 20).
     */
    public void setTitleDrawable(int w, int h, Drawable drawable) {
        if (drawable == null) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        // A negative width or height falls back to the drawable's natural size on that axis.
        if (w < 0) {
            w = drawable.getIntrinsicWidth();
        }
        if (h < 0) {
            h = drawable.getIntrinsicHeight();
        }
        final int diffHeight = Math.abs(drawable.getIntrinsicHeight() - h);
        drawable.setBounds(0, diffHeight / 2, w, diffHeight / 2 + h);
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.625 gives
     * 26.25 + 0.5 = 26.75, which becomes 26.
     */
    private int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5);
    }
}
