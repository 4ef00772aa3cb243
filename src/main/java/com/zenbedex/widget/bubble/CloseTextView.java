/*
 * Text view whose right compound drawable is a close icon. Touches on the icon's strip are
 * consumed, and an ACTION_UP there is reported to the CloseListener. onLayout computes that strip
 * from the icon's width, the right padding and the view size. onTouchEvent checks each event
 * against the strip before normal text view handling.
 */
package com.zenbedex.widget.bubble;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenbedex.R;

public class CloseTextView extends AppCompatTextView {

    public interface CloseListener {
        void onClose(View view);
    }

    private CloseListener listener;
    private Drawable closeIcon;
    private Rect closeBounds = new Rect();

    public CloseTextView(Context context) {
        this(context, null);
    }

    public CloseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCloseIcon();
    }

    private void initCloseIcon() {
        // This must run in the constructor, because onLayout reads closeIcon's width.
        setDrawableRight(R.drawable.btn_close);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The strip runs the full height, from the icon's left edge to the view's right edge.
            // For example, a 300 px view with a 48 px icon and 12 px padding gives x from 240 to
            // 300.
            int cLeft = getWidth() - closeIcon.getIntrinsicWidth() - getPaddingRight();
            closeBounds.set(cLeft, 0, getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event inside the strip returns true, so the DOWN is claimed and the later UP comes
        // here. The text view's own click handling never sees these touches.
        if (isEnabled() && closeBounds.contains((int) ev.getX(), (int) ev.getY())) {
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            if (MotionEvent.ACTION_UP == action && null != listener) {
                listener.onClose(this);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }


    public void setBubbleTipHandleListener(CloseListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the existing left, top and bottom drawables and replaces only the right one. The hit
     * strip is recomputed only on the next layout that changes bounds.
     */
    public void setDrawableRight(@DrawableRes int id){
        closeIcon = ContextCompat.getDrawable(getContext(), id);
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], closeIcon, drawables[3]);
    }
}
