/*
 * Shows a research item with a thumbnail image, a title colored by read state, and an optional
 * mark view that acts as a header link. Read state uses InfoCache bucket 0 keyed by the item id,
 * the same bucket CalendarViewHolder uses, and onItemOpened updates it after the base class's
 * handling.
 */
package com.zenbedex.ui.information.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.ui.information.cache.InfoCache;

public class ResearchViewHolder extends InfoItemViewHolder {
    private final TextView markView;
    private final ImageView imageView;
    private final TextView titleView;

    ResearchViewHolder(boolean showMark, ViewGroup parent, View.OnClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_belnorex_research, parent, false));
        markView = (TextView) itemView.findViewById(R.id.mark);
        // showMark only controls visibility; the listener is attached either way and may be null.
        markView.setVisibility(showMark ? View.VISIBLE : View.GONE);
        markView.setOnClickListener(listener);

        imageView = (ImageView) itemView.findViewById(com.syvotec.ocrdemo.R.id.image);
        titleView = (TextView) itemView.findViewById(com.syvotec.ocrdemo.R.id.title);
    }

    @Override
    protected void onItemOpened(InfoResp.InfoItemModel data) {
        super.onItemOpened(data);
        InfoCache.getInstance().addItem(0, String.valueOf(data.id));
        applyTitleColor(true);
    }

    private void applyTitleColor(boolean isRead) {
        titleView.setTextColor(BaseApplication.getColorRes(isRead ? R.color.white_color_50_no_alpha : R.color.white));
    }

    @Override
    public void bind(InfoResp.InfoItemModel data, int position) {
        super.bind(data, position);

        titleView.setText(data.title);
        // Glide loads thumbnailUrl into the image view without blocking the bind, using the view's
        // context.
        Glide.with(imageView.getContext()).load(data.thumbnailUrl).into(imageView);
        applyTitleColor(InfoCache.getInstance().containsUserItem(0, String.valueOf(data.id)));
    }
}
