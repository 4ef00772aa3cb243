/*
 * Adds a "last read" marker row to the base info list. Items whose from is "last_read" get view
 * type 401, which getItemType and createItemViewHolder must agree on, and are shown by
 * LastReadHolder. Clicking the marker scrolls to the top, removes the marker item and asks the
 * listener to show loading.
 */
package com.zenbedex.ui.information.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.ui.information.model.NewsItem;
import com.zenbedex.ui.information.view.ConceptDetailLoadingView;
import com.zenbedex.widget.list.BindableViewHolder;

import java.util.Iterator;
import java.util.List;

/**
 * 可定位到最近阅读的实现
 */
public class LastReadAdapter extends BaseInfoAdapter {

    private ConceptDetailLoadingView listener;

    public LastReadAdapter(ConceptDetailLoadingView listener, RecyclerView recyclerView) {
        super(recyclerView);
        this.listener = listener;
    }

    private void onLastReadClicked() {
        recyclerView.scrollToPosition(0);
        removeLastRead();
        listener.showLoading();
    }

    @Override
    public BindableViewHolder<NewsItem> createItemViewHolder(ViewGroup parent, int viewType) {
        if (401 == viewType) {
            return new LastReadHolder(parent);
        }
        return super.createItemViewHolder(parent, viewType);
    }

    private class LastReadHolder extends BindableViewHolder<NewsItem> {
        LastReadHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_view_holder_recommend_last_read, parent, false));
            itemView.setOnClickListener(v -> onLastReadClicked());
        }

        @Override
        public void onBindData(NewsItem data, int position) {
        }
    }

    /**
     * Removes only the first marker found, from the list returned by getData, and reports its
     * position offset by the header count. With one header and the marker at data index 3, adapter
     * position 4 is notified.
     */
    public void removeLastRead() {
        List<NewsItem> list = getData();
        Iterator<NewsItem> iterator = list.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            NewsItem next = iterator.next();
            if ("last_read".equals(next.getFrom())) {
                iterator.remove();
                notifyItemRemoved(getHeaderCount() + index);
                break;
            }
            index ++;
        }
    }

    @Override
    public int getItemType(NewsItem item) {
        if ("last_read".equals(item.getFrom())) {
            return 401;
        }
        return super.getItemType(item);
    }

    @Override
    protected int getNoMoreTextResId() {
        return R.string.no_more_content;
    }

}
