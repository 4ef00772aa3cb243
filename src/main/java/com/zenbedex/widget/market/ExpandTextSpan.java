/*
 * Clickable span for an ExpandTextView's expand link that either hands the click to the view's
 * listener or toggles the view's expanded state.
 */
package com.zenbedex.widget.market;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ExpandTextSpan extends ClickableSpan {
    final ExpandTextView expandTextView;

    ExpandTextSpan(ExpandTextView expandTextView) {
        this.expandTextView = expandTextView;
    }

    public void onClick(View view) {
        // A set listener takes over the click completely, and the expanded state is left
        // unchanged.
        if(this.expandTextView.onExpandClickListener != null) {
            this.expandTextView.onExpandClickListener.onClick(view);
            return;
        }
        this.expandTextView.expanded = !this.expandTextView.expanded;
        // Cleared so the next draw rebuilds the layout for the new state.
        this.expandTextView.layoutComputed = false;
        this.expandTextView.invalidate();
    }

    public void updateDrawState(TextPaint textPaint) {
        if(this.expandTextView.linkTarget != null) {
            textPaint.setColor(textPaint.linkColor);
        } else {
            textPaint.setColor(this.expandTextView.expandTextColor);
        }
    }
}
