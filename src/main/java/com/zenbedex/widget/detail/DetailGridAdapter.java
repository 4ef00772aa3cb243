/*
 * Backs a grid or list of label/value cells. setItems swaps the whole list and notifies observers.
 * getView inflates a cell only when no recycled view is given, applies the orientation passed to
 * the constructor, and caches both TextViews in a ViewHolder tag so that recycled cells are just
 * rebound. DetailHelper builds the DetailItem lists this adapter shows.
 */
package com.zenbedex.widget.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedex.R;

import java.util.ArrayList;
import java.util.List;

public class DetailGridAdapter extends BaseAdapter {

    /**
     * One cell: label text, value text and a color that is applied to the value text only.
     */
    public static class DetailItem {

        public final String text;

        public final String value;

        public final int color;

        public DetailItem(String text, String value, int color) {
            this.text = text;
            this.value = value;
            this.color = color;
        }
    }

    private List<DetailItem> items;

    private LayoutInflater inflater;

    private int orientation = LinearLayout.HORIZONTAL;

    public DetailGridAdapter(int orientation) {
        this.orientation = orientation;
        items = new ArrayList<>();
    }

    /**
     * Stores the given list itself rather than a copy, then redraws; data must be non-null because
     * getCount calls size on it.
     */
    public void setItems(List<DetailItem> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DetailItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when setItems replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is created from the context of the first parent that arrives and is reused
        // afterwards.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        View itemView = convertView;

        if (itemView == null) {
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.detail_gridview_item, parent, false);
            itemView = layout;
            // Orientation is set only at inflation. Recycled cells keep it, and the field is
            // assigned only in the constructor.
            layout.setOrientation(orientation);
            TextView title = (TextView) itemView.findViewById(com.syvotec.ocrdemo.R.id.title);
            TextView value = (TextView) itemView.findViewById(R.id.value);
            itemView.setTag(new ViewHolder(title, value));
        }

        DetailItem item = getItem(position);

        // Recycled views carry their ViewHolder in the tag, so binding needs no findViewById.
        ViewHolder viewHolder = (ViewHolder) itemView.getTag();
        viewHolder.titleView.setText(item.text);
        viewHolder.valueView.setText(item.value);
        viewHolder.valueView.setTextColor(item.color);

        return itemView;
    }

    private class ViewHolder {

        public final TextView titleView;

        public final TextView valueView;

        private ViewHolder(TextView titleView, TextView valueView) {
            this.titleView = titleView;
            this.valueView = valueView;
        }
    }
}
