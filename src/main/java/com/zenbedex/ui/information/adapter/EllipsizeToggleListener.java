/*
 * Toggles a daily row between collapsed and expanded on each click. It flips the ellipsis on the
 * content text, measures the text height both ways, gets a duration from the adapter, and animates
 * the expanded copy's height and alpha together. ExpandAnimListener changes the copy's visibility
 * at the start or end of the animation. The current state is read from the view itself: no
 * ellipsis means the row is expanded.
 */
package com.zenbedex.ui.information.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbedex.ui.information.TextLayoutUtil;

class EllipsizeToggleListener implements View.OnClickListener {
  final DailyInfoAdapter owner;
  final TextView titleView;
  final TextView contentView;

  EllipsizeToggleListener(DailyInfoAdapter owner, TextView titleView, TextView contentView) {
    this.owner = owner;
    this.titleView = titleView;
    this.contentView = contentView;
  }

  @Override
  public void onClick(View v) {
    // true means the row is currently expanded, so this click collapses it.
    boolean expended = titleView.getEllipsize() == null;
    titleView.setEllipsize(expended ? TextUtils.TruncateAt.END : null);

    int collapsedHeight = TextLayoutUtil.getTextHeight(titleView, titleView.getText());
    // The 10000 argument gives the taller measurement, and the result is scaled by 1.25 and
    // truncated; a measured height of 200 gives 250.
    int expandedHeight = (int) (TextLayoutUtil.getTextHeight(titleView, titleView.getText(), 10000) * 1.25);
    // The duration depends on how large the height change is relative to collapsedHeight.
    long duration = owner.getAnimDuration(collapsedHeight, expandedHeight - collapsedHeight);
    // Collapsing animates the height from expanded to collapsed with alpha going 1 to 0; expanding
    // runs both the other way.
    ObjectAnimator heightAnimator = ObjectAnimator.ofInt(contentView, "height",
        expended ? expandedHeight : collapsedHeight,
        expended ? collapsedHeight : expandedHeight);
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, "alpha",
        expended ? 1 : 0,
        expended ? 0 : 1);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(duration);
    animatorSet.play(heightAnimator).with(alphaAnimator);
    animatorSet.addListener(new ExpandAnimListener(this, expended));
    animatorSet.start();
  }
}
