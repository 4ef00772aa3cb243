/*
 * Edit text that shows a clear icon as its right compound drawable whenever it holds text, and
 * clears itself when that icon is tapped. Construction loads the default icon, sets the initial
 * icon state and attaches a ClearTextWatcher, which calls refreshClearDrawable on every change.
 * onLayout computes the tap zone that onTouchEvent checks, and setEnabled hides the icon while the
 * view is disabled.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenbedex.R;

public class ClearableEditText extends AppCompatEditText {
    private Drawable clearDrawable;
    /**
     * Left, top, right and bottom drawables, captured on the first setRightDrawable call during
     * construction; entries 0, 1 and 3 are reapplied on every later call.
     */
    private Drawable[] compoundDrawables;
    private Rect clearBounds = new Rect();
    /**
     * Tracks whether the icon is applied; onTouchEvent treats the zone as a button only while this
     * is true.
     */
    private boolean clearVisible = false;

    public ClearableEditText(Context context) {
        super(context);
        initialize();
    }

    public ClearableEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    public ClearableEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initialize();
    }

    final void refreshClearDrawable() {
        if(length() > 0) {
            setRightDrawable(true);
        } else {
            setRightDrawable(false);
        }
    }

    private boolean isClearVisible() {
        return this.clearVisible;
    }

    private void setClearVisible(boolean visible) {
        this.clearVisible = visible;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(changed) {
            // The tap zone is 1.5 times the icon width, sits left of the right padding, reaches
            // the right edge and spans the full height. Example: width 600, icon 40 and padding 20
            // give x from 520 to 600. It is recomputed only when the layout bounds change.
            int intrinsicWidth = (int) (this.clearDrawable.getIntrinsicWidth() * 1.5);
            int width = (getWidth() - intrinsicWidth) - getPaddingRight();
            this.clearBounds.set(width, 0, getWidth() - 0, getHeight());
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch in the zone is consumed, so the caret does not move. Only the release
        // (ACTION_UP) clears the text.
        if(length() > 0 && isClearVisible() && isEnabled() && this.clearBounds.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
            if(MotionEvent.ACTION_UP == (motionEvent.getAction() & MotionEvent.ACTION_MASK)) {
                // Emptying the text fires the watcher, which hides the icon.
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Replaces only the icon used by the next setRightDrawable(true); the shown icon and the tap
     * zone are left as they are.
     */
    public void setClearDrawable(int drawableRes) {
        this.clearDrawable = getResources().getDrawable(drawableRes);
    }

    public void setEnabled(boolean enabled) {
        if(enabled) {
            refreshClearDrawable();
        } else {
            setRightDrawable(false);
        }
        super.setEnabled(enabled);
    }

    public void setRightDrawable(boolean show) {
        if(this.compoundDrawables == null) {
            this.compoundDrawables = getCompoundDrawables();
        }
        setClearVisible(show);
        setCompoundDrawablesWithIntrinsicBounds(this.compoundDrawables[0], this.compoundDrawables[1], show ? this.clearDrawable : null, this.compoundDrawables[3]);
    }

    private void initialize() {
        this.clearDrawable = getResources().getDrawable(R.drawable.btn_clear);
        refreshClearDrawable();
        addTextChangedListener(new ClearTextWatcher(this));
    }
}
