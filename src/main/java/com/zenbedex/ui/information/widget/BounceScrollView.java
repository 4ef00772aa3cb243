/*
 * Horizontal scroll view that treats the last 90dp of its single child as a pull zone. Normal
 * drags scroll as usual, but a drag past the end of the regular range moves at one third speed and
 * reports the pulled distance to an OverScrollListener. On finger release the view snaps back to
 * the end of the regular range, and the listener is also told of a release when the pull went past
 * 35dp. Flings get zero velocity, and the gesture state in dragging, lastX and overPulled carries
 * across one touch sequence.
 */
package com.zenbedex.ui.information.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import cn.belnorex.utils.support.DensityUtil;

public class BounceScrollView extends HorizontalScrollView implements View.OnTouchListener {

    private OverScrollListener overScrollListener;
    private boolean dragging;

    private int lastX;

    private int touchSlop;
    /**
     * Set by each move that lands in the pull zone and cleared at the start of every move, so on
     * release it tells whether the last move was an over-pull.
     */
    private boolean overPulled;

    private int releaseThreshold;
    private int maxOverScroll;

    public BounceScrollView(Context context) {
        super(context);
        initView();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        setOnTouchListener(this);
        setOverScrollMode(OVER_SCROLL_NEVER);

        releaseThreshold = DensityUtil.dp2px(35);
        maxOverScroll = DensityUtil.dp2px(90);
    }

    @Override
    public void fling(int velocityY) {
        //禁用列表的滚动
        super.fling(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int XScrolled = getScrollX();
        int measuredWidth = getChildAt(0).getMeasuredWidth();
        // Right edge of the regular scroll range; the pull zone lies past it. Example: a 1000px
        // child in a 400px view with maxOverScroll of 270px gives 330.
        int maxScrollWidth = measuredWidth - getWidth() - maxOverScroll;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                //不足显示时不允许滚动
                if (getChildCount() == 0)
                    return false;


                if (maxScrollWidth < 0) {
                    return false;
                }

                dragging = false;
                lastX = (int) event.getX();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                overPulled = false;

                int currentX = (int) event.getX();

                int lastCopy = lastX;
                int dx = lastCopy - currentX;

                if (!dragging && Math.abs(dx) > touchSlop) {
                    ViewParent parent = getParent();
                    if (null != parent)
                        parent.requestDisallowInterceptTouchEvent(true);
                    dragging = true;

                    // Takes the slop back off the first drag step so the content does not jump by
                    // the distance it took to start dragging.
                    if (dx > 0)
                        dx = dx - touchSlop;
                    else
                        dx = dx + touchSlop;
                }

                if (dragging) {
                    lastX = currentX;
                    // Example with maxScrollWidth 330: scrollX 340 plus dx 30 exceeds it, so the
                    // view moves 10px and the listener gets 340 + 10 - 330 = 20. Returning true
                    // stops the base class from also scrolling the full dx.
                    if (XScrolled + dx > maxScrollWidth) {
                        overPulled = true;
                        scrollBy(dx / 3, 0);

                        if (null != overScrollListener) {
                            overScrollListener.onOverScrolled(XScrolled + dx / 3 - maxScrollWidth);
                        }

                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && overPulled) {
                    // XScrolled was read at the start of this call, before this snap-back, so the
                    // threshold check measures how far the pull went.
                    scrollTo(maxScrollWidth, 0);

                    boolean isEnough = XScrolled - maxScrollWidth > releaseThreshold;
                    if (isEnough && null != overScrollListener)
                        overScrollListener.onOverScrollReleased();
                    dragging = false;
                    overPulled = false;
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                overPulled = false;
                break;
            default:
                break;
        }
        return false;
    }

    public void setOnOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    public interface OverScrollListener {
        void onOverScrolled(int overRange);


        void onOverScrollReleased();
    }
}
