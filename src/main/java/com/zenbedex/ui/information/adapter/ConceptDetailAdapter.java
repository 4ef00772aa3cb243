package com.zenbedex.ui.information.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;

/**
 * News list of one concept, paged by the concept detail page.
 */
public class ConceptDetailAdapter extends BaseInfoAdapter {

    public ConceptDetailAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    protected int getNoMoreTextResId() {
        return R.string.no_more_content;
    }
}
