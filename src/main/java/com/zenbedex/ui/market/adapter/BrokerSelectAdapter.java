/*
 * Backs a plain list of brokers for a picker. The row whose id equals the selected broker id gets
 * a highlight colour and a visible check icon. setData stores both the list and the selected id.
 * Each getView call first resets a recycled row to defaults, then binds its name, colour and icon.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.BrokerHoldDetailResp;

import java.util.ArrayList;
import java.util.List;

public class BrokerSelectAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns zero before any setData call.
     */
    private List<BrokerHoldDetailResp.BrokerItem> brokers = new ArrayList<>();

    private String selectedBrokerId;


    /**
     * The selected id is updated even when data is null; a null list only leaves the old rows in
     * place and skips the refresh.
     */
    public void setData(List<BrokerHoldDetailResp.BrokerItem> data, String brokerId) {
        selectedBrokerId = brokerId;
        if (data == null) return;
        this.brokers = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brokers.size();
    }

    @Override
    public BrokerHoldDetailResp.BrokerItem getItem(int position) {
        return brokers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrokerViewHolder holder;
        // Each row is inflated once and its views are cached in a holder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_select_broker_item, parent, false);
            holder = new BrokerViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.broker_name);
            holder.checkIcon = convertView.findViewById(R.id.check_icon);
            holder.root = convertView;

            convertView.setTag(holder);
        } else {
            holder = (BrokerViewHolder) convertView.getTag();
        }

        // The reset is needed because the non-selected branch below never hides the check icon.
        // Without it, a recycled row that was once selected would keep showing its check.
        resetHolder(holder, parent.getContext());
        BrokerHoldDetailResp.BrokerItem broker = getItem(position);
        // A null entry is shown with an empty name and an empty id.
        String brokerName = broker == null ? "" : broker.getBrokerName();
        String id = broker == null ? "" : broker.getBrokerId();

        holder.nameView.setText(brokerName);

        if (selectedBrokerId.equals(id)) {
            holder.nameView.setTextColor(parent.getContext()
                    .getResources().getColor(R.color.st_bg_common_master_blue));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(parent.getContext()
                    .getResources().getColor(R.color.st_text_master_common_white));
        }

        return convertView;
    }

    private void resetHolder(BrokerViewHolder holder, Context context) {
        holder.nameView.setText(R.string.def_value);
        holder.nameView
                .setTextColor(context.getResources().getColor(R.color.st_text_master_common_white));
        holder.checkIcon.setVisibility(View.INVISIBLE);
    }

    private static class BrokerViewHolder {
        View root;
        TextView nameView;
        View checkIcon;
    }
}
