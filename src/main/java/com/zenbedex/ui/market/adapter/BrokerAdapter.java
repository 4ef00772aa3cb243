/*
 * Shows brokers in two columns per row, taking the first half of the list as the buy side and the
 * second half as the sell side, so row i pairs brokers[i] with brokers[i + size / 2]. The row
 * count is half the list size, capped at 10 rows unless setShowAll(true) is called.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.ui.market.viewmodel.NameCodePair;

import java.util.ArrayList;
import java.util.List;

public class BrokerAdapter extends BaseAdapter {
    public BrokerAdapter(Context context) {
        this.context = context;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Uses integer division, so 7 brokers give 3 rows and the seventh broker (index 6) appears
        // in no row. Without showAll, 30 brokers give min(15, 10) = 10 rows.
        return this.showAll ? brokers.size() / 2 : Math.min(brokers.size() / 2, 10);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public NameCodePair getItem(int position) {
        return brokers.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrokerHolder holder;

        if (convertView == null) {
            holder = new BrokerHolder();

            convertView = View.inflate(context, R.layout.broker_list_item, null);
            holder.buyName = (TextView) convertView.findViewById(R.id.buy_name);
            holder.buyCode = (TextView) convertView.findViewById(R.id.buy_code);

            holder.sellName = (TextView) convertView.findViewById(R.id.sell_name);
            holder.sellCode = (TextView) convertView.findViewById(R.id.sell_code);

            convertView.setTag(holder);
        } else {
            holder = (BrokerHolder) convertView.getTag();
        }

        NameCodePair nameCodePair = getItem(position);
        holder.buyName.setText(nameCodePair.getName());
        holder.buyCode.setText(nameCodePair.getCode());

        // Fills the sell column only when the paired index is inside the list; with 7 brokers,
        // position 2 pairs with 3 + 2 = index 5.
        if (brokers.size() / 2 + position < brokers.size()) {
            nameCodePair = getItem(position + brokers.size() / 2);
            holder.sellName.setText(nameCodePair.getName());
            holder.sellCode.setText(nameCodePair.getCode());
        }

        return convertView;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * affect the rows.
     */
    public void setBrokers(List<NameCodePair> brokers) {
        this.brokers.clear();
        this.brokers.addAll(brokers);
        this.notifyDataSetChanged();
    }

    private List<NameCodePair> brokers = new ArrayList<>();

    private Context context;

    /**
     * 是否显示全部
     */
    private boolean showAll = false;

    class BrokerHolder {
        TextView buyName;
        TextView buyCode;

        TextView sellName;
        TextView sellCode;
    }
}
