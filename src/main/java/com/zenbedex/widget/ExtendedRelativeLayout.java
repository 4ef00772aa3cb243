/*
 * Lets one listener observe every touch event reaching this RelativeLayout before normal dispatch
 * to its children, without changing how the event is handled.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ExtendedRelativeLayout extends RelativeLayout {

    public interface TouchEventListener {
        void handleTouchEvent(MotionEvent ev);
    }

    private TouchEventListener touchEventListener;
    public ExtendedRelativeLayout(Context context) {
        super(context);
    }

    public ExtendedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees events even when a child later consumes them, and it cannot consume
        // them itself; the result always comes from RelativeLayout's own dispatch.
        if (touchEventListener != null) {
            touchEventListener.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }
}
