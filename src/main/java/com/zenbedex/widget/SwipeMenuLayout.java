/*
 * Scrolls the layout's own content sideways to reveal a menu child placed just outside its left or
 * right edge, with each side named by a resource-id attribute. onInterceptTouchEvent decides when
 * horizontal movement past the touch slop becomes a swipe, and onTouchEvent scrolls by the finger
 * delta, then on release either flings or settles the menu. Open and close animations run on an
 * OverScroller that computeScroll feeds into scrollTo, which clamps to the current menu's range.
 * The scroller, the swiping flag and currentMenu are shared by all these paths. A
 * SingleOpenController attached to several layouts keeps one menu at a time opening or open.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.zenbedex.R;

/**
 * A layout whose content can be swiped horizontally to reveal a left or a right menu.
 * The menu views are referenced by resource id attributes.
 */
public class SwipeMenuLayout extends FrameLayout {
    /**
     * Resource ids of the left and right menu views from the attributes; 0 means that side has no
     * menu.
     */
    private int leftViewId = 0;
    private int rightViewId = 0;
    /**
     * Fraction of the menu width at which a released drag that is not a fling opens the menu; with
     * 0.5 and a 200px menu, 100px or more opens it.
     */
    private float swipeThreshold = .5f;
    /**
     * Milliseconds used by openMenu and closeMenu, and the upper bound for fling durations.
     */
    private int swipeDuration = 250;
    /**
     * When false, a release over the content while a menu is fully open closes the menu and
     * consumes the event.
     */
    private boolean closeOnTouchInside;
    private SwipeMenu leftMenu;
    private SwipeMenu rightMenu;
    /**
     * Menu being dragged or animated; its side fixes the scroll range. The first swipe direction
     * sets it, and it returns to null only when both menus exist and scrollX is back to 0.
     */
    private SwipeMenu currentMenu;

    /**
     * X at ACTION_DOWN, set in onInterceptTouchEvent; ACTION_UP in onTouchEvent compares against
     * it to tell a tap from a drag.
     */
    private int downX;
    private int lastTouchX;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * True once horizontal travel passes the slop, or when a touch lands during an animation; both
     * touch paths read and reset it.
     */
    private boolean swiping;
    private OverScroller scroller;
    private InternalMenuChangeListener internalListener;
    private OnMenuChangeListener menuChangeListener;

    /**
     * Callback interface for menu changes.
     */
    public interface OnMenuChangeListener {
        /**
         * Menu change callback.
         *
         * @param swipeMenuLayout The layout which menu changed.
         * @param isFullyOpen     Whether the menu is fully opened
         */
        void onMenuChanged(SwipeMenuLayout swipeMenuLayout, boolean isFullyOpen);
    }

    /**
     * Controller hooks: told when an open or close animation starts, and asked first on every
     * intercepted event, where returning true takes the event.
     */
    protected interface InternalMenuChangeListener extends OnMenuChangeListener {
        void onMenuStartChange(SwipeMenuLayout swipeMenuLayout, boolean open);

        boolean onInterceptTouch(SwipeMenuLayout swipeMenuLayout, MotionEvent ev);
    }

    /**
     * One side's menu; side is -1 for left and 1 for right, so side * width is the fully open
     * scrollX, negative for the left menu.
     */
    private static class SwipeMenu {
        private int side;
        private View view;

        SwipeMenu(int side, View view) {
            this.side = side;
            this.view = view;
        }

        /**
         * Animates scrollX from fromX to side * width; a 200px right menu at fromX 80 scrolls by
         * +120.
         */
        void startOpen(OverScroller scroller, int fromX, int duration) {
            scroller.startScroll(fromX, 0, side * view.getWidth() - fromX, 0, duration);
        }

        void startClose(OverScroller scroller, int fromX, int duration) {
            scroller.startScroll(fromX, 0, -fromX, 0, duration);
        }

        boolean isRightSide() {
            return side == 1;
        }

        /**
         * The left menu allows scrollX in [-width, 0] and the right one [0, width], so the content
         * never moves past the menu or toward the other side.
         */
        int clampScroll(int scrollX) {
            return side == -1 ? clamp(scrollX, -view.getWidth(), 0) : clamp(scrollX, 0, view.getWidth());
        }

        private int clamp(int value, int min, int max) {
            if (value < min) {
                return min;
            }
            return value > max ? max : value;
        }

        /**
         * True only when the scroll reaches the full width in this side's direction; a view of
         * width 0 never counts as open.
         */
        boolean isFullyOpen(int scroll) {
            int width = view.getWidth();
            return width > 0 && scroll * side >= width;
        }

        View getView() {
            return view;
        }
    }

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Styleable indexes 1 and 2 give the left and right menu ids, and index 0 gives
        // closeOnTouchInside (default false).
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout);
        leftViewId = array.getResourceId(1, 0);
        rightViewId = array.getResourceId(2, 0);
        closeOnTouchInside = array.getBoolean(0, false);
        array.recycle();
        init();
    }

    /**
     * Caches the platform touch slop and fling velocity limits used by the gesture code.
     */
    private void init() {
        scroller = new OverScroller(getContext());
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children exist, so findViewById can resolve the ids; the null checks keep
        // a second call from replacing menus already built. Each id must name a view inside this
        // layout.
        if (leftViewId != 0 && leftMenu == null) {
            View leftView = findViewById(leftViewId);
            leftMenu = new SwipeMenu(-1, leftView);
        }

        if (rightViewId != 0 && rightMenu == null) {
            View rightView = findViewById(rightViewId);
            rightMenu = new SwipeMenu(1, rightView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child first, then the menus are moved outside the visible
        // bounds so they appear only as the content scrolls.
        super.onLayout(changed, left, top, right, bottom);
        layoutMenu(leftMenu);
        layoutMenu(rightMenu);
    }

    /**
     * The right menu starts just past the right edge (measuredWidth + leftMargin) and the left
     * menu ends just before 0; a 120px left menu with no margin spans -120 to 0 and is fully shown
     * at scrollX -120.
     */
    private void layoutMenu(SwipeMenu menu) {
        if (menu == null) {
            return;
        }
        View menuView = menu.getView();
        int width = menuView.getMeasuredWidth();
        int height = menuView.getMeasuredHeight();
        LayoutParams params = (LayoutParams) menuView.getLayoutParams();
        int top = getPaddingTop() + params.topMargin;
        int left;
        if (menu.isRightSide()) {
            left = getMeasuredWidth() + params.leftMargin;
        } else {
            left = -width - params.rightMargin;
        }
        menuView.layout(left, top, left + width, top + height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }

        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        // A controller may take the down here to close another layout's open menu.
        if (internalListener != null && internalListener.onInterceptTouch(this, ev)) {
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) ev.getX();
                downX = lastTouchX;
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                // A touch during a running animation is grabbed at once, so the user can catch the
                // moving content.
                swiping = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping) {
                    return true;
                }
                int touchX = (int) ev.getX();
                // Only horizontal travel is checked, so a vertical drag never starts a swipe here.
                if (Math.abs(touchX - lastTouchX) > touchSlop) {
                    swiping = true;
                    lastTouchX = touchX;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    // Keeps ancestors such as a scrolling list from taking the gesture once the
                    // horizontal swipe has begun.
                    disallowParentIntercept();
                }
                break;
            case MotionEvent.ACTION_UP:
                swiping = false;
                if (!closeOnTouchInside && isXInContent(ev.getX()) && isMenuOpen()) {
                    // When the scrollX is not 0, the action_up is just used to close menu,
                    // and shouldn't allow it trigger an onClick event even if the up point
                    // is on the content view.
                    closeMenu();
                    return true;
                }
                break;
            // Stops any animation where it is; only a fully open menu is then animated shut, and a
            // partly dragged one stays put.
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (isMenuOpen()) {
                    closeMenu();
                }
                break;
        }
        // The layout intercepts only while swiping, so children keep getting taps and short moves.
        return swiping;
    }

    private boolean isXInContent(float x) {
        int realX = ((int) x) + getScrollX();
        return realX > 0 && realX < getWidth();
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Always returns true for a non-empty layout, so it keeps receiving the rest of the gesture
     * once it has it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(e);
        }
        ensureVelocityTracker();
        velocityTracker.addMovement(e);
        int touchX = (int) e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = !scroller.isFinished();
                if (swiping) {
                    disallowParentIntercept();
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = touchX;
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which raises scrollX and reveals the
                // right menu.
                int dx = lastTouchX - touchX;
                if (!swiping && Math.abs(dx) > touchSlop) {
                    swiping = true;
                    disallowParentIntercept();
                    // Subtracts the slop so the content does not jump when swiping starts; with
                    // slop 8 and dx 12 it scrolls only 4.
                    if (dx > 0) {
                        dx -= touchSlop;
                    } else {
                        dx += touchSlop;
                    }
                }
                if (swiping) {
                    lastTouchX = touchX;
                    // The first swipe direction picks the menu: right-to-left picks the right
                    // menu, left-to-right the left. If that side has none, nothing scrolls and the
                    // next move may pick again.
                    if (currentMenu == null) {
                        if (dx < 0) {
                            currentMenu = leftMenu;
                        } else if (dx > 0) {
                            currentMenu = rightMenu;
                        }
                    }
                    if (currentMenu != null) {
                        // scrollBy goes through the overridden scrollTo, which clamps to the
                        // chosen menu's range.
                        scrollBy(dx, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    // Velocity in px per second, capped at the platform maximum; only a speed
                    // above the minimum counts as a fling.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int xVel = (int) velocityTracker.getXVelocity();
                    if (Math.abs(xVel) > minFlingVelocity) {
                        flingMenu(xVel);
                    } else {
                        settleMenu();
                    }
                }
                recycleVelocityTracker();
                // A release within the slop of the down point, with no menu fully open, returns
                // here as a tap. Otherwise the event is rewritten to ACTION_CANCEL before the base
                // View handling sees it.
                if (Math.abs(downX - touchX) <= touchSlop && !isMenuOpen()) {
                    return true;
                }
                e.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(e);
                break;
            // A running animation is stopped where it is; otherwise the drag position is settled
            // open or closed by the threshold.
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                } else {
                    settleMenu();
                }
                break;
        }
        return true;
    }

    /**
     * Duration is the time to cross the menu width at the fling speed, capped at swipeDuration:
     * width 300 at -3000 px/s gives 100 ms. A leftward fling (negative xVel) opens the right menu
     * or closes the left one; a rightward fling does the reverse.
     */
    private void flingMenu(int xVel) {
        if (currentMenu != null) {
            int width = currentMenu.view.getWidth();
            int dd = Math.min((int) (Math.abs(1f * width / Math.abs(xVel)) * 1000), swipeDuration);
            if (currentMenu.isRightSide() == (xVel < 0)) {
                openCurrent(dd);
            } else {
                closeCurrent(dd);
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * Opens when the drag covered at least swipeThreshold of the menu width, else closes; at 0.5
     * of 200px, |scrollX| must be at least 100.
     */
    private void settleMenu() {
        if (currentMenu != null) {
            int scrollX = Math.abs(getScrollX());
            if (scrollX >= currentMenu.view.getWidth() * swipeThreshold) {
                openMenu();
            } else {
                closeMenu();
            }
        }
    }

    /**
     * Returns the tracker to the platform pool; the next touch obtains a new one.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Starts fresh samples for a new gesture, reusing a tracker still held.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Obtains a tracker only when none is held, keeping samples already collected.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Applies the next scroller position and posts another redraw until the animation ends, then
     * reports the final fully-open state to both listeners.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            if (scroller.isFinished() && currentMenu != null) {
                if (internalListener != null) {
                    internalListener.onMenuChanged(this, currentMenu.isFullyOpen(getScrollX()));
                }
                if (menuChangeListener != null) {
                    menuChangeListener.onMenuChanged(this, currentMenu.isFullyOpen(getScrollX()));
                }
                if (getScrollX() == 0 && leftMenu != null && rightMenu != null) {
                    // Once closed, let the next swipe pick either side again.
                    currentMenu = null;
                }
            }
        }
    }

    /**
     * Clamps the horizontal scroll to the range of the current menu.
     */
    @Override
    public void scrollTo(int x, int y) {
        // With no current menu the position is not clamped.
        if (currentMenu != null) {
            x = currentMenu.clampScroll(x);
        }
        super.scrollTo(x, y);
    }

    private void openCurrent(int duration) {
        animateOpen(currentMenu, duration);
    }

    private void closeCurrent(int duration) {
        animateClose(currentMenu, duration);
    }

    /**
     * Starts from the current scrollX and tells the controller an open is starting, which lets it
     * close other layouts; invalidate makes computeScroll run the animation. A null menu does
     * nothing.
     */
    private void animateOpen(SwipeMenu menu, int duration) {
        if (menu != null) {
            currentMenu = menu;
            currentMenu.startOpen(scroller, getScrollX(), duration);
            if (internalListener != null) {
                internalListener.onMenuStartChange(this, true);
            }
            invalidate();
        }
    }

    /**
     * Mirrors animateOpen; SingleOpenController ignores close starts.
     */
    private void animateClose(SwipeMenu menu, int duration) {
        if (menu != null) {
            currentMenu = menu;
            currentMenu.startClose(scroller, getScrollX(), duration);
            if (internalListener != null) {
                internalListener.onMenuStartChange(this, false);
            }
            invalidate();
        }
    }

    /**
     * Check whether this menu is open.
     */
    public boolean isMenuOpen() {
        // Counts only a fully open menu; a partly dragged one reads as closed.
        return isRightMenuOpen() || isLeftMenuOpen();
    }

    /**
     * Whether the left menu is fully open.
     */
    public boolean isLeftMenuOpen() {
        return leftMenu != null && leftMenu.isFullyOpen(getScrollX());
    }

    /**
     * Whether the right menu is fully open.
     */
    public boolean isRightMenuOpen() {
        return rightMenu != null && rightMenu.isFullyOpen(getScrollX());
    }

    /**
     *  Close this menu.
     */
    public void closeMenu() {
        // Acts on currentMenu, so it does nothing until a swipe or animation has chosen a menu.
        animateClose(currentMenu, swipeDuration);
    }

    public void openMenu() {
        // Like closeMenu, this needs currentMenu already set.
        animateOpen(currentMenu, swipeDuration);
    }

    /**
     * @return swipe menu threshold
     */
    public float getSwipeThreshold() {
        return swipeThreshold;
    }

    public void setSwipeThreshold(float threshold) {
        // Compared with |scrollX| divided by the menu width when a drag is released without a
        // fling.
        swipeThreshold = threshold;
    }

    /**
     * @param swipeDuration duration for the open/close menu
     */
    public void setSwipeDuration(int swipeDuration) {
        this.swipeDuration = swipeDuration;
    }

    /**
     * Set a listener to listen to the menus' change event.
     *
     * @param onMenuChangeListener The listener for swipe menu changes
     */
    public void setOnMenuChangeListener(OnMenuChangeListener onMenuChangeListener) {
        menuChangeListener = onMenuChangeListener;
    }

    /**
     * One internal listener per layout; attaching a controller replaces any earlier one.
     */
    protected void setInternalMenuChangeListener(InternalMenuChangeListener onMenuChangeListener) {
        internalListener = onMenuChangeListener;
    }

    /**
     * Controller to make only a single menu fully open at a time.
     */
    public static class SingleOpenController implements InternalMenuChangeListener {
        /**
         * Layout whose open animation started last and has not yet reported fully open.
         */
        private SwipeMenuLayout openingLayout;
        /**
         * Layout last reported fully open; cleared when it reports closed or when this controller
         * closes it.
         */
        private SwipeMenuLayout fullyOpenLayout;

        public SingleOpenController() {
        }

        /**
         * Each layout sharing this controller must be attached; the controller holds only the two
         * references above, not a list.
         */
        public void attach(SwipeMenuLayout layout) {
            layout.setInternalMenuChangeListener(this);
        }

        @Override
        public void onMenuStartChange(SwipeMenuLayout swipeMenuLayout, boolean open) {
            // Before another layout opens, closes the one still opening and any other fully open
            // one, leaving the new layout as the only menu moving open.
            if (open) {
                if (openingLayout != null && openingLayout != swipeMenuLayout) {
                    openingLayout.closeMenu();
                }
                if (fullyOpenLayout != swipeMenuLayout && fullyOpenLayout != null && fullyOpenLayout.isMenuOpen()) {
                    fullyOpenLayout.closeMenu();
                    fullyOpenLayout = null;
                }
                openingLayout = swipeMenuLayout;
            }
        }

        @Override
        public void onMenuChanged(SwipeMenuLayout swipeMenuLayout, boolean isFullyOpen) {
            // Final state from computeScroll: fully open makes this layout the tracked one, and a
            // closed finish clears it only if it was the tracked layout.
            if (isFullyOpen) {
                openingLayout = null;
                fullyOpenLayout = swipeMenuLayout;
                return;
            }

            if (swipeMenuLayout == fullyOpenLayout) {
                fullyOpenLayout = null;
            }
        }

        @Override
        public boolean onInterceptTouch(SwipeMenuLayout swipeMenuLayout, MotionEvent ev) {
            // A down on any other layout while one menu is fully open closes that menu and
            // consumes the down, so the first tap elsewhere only closes.
            if (fullyOpenLayout != swipeMenuLayout && fullyOpenLayout != null && fullyOpenLayout.isMenuOpen()) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // The incoming touch does not belong to the current fully open menu.
                    // Consume the incoming touch
                    fullyOpenLayout.closeMenu();
                    fullyOpenLayout = null;
                    return true;
                }
            }
            return false;
        }
    }
}
