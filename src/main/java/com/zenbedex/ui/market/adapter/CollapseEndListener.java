/*
 * Finishes a collapse animation on an executive row: it hides the content text, resets its height
 * to wrap_content so the next measure starts from natural size, and leaves the arrow at -90
 * degrees.
 */
package com.zenbedex.ui.market.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.belnorex.utils.support.ViewUtils;

class CollapseEndListener extends AnimatorListenerAdapter {

    final ExecutiveAdapter.ExecutiveHolder holder;

    CollapseEndListener(ExecutiveAdapter.ExecutiveHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.contentView.setVisibility(View.GONE);
        ViewUtils.setViewHeight(holder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.arrowView.setRotation(-90f);
    }
}
