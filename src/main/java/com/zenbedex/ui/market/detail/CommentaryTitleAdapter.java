/*
 * Pager adapter whose tab titles come from each page view's tag, turned into text by string
 * concatenation, so a missing tag shows as "null".
 */
package com.zenbedex.ui.market.detail;

import com.zenbedex.ui.frame.GraphPagerAdapter;

/**
 * 经营业绩回顾与展望adapter
 * 含有title
 *
 */

class CommentaryTitleAdapter extends GraphPagerAdapter {
    final BusinessCommentaryActivity activity;

    CommentaryTitleAdapter(BusinessCommentaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "" + getView(position).getTag();
    }
}
