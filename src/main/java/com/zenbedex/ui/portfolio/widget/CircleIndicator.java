/*
 * Row of dot views that tracks the current page of a ViewPager. Dot size, spacing and the selected
 * and unselected drawables come from the CircleIndicator styleable attributes, with 10dp used for
 * any missing size. setUpViewPager builds one dot per page, marks the current one and listens for
 * page changes. selectDot restyles the previous and the new dot using the remembered
 * selectedPosition.
 */
package com.zenbedex.ui.portfolio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.R;

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * -1 means unset; applyDefaultDimensions replaces any negative size with 10dp converted to
     * pixels.
     */
    private int dotWidth = -1;
    private int dotHeight = -1;
    private int dotMargin = -1;
    private int selectedDrawable;
    private int unselectedDrawable;
    /**
     * Index of the dot currently styled as selected, or -1 when there is none.
     */
    private int selectedPosition = -1;
    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        applyDefaultDimensions();
        resetDots();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        //dotWidth与dotHeight为圆点的直径
        dotWidth = typedArray.getDimensionPixelSize(1, -1);
        // Indices 0 to 4 are positions in R.styleable.CircleIndicator, and -1 marks an attribute
        // that was not given.
        dotHeight = typedArray.getDimensionPixelSize(0, -1);
        dotMargin = typedArray.getDimensionPixelSize(2, -1);
        selectedDrawable = typedArray.getResourceId(3, -1);
        unselectedDrawable = typedArray.getResourceId(4, -1);
        // Returns the TypedArray to the framework, so it must not be read after this.
        typedArray.recycle();
    }

    private void applyDefaultDimensions() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        //如果未给出dot的一下属性，默认给定为以下属性值
        if (dotWidth < 0) {
            // Example: at a display density of 2.0, 10dp becomes 20 pixels; the int cast drops any
            // fraction.
            dotWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        }
        if (dotHeight < 0) {
            dotHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        }
        if (dotMargin < 0) {
            dotMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        }
    }

    private void resetDots() {
        //先移除所有的子view,然后填加drawable
        removeAllViews();
        // Until a pager is attached, the widget previews one selected and one unselected dot.
        addDot(selectedDrawable);
        addDot(unselectedDrawable);
    }

    private void addDot(int drawableRes) {
        View dot = new View(getContext());
        dot.setBackgroundResource(drawableRes);
        //设置圆点的宽高
        addView(dot, dotWidth, dotHeight);

        //根据当前容器方向，横向布局设置左右margin，竖向则设置上下magin
        LayoutParams params = (LayoutParams) dot.getLayoutParams();
        // The cast holds because addView with a width and height on a LinearLayout creates
        // LinearLayout.LayoutParams. Margins go on both sides, so neighbouring dots sit 2 ×
        // dotMargin apart, for example 20dp with the default. Orientation is read now, so later
        // orientation changes do not move the margins of existing dots.
        if (getOrientation() == HORIZONTAL) {
            params.rightMargin = params.leftMargin = dotMargin;
        } else {
            params.bottomMargin = params.topMargin = dotMargin;
        }
        // The params are set back so the layout picks up the new margins.
        dot.setLayoutParams(params);
    }

    public void createDots(int count, int selectPosition) {
        removeAllViews();

        // A count of zero or less leaves the indicator empty.
        if (count <= 0) {
            return;
        }

        //创建count个圆点，默认为皆未选中的样式，设置当前选中的position
        for (int i = 0; i < count; i++) {
            addDot(unselectedDrawable);
        }
        // A start position outside the dot range leaves every dot unselected.
        selectDot(selectPosition);
    }

    public void selectDot(int position) {

        //如果上次选中的位置为有效值，则将上次选中的位置设置为未选中样式（即unselectedDrawable）
        if (selectedPosition >= 0) {
            // getChildAt returns null for an index with no child, so stale or out-of-range
            // positions are skipped. For example, moving from 1 to 3 restyles child 1 as
            // unselected and child 3 as selected.
            View hideView = getChildAt(selectedPosition);
            if (hideView != null) {
                hideView.setBackgroundResource(unselectedDrawable);
            }
        }
        //讲指定的position的dot设置为选中样式
        View showView = getChildAt(position);
        if (showView != null) {
            showView.setBackgroundResource(selectedDrawable);
        }
        //更新selectedPosition的值
        selectedPosition = position;
    }

    public void setUpViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // With no pager or no adapter the current dots are left as they are, but the field still
        // takes the new value.
        if (viewPager != null && viewPager.getAdapter() != null) {
            int count = viewPager.getAdapter().getCount();
            // A single page shows no dots at all.
            if (count > 1) {
                // The old index belongs to the previous set of dots, so it is cleared before new
                // dots are built.
                selectedPosition = -1;
                createDots(count, viewPager.getCurrentItem());

                //先移除监听器再添加，避免重复注册
                viewPager.removeOnPageChangeListener(this);
                viewPager.addOnPageChangeListener(this);
            } else {
                removeAllViews();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // This uses the stored pager; the adapter check guards against a pager whose adapter was
        // removed or emptied.
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
            selectDot(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
