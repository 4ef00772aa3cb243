package com.zenbedex.ui.market.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import cn.belnorex.utils.support.ViewUtils;

class ExpandEndListener extends AnimatorListenerAdapter {

    final ExecutiveAdapter.ExecutiveHolder holder;
    final int scrollOffset;
    // The row's top before the set scrolls, so the end can tell how far the list has moved.
    final int startTop;

    ExpandEndListener(ExecutiveAdapter.ExecutiveHolder holder, int scrollOffset) {
        this.holder = holder;
        this.scrollOffset = scrollOffset;
        this.startTop = holder.itemView.getTop();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Put back WRAP_CONTENT so the row no longer stays at the animated pixel height.
        ViewUtils.setViewHeight(holder.contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.arrowView.setRotation(0f);
        // Zero or negative offsets never scroll the list. The set's scroll animator has moved it
        // already; only what the list's end held back while the row grew is scrolled here.
        if (scrollOffset > 0) {
            holder.adapter.recyclerView.scrollBy(0, scrollOffset - (startTop - holder.itemView.getTop()));
        }
    }
}
