/*
 * Stacks a content view over a stretch view in a vertical LinearLayout and animates the stretch
 * view's height to open or fold it. setContentView and setStretchView install the two children,
 * and setHandleClickEventOnThis wires a tap to toggle. toggle measures the stretch view, drives
 * its layout height from 0 to full or back, then restores WRAP_CONTENT. The expanded flag picks
 * the direction, and collapse clears it without animating.
 */
package com.zenbedex.widget.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * A content view with a second view under it that opens and closes: a tap on the handle view
 * stretches the lower view open, or folds it away, with a height animation.
 */
public class StretchPanel extends LinearLayout {

    public interface OnStretchListener {
        void onStateChanged(boolean expanded);
    }

    private View stretchView;
    private View contentView;
    private long animationDuration = 300;
    boolean expanded;
    OnStretchListener stateListener;

    public StretchPanel(Context context) {
        this(context, null);
    }

    public StretchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        // Inserted at index 0 so the content sits above the stretch view, whichever setter runs
        // first.
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setStretchView(View view) {
        if (stretchView != null) {
            removeView(stretchView);
        }
        stretchView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A stretch view added while folded starts GONE, so it takes no space until the first
        // toggle.
        view.setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setStretchAnimationDuration(int duration) {
        // Read only when toggle builds a new animation, so a change takes effect from the next
        // tap.
        animationDuration = duration;
    }

    public void setOnStretchListener(OnStretchListener listener) {
        stateListener = listener;
    }

    /** A tap on the view opens or folds the panel. */
    public void setHandleClickEventOnThis(View view) {
        view.setOnClickListener(v -> toggle());
    }

    /** Folds the panel away at once, with no animation. */
    public void collapse() {
        if (stretchView != null) {
            stretchView.clearAnimation();
            stretchView.setVisibility(GONE);
        }
        expanded = false;
    }

    private void toggle() {
        // Taps are ignored when there is no stretch view, or while an earlier animation has not
        // ended; && binds tighter than || here.
        if (stretchView == null || stretchView.getAnimation() != null && !stretchView.getAnimation().hasEnded()) {
            return;
        }
        // Measures at the panel's exact width once it is laid out, with unbounded height, to get
        // the full natural height the animation runs to.
        int width = MeasureSpec.makeMeasureSpec(getWidth(), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        stretchView.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int fullHeight = stretchView.getMeasuredHeight();
        final boolean opening = !expanded;
        // The height is set before the view turns VISIBLE, so an opening view does not flash at
        // full height for a frame.
        stretchView.getLayoutParams().height = opening ? 0 : fullHeight;
        stretchView.setVisibility(VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float time, Transformation t) {
                // Example: with fullHeight 200 at time 0.25, the view is 50 px when opening and
                // 150 px when folding.
                stretchView.getLayoutParams().height = (int) (fullHeight * (opening ? time : 1 - time));
                stretchView.requestLayout();
            }
        };
        animation.setDuration(animationDuration);
        animation.setAnimationListener(new StretchAnimationListener(this) {
            @Override
            public void onAnimationEnd(Animation a) {
                // Back to WRAP_CONTENT so later content changes resize an open view; a folded view
                // ends GONE.
                stretchView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                stretchView.setVisibility(opening ? VISIBLE : GONE);
                super.onAnimationEnd(a);
            }
        });
        stretchView.startAnimation(animation);
    }
}
