/*
 * Renders ProgressItem rows in a layout chosen by the caller, each with a progress bar and three
 * text views. setItems replaces the rows but ignores null or empty input. getView fills each row,
 * gives position 1 a colour scheme of its own, sets the value colour from the item's highlighted
 * flag, and calls the registered listener each time a row is bound.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The layout must contain the number, title, value and progress views that ProgressViewHolder
     * looks up.
     */
    private final int layoutResId;
    private final List<ProgressItem> items;
    private ItemClickListener listener;

    public ProgressListAdapter(Context context, int layoutResId) {
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.items = new ArrayList<>();
    }

    public void setItems(List<ProgressItem> items) {
        // Null or empty input leaves the current rows in place, so this method can never clear the
        // list.
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ProgressItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ProgressViewHolder holder;
        if (null == convertView) {
            // Inflates against the parent for its layout params, without attaching; the ListView
            // adds the returned view itself.
            view = inflater.inflate(layoutResId, parent, false);
            holder = new ProgressViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ProgressViewHolder) convertView.getTag();
        }
        final ProgressItem item = getItem(position);
        holder.progressBar.setProgress(item.progress);
        // The number view shows the item's title and the title view shows its subtitle.
        holder.numberView.setText(item.title);
        holder.titleView.setText(item.subtitle);
        holder.valueView.setText(item.value);
        Context con = parent.getContext();
        // The second row uses the yellow style
        if (position == 1) {
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(con, R.drawable.compare_progress_yellow));
            holder.numberView.setTextColor(ContextCompat.getColor(con, R.color.contest_yellow));
            holder.titleView.setTextColor(ContextCompat.getColor(con, R.color.st_text_master_common_white));
            holder.valueView.setTextColor(ContextCompat.getColor(con, R.color.st_text_master_common_white));
        } else {
            // Every position other than 1 uses the blue number colour and the 70% white subtitle
            // colour.
            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(con, R.drawable.compare_progress));
            holder.numberView.setTextColor(ContextCompat.getColor(con, R.color.st_bg_common_master_blue));
            holder.titleView.setTextColor(ContextCompat.getColor(con, R.color.white_color_70_no_alpha));
            holder.valueView.setTextColor(ContextCompat.getColor(con, R.color.st_text_master_common_white));
        }

        // Highlighted items show their value in the 30% white colour, and all other items in the
        // common white colour.
        if (item.highlighted) {
            holder.valueView.setTextColor(ContextCompat.getColor(con, R.color.white_color_30_no_alpha));
        } else {
            holder.valueView.setTextColor(ContextCompat.getColor(con, R.color.st_text_master_common_white));

        }
        // The listener is called during binding, with the row view and position, every time the
        // row is drawn; no tap handler is attached here.
        if (null != listener) {
            listener.onItemClick(view, position);
        }
        return view;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Immutable row data. The footer, badge and link fields are not drawn by this adapter and are
     * only read through the getters.
     */
    public static class ProgressItem {
        final String title;
        final String subtitle;
        /**
         * Passed straight to ProgressBar.setProgress, so it is measured against the bar's maximum.
         */
        final int progress;
        final String value;
        final boolean highlighted;
        final String footer;
        final String badge;
        final String link;

        public ProgressItem(String title, String subtitle, int progress, String value, boolean highlighted, String footer,
                            String badge, String link) {
            this.title = title;
            this.subtitle = subtitle;
            this.progress = progress;
            this.value = value;
            this.highlighted = highlighted;
            this.footer = footer;
            this.badge = badge;
            this.link = link;
        }

        public String getFooter() {
            return footer;
        }

        public String getBadge() {
            return badge;
        }

        public String getLink() {
            return link;
        }

        public String getSubtitle(){
            return subtitle;
        }
    }

    private class ProgressViewHolder {
        final TextView numberView;
        final TextView titleView;
        final TextView valueView;
        final ProgressBar progressBar;

        /**
         * Looks up the four views once when a row is inflated; getView keeps the holder in the
         * view tag.
         */
        private ProgressViewHolder(View view) {
            this.numberView = view.findViewById(R.id.number);
            this.titleView = view.findViewById(com.syvotec.ocrdemo.R.id.title);
            this.valueView = view.findViewById(R.id.value);
            this.progressBar = view.findViewById(R.id.progress);
        }
    }

    /**
     * Receives each row's view and position as the row is bound.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
