/*
 * Binds a news item row: title, a colored type badge, a source-and-time line, an optional image
 * and a tappable concept label. Subclasses supply only the image URL. Read state lives in
 * InfoCache under key 1: binding dims the title when the news id is already there, and a row click
 * adds the id and dims the title at once.
 */
package com.zenbedex.ui.information.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.information.InfoConceptDetailsActivity;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.ui.information.model.NewsItem;
import com.zenbedex.widget.list.BindableViewHolder;
import com.syvotec.ocrdemo.R;

public abstract class BaseInfoViewHolder extends BindableViewHolder<NewsItem> {

    private final TextView titleView;
    private final ImageView imageView;
    private final TextView typeView;
    private final TextView sourceView;
    private final TextView conceptLabelView;
    
    BaseInfoViewHolder(View view) {
        super(view);

        titleView = view.findViewById(R.id.title);
        imageView = view.findViewById(R.id.image);
        typeView = view.findViewById(com.zenbedex.R.id.type);
        sourceView = view.findViewById(com.zenbedex.R.id.source);
        conceptLabelView = view.findViewById(com.zenbedex.R.id.tv_info_concept_label);

        view.setOnClickListener(v -> onItemClick(v, (NewsItem) getData()));
    }

    /**
     * Types 0, 1 and 2 each get their own label and a color pair. Text and background share one
     * RGB value, with alpha 0xB2 for the text and 0x1A for the faint background. Any other type
     * hides the badge.
     */
    private void bindType(int type) {
        switch (type) {
            case 0:
                typeView.setText(com.zenbedex.R.string.recommend_type_editor);
                typeView.setTextColor(0xB2F6A650);
                typeView.setBackgroundColor(0x1AF6A650);
                typeView.setVisibility(View.VISIBLE);
                break;
            case 1:
                typeView.setText(com.zenbedex.R.string.recommend_type_attention);
                typeView.setTextColor(0xB24FA9FF);
                typeView.setBackgroundColor(0x1A4FA9FF);
                typeView.setVisibility(View.VISIBLE);
                break;
            case 2:
                typeView.setText(com.zenbedex.R.string.recommend_type_interest);
                typeView.setTextColor(0xB221CE99);
                typeView.setBackgroundColor(0x1A21CE99);
                typeView.setVisibility(View.VISIBLE);
                break;
            default:
                typeView.setVisibility(View.GONE);
        }
    }

    /**
     * Read titles get the dimmed white color and unread ones plain white; a hidden title is left
     * untouched.
     */
    private void applyTitleTheme(boolean isRead) {
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.setTextColor(BaseApplication.getColorRes(isRead ?
                    com.zenbedex.R.color.white_color_50_no_alpha
                    : com.zenbedex.R.color.white
            ));
        }
    }

    @Override
    public void onBindData(NewsItem data, int position) {
        titleView.setText(data.getTitle());

        bindType(data.getType());
        // The publish time is multiplied by the long literal 1000L, so the formatter receives a
        // long, in milliseconds when the stored value is in seconds.
        sourceView.setText(SelfSelectedNewsViewHolder.joinSourceAndTime(data.getMediaName(), SelfSelectedNewsViewHolder.formatTime(data.getPublishTime() * 1000L)));
        loadImageOrHide(imageView, getImageUrl(data));
        applyTitleTheme(InfoCache.getInstance().containsUserItem(1, data.getNewsId()));

        // Both concept name and id must be non-empty. Otherwise the label is hidden, which also
        // clears a label left from the item this recycled holder showed before.
        if (!TextUtils.isEmpty(data.getConceptName()) && !TextUtils.isEmpty(data.getConceptId())) {
            conceptLabelView.setVisibility(View.VISIBLE);
            conceptLabelView.setText(data.getConceptName());
            conceptLabelView.setOnClickListener(v -> {
                EventTracker.track(v.getContext(), "V2_T6_03_004", "tagname", data.getConceptName());
                InfoConceptDetailsActivity.launch(conceptLabelView.getContext(), 
                        data.getConceptId(),
                        data.getConceptName());
            });
        } else {
            conceptLabelView.setVisibility(View.GONE);
        }
        
    }

    protected abstract String getImageUrl(NewsItem data);

    /**
     * Marks the item read in the cache and dims the title immediately, without waiting for a
     * rebind.
     */
    protected void onItemClick(View v, NewsItem newsItem) {
        InfoCache.getInstance().addItem(1, newsItem.getNewsId());
        applyTitleTheme(true);
    }
}
