package com.zenbedex.ui.information.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.ui.information.ClickReporter;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.information.model.NewsItem;
import com.zenbedex.widget.list.BindableViewHolder;

/**
 * Paged list of NewsItem rows (recommended and concept news). Subclasses add row types through
 * getItemType and createItemViewHolder.
 */
public class BaseInfoAdapter extends LoadMoreAdapter<NewsItem> {

    public BaseInfoAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public BindableViewHolder<NewsItem> createItemViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(parent);
    }

    @Override
    public int getItemTypeOffset(int position) {
        return getItemType(getItem(position));
    }

    /**
     * Row type of an item; 0 is the plain news row.
     */
    public int getItemType(NewsItem item) {
        return 0;
    }

    /**
     * Drops the rows held, when the page showing them goes away.
     */
    public void release() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * News row showing the item's thumbnail, or its first picture when it has no thumbnail.
     */
    static class NewsViewHolder extends BaseInfoViewHolder {
        NewsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.info_view_holder_recommend, parent, false));
        }

        @Override
        protected String getImageUrl(NewsItem data) {
            return TextUtils.isEmpty(data.getThumbnailUrl()) ? data.getThumbnailOne() : data.getThumbnailUrl();
        }

        /**
         * Opens the article page, or its jump link when the item redirects (the loaders pass the
         * is_redirect flag as readCount), and reports the click as a recommended one.
         */
        @Override
        protected void onItemClick(View v, NewsItem newsItem) {
            super.onItemClick(v, newsItem);
            String url = newsItem.getReadCount() == 1 && !TextUtils.isEmpty(newsItem.getJumpUrl()) ? newsItem.getJumpUrl() : newsItem.getContentUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            JockeyActivity.openWithCollectInfo(v.getContext(), url, new CollectInfoQueryReq("0", newsItem.getNewsId(), "recommend"));
            InfoCache.getInstance().setInDetailPage(true);
            ClickReporter.reportRecommendClick(newsItem.getNewsId(), "0", "recommend");
        }
    }
}
