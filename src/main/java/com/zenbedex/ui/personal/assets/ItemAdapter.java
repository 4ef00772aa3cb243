/*
 * Backs the fund summary list by reading the owner's items and inflater on every call and handing
 * row building to the owner's getItemView.
 */
package com.zenbedex.ui.personal.assets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class ItemAdapter extends BaseAdapter {

    final BaseFundSummaryFragment owner;

    ItemAdapter(BaseFundSummaryFragment owner) {
        this.owner = owner;
    }

    @Override public int getCount() {
        // Reads the live field, so a list swapped in by showItems is seen after
        // notifyDataSetChanged.
        return owner.items.size();
    }

    @Override public Object getItem(int position) {
        return owner.items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        return owner.getItemView(owner.items.get(position), owner.inflater, convertView, parent);
    }
}
