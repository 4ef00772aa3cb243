/*
 * Keeps a horizontal row of tabs in a LinearLayout inside the scroll view and marks one as
 * selected by text colour, a 1.1 scale and an underline drawn in onDraw. Selection runs through
 * setCurrentTab (animated) or updatePosition (immediate); both set the colours and scales, and
 * scroll the tab to the middle with getScrollDistance. onDraw reads only scrollPosition and
 * scrollOffset, so anything that moves the line sets those two and calls invalidate. With a
 * ViewPager, setCurrentTab hands the change to the pager and registers IndicatorPageListener to
 * hear its page changes. Dots are kept as tab indexes and are drawn over the row.
 */
package com.zenbedex.widget.horizontalscrollview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbedex.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A row of tabs that scrolls sideways. The selected tab is drawn in the selected colour, a little
 * larger, with a line under it, and is scrolled to the middle. Tabs come from a ViewPager's page
 * titles, from titles given with a click listener, or as ready-made views; a tab can carry a dot.
 */
public class CenterScaleIndicator extends HorizontalScrollView {

    /** Told of a tap on a tab made from titles. */
    public interface OnTabClickListener {
        void onTabClick(View tab, int index);
    }

    private static final float SELECTED_SCALE = 1.1f;

    final int selectedTextColor;
    final int normalTextColor;
    private final float tabTextSize;
    private final int tabPadding;
    private final int lineHeight;
    private final int dotRadius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout tabsContainer;
    /**
     * Holds tab indexes rather than views, so dots survive a rebuild of the tabs; an index with no
     * tab is skipped when drawing.
     */
    private final Set<Integer> dotPositions = new HashSet<>();
    private ViewPager viewPager;
    private IndicatorPageListener pageListener;

    /**
     * -1 means nothing is selected yet; every setter that rebuilds the tabs resets it so the
     * equality guard in setCurrentTab cannot skip the first selection.
     */
    int selectedPosition = -1;
    int lastPosition;
    int currentPosition;
    /** The page the pager is scrolled from, and how far (0 to 1) towards the next one. */
    int scrollPosition;
    float scrollOffset;
    ValueAnimator scrollAnimator;

    public CenterScaleIndicator(Context context) {
        this(context, null);
    }

    public CenterScaleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Lets onDraw run, which paints the underline and the dots over the tabs.
        setWillNotDraw(false);
        selectedTextColor = getResources().getColor(R.color.indicator_selected_text, null);
        normalTextColor = getResources().getColor(R.color.indicator_normal_text, null);
        tabTextSize = getResources().getDimension(R.dimen.indicator_text_size);
        tabPadding = getResources().getDimensionPixelSize(R.dimen.indicator_tab_padding);
        lineHeight = getResources().getDimensionPixelSize(R.dimen.indicator_line_height);
        dotRadius = getResources().getDimensionPixelSize(R.dimen.indicator_dot_radius);
        linePaint.setColor(selectedTextColor);
        dotPaint.setColor(getResources().getColor(R.color.indicator_dot, null));
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // With fillViewport set, this row is stretched to at least the width of the view when the
        // tabs are narrower.
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** One tab for each page title; tapping a tab turns the pager to it. */
    public void setViewPager(ViewPager pager) {
        // Detaches the listener from the previous pager so page changes there no longer move this
        // indicator.
        if (viewPager != null && pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            addTab(createTab(adapter.getPageTitle(i)), v -> pager.setCurrentItem(index));
        }
        pageListener = new IndicatorPageListener(this);
        // A listener made for this view; the row built above must already exist before it is
        // registered.
        pager.addOnPageChangeListener(pageListener);
        selectedPosition = -1;
        getViewTreeObserver().addOnGlobalLayoutListener(new CenterScaleIndicatorSyncListener(this, pager));
    }

    /** Tabs with the given titles and no pager: a tap selects the tab and tells the listener. */
    public void setTitles(String[] titles, int selected, OnTabClickListener listener) {
        viewPager = null;
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            addTab(createTab(titles[i]), v -> {
                setCurrentTab(index);
                // The listener is called without a null check, so callers must pass one.
                listener.onTabClick(v, index);
            });
        }
        selectedPosition = -1;
        // A selected index outside the tabs is ignored, leaving no tab selected.
        updatePosition(selected);
    }

    /** Ready-made tab views; each view handles its own clicks. */
    public void setTabViews(View[] views, int selected) {
        viewPager = null;
        tabsContainer.removeAllViews();
        for (View view : views) {
            addTab(view, null);
        }
        selectedPosition = -1;
        updatePosition(selected);
    }

    private TextView createTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tab.setTextColor(normalTextColor);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        return tab;
    }

    private void addTab(View tab, View.OnClickListener listener) {
        if (listener != null) {
            tab.setOnClickListener(listener);
        }
        // Keeps LinearLayout params that a ready-made view already carries; any other tab gets
        // wrap-content width and full height.
        LinearLayout.LayoutParams lp = tab.getLayoutParams() instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) tab.getLayoutParams()
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, lp);
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    /** The tab's text: the tab itself, or the first text view inside a ready-made tab. */
    public TextView getTabTextView(int position) {
        return findText(tabsContainer.getChildAt(position));
    }

    TextView getTabView(int position) {
        return getTabTextView(position);
    }

    /**
     * Depth-first search that returns the first TextView it meets, or null; updatePosition and
     * setCurrentTab need every tab to contain one.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public int getUnselectedTextColor() {
        return normalTextColor;
    }

    /** In pixels. */
    public float getTabTextSize() {
        return tabTextSize;
    }

    /** Selects a tab: through the pager when there is one, else here with a sliding line. */
    public void setCurrentTab(int position) {
        if (position < 0 || position >= getTabCount() || position == selectedPosition) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            return;
        }
        // With no previous selection the line slides from tab 0.
        int from = Math.max(selectedPosition, 0);
        if (selectedPosition >= 0) {
            getTabView(selectedPosition).setTextColor(normalTextColor);
        }
        getTabView(position).setTextColor(selectedTextColor);
        if (scrollAnimator != null) {
            // Ending the running animation jumps it to its end value first, so two animators never
            // write scrollPosition at the same time.
            scrollAnimator.end();
        }
        scrollAnimator = ValueAnimator.ofFloat(from, position);
        scrollAnimator.setDuration(200);
        scrollAnimator.addUpdateListener(a -> {
            float value = (Float) a.getAnimatedValue();
            scrollPosition = (int) value;
            scrollOffset = value - scrollPosition;
            invalidate();
        });
        scrollAnimator.start();
        smoothScrollBy(getScrollDistance(position), 0);
        // Called before selectedPosition changes; onTabSelected uses currentPosition, not
        // selectedPosition, to find the tab to shrink.
        onTabSelected(position);
        selectedPosition = position;
    }

    /** Shows or hides the dot on a tab. */
    public void setIndicatorPosition(int position, boolean show) {
        if (show) {
            dotPositions.add(position);
        } else {
            dotPositions.remove(position);
        }
        invalidate();
    }

    /** Puts the selection on a tab at once, with no animation. */
    void updatePosition(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            TextView text = getTabView(i);
            text.setTextColor(i == position ? selectedTextColor : normalTextColor);
            text.setScaleX(i == position ? SELECTED_SCALE : 1f);
            text.setScaleY(i == position ? SELECTED_SCALE : 1f);
        }
        scrollPosition = position;
        scrollOffset = 0;
        selectedPosition = currentPosition = position;
        // Jumps without animation, unlike the smoothScrollBy in setCurrentTab.
        scrollBy(getScrollDistance(position), 0);
        invalidate();
    }

    /** How far to scroll sideways to bring the tab to the middle. */
    int getScrollDistance(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return 0;
        }
        // Tab centre minus view centre, taken relative to the current scroll: a tab at left 300
        // and width 100 in a 400-wide view scrolled by 50 gives 300 + 50 - 200 - 50 = 100.
        return tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2 - getScrollX();
    }

    /** The old tab shrinks back and the new one grows. */
    void onTabSelected(int position) {
        lastPosition = currentPosition;
        currentPosition = position;
        // The bound check guards against a currentPosition left over from a longer set of tabs
        // before a rebuild.
        if (lastPosition != position && lastPosition < getTabCount()) {
            getTabView(lastPosition).animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }
        getTabView(position).animate().scaleX(SELECTED_SCALE).scaleY(SELECTED_SCALE).setDuration(200).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(scrollPosition + 1);
        // Moves both ends toward the next tab by the fraction: a tab from 0 to 100 and a next tab
        // from 100 to 260 at offset 0.5 give a line from 50 to 180.
        if (next != null && scrollOffset > 0) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        int bottom = getHeight() - getPaddingBottom();
        // Inset by tabPadding on each side so the line spans the tab's text area rather than its
        // padding.
        canvas.drawRect(left + tabPadding, bottom - lineHeight, right - tabPadding, bottom, linePaint);
        for (int position : dotPositions) {
            View dotTab = tabsContainer.getChildAt(position);
            if (dotTab != null) {
                // Puts the dot near the tab's top right corner: its centre sits half a padding in
                // from the right edge and half a padding plus one radius below the top.
                canvas.drawCircle(dotTab.getRight() - tabPadding / 2f, dotTab.getTop() + tabPadding / 2f + dotRadius,
                        dotRadius, dotPaint);
            }
        }
    }
}
