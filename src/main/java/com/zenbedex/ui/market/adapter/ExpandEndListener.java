package com.zenbedex.ui.market.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import cn.belnorex.utils.support.ViewUtils;

class ExpandEndListener extends AnimatorListenerAdapter {

    final ExecutiveAdapter.ExecutiveHolder holder;
    final int scrollOffset;

    ExpandEndListener(ExecutiveAdapter.ExecutiveHolder holder, int scrollOffset) {
        this.holder = holder;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Put back WRAP_CONTENT so the row no longer stays at the animated pixel height.
        ViewUtils.setViewHeight(holder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.arrowView.setRotation(0f);
        // Zero or negative offsets never scroll the list.
        if (scrollOffset > 0) {
            holder.adapter.recyclerView.scrollBy(0, scrollOffset);
        }
    }
}
