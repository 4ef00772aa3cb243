/*
 * Shows the expanded copy when an expand animation starts and hides it when a collapse animation
 * ends, so the copy stays visible for the whole of either animation.
 */
package com.zenbedex.ui.information.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ExpandAnimListener extends AnimatorListenerAdapter {

  final EllipsizeToggleListener owner;
  final boolean expanded;

  ExpandAnimListener(EllipsizeToggleListener owner, boolean expanded) {
    this.owner = owner;
    this.expanded = expanded;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    if (expanded) {
      owner.contentView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onAnimationStart(Animator animation) {
    super.onAnimationStart(animation);
    if (!expanded) {
      owner.contentView.setVisibility(View.VISIBLE);
    }
  }
}
