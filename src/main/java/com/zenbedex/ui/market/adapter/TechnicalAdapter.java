/*
 * Displays name/value rows from a list of string pairs, showing the first as the name and the
 * second as the value, and reuses row views through a holder kept in the view tag.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;

import java.util.ArrayList;
import java.util.List;

public class TechnicalAdapter extends BaseAdapter {


    private List<Pair<String, String>> items = new ArrayList<>();
    private Context context;

    public TechnicalAdapter(Context context) {
        this.context = context;

    }

    /**
     * Keeps the caller's list by reference and refreshes; the list must not be null because
     * getCount calls size on it.
     */
    public void setItems(List<Pair<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TechnicalHolder technicalHolder;
        View technicalView;
        // Only new rows are inflated and tagged; the holder is then read back from the tag for
        // both new and reused views, so every convertView must come from this adapter.
        if (convertView == null) {
            technicalHolder = new TechnicalHolder();
            technicalView = View.inflate(context, R.layout.company_technical_list_item, null);
            technicalHolder.nameView = (TextView) technicalView.findViewById(R.id.name);
            technicalHolder.valueView = (TextView) technicalView.findViewById(R.id.value);
            technicalView.setTag(technicalHolder);
            convertView = technicalView;
        }

        technicalHolder = (TechnicalHolder) convertView.getTag();

        Pair<String, String> rowItem = (Pair<String, String>) getItem(position);

        technicalHolder.nameView.setText(rowItem.first);
        technicalHolder.valueView.setText(rowItem.second);
        return convertView;
    }

    /**
     * get datas from position
     */
    @Override
    public Pair<String, String> getItem(int position) {
        return items.get(position);
    }

    /**
     * get id from position
     */
    @Override
    public long getItemId(int id) {
        // The position itself serves as the id, so ids are not stable when the list changes.
        return id;
    }

    class TechnicalHolder {
        TextView nameView;
        TextView valueView;
    }
}
