/*
 * Lists a broker's holding records under a pinned header row. addHoldings appends a page of
 * records and setHoldings replaces them, and both ignore null. getLastIndex reports the index
 * value carried by the last loaded record. The header is a static layout with no bound data; item
 * rows reset to placeholders before binding.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.BrokerTableData.BrokerTableItem;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.widget.market.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class BrokerHoldingAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Null is ignored. After setHoldings, the list held is the caller's own list object, so
     * appending also adds to that object.
     */
    public void addHoldings(List<BrokerTableItem> holds) {
        if (holds != null) {
            this.holdings.addAll(holds);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Null leaves the current rows in place; otherwise the caller's list reference is stored, not
     * a copy.
     */
    public void setHoldings(List<BrokerTableItem> holds) {
        if (holds != null) {
            this.holdings = holds;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // An empty list hides the header too; otherwise one extra row is added for it, so 5
        // records give 6 rows.
        if (holdings.isEmpty())
            return 0;
        // header plus items
        return 1 + holdings.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0;
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // HEAD + NORMAL
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // The header has no holder and no bound data; it is only inflated when no recycled
                // view is supplied.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_broker_holding_detail_header_item, parent, false);
                }
                break;
            case 1:
                HoldingItemHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_broker_holding_detail_item, parent, false);
                    holder = new HoldingItemHolder();
                    holder.time = (TextView) convertView.findViewById(com.syvotec.ocrdemo.R.id.time);
                    holder.ratio = (TextView) convertView.findViewById(R.id.ratio);
                    holder.amount = (TextView) convertView.findViewById(R.id.amount);
                    holder.buyNumber = (TextView) convertView.findViewById(R.id.buy_number);
                    convertView.setTag(holder);
                } else {
                    holder = (HoldingItemHolder) convertView.getTag();
                }
                // The reset runs before binding, so a null record shows placeholders and the
                // default white net-buy color.
                resetHoldingViews(holder, parent.getContext());

                BrokerTableItem brokerTableItem = getItem(position);
                if (brokerTableItem != null) {
                    holder.time.setText(brokerTableItem.getTradeDay());
                    holder.ratio.setText(brokerTableItem.getShareHoldRatio());
                    holder.amount.setText(brokerTableItem.getShares());
                    holder.buyNumber.setText(brokerTableItem.getNetShares());
                    // The net-buy color comes from AppConfigManager by the record's color type.
                    holder.buyNumber.setTextColor(AppConfigManager.getInstance().getTextColor(brokerTableItem.getColorType()));
                }
                break;
        }
        return convertView;
    }

    @Override
    public BrokerTableItem getItem(int position) {
        // The header position has no record; every other position shifts back by one.
        if (position == 0) return null;
        return holdings.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // index of the last item, or null when empty
    public Integer getLastIndex() {
        // Returns the record's own getIndex value, not its position in the list.
        if (!holdings.isEmpty()) {
            int size = holdings.size();
            return holdings.get(size - 1).getIndex();
        }
        return null;
    }

    /**
     * Sets every field back to the placeholder and the net-buy color to white before each bind.
     */
    private void resetHoldingViews(HoldingItemHolder holder, Context context) {
        holder.time.setText(R.string.def_value);
        holder.ratio.setText(R.string.def_value);
        holder.amount.setText(R.string.def_value);
        holder.buyNumber.setText(R.string.def_value);
        holder.buyNumber.setTextColor(context.getResources().getColor(R.color.st_text_master_common_white));
    }

    /**
     * 持股记录明细
     */
    private List<BrokerTableItem> holdings = new ArrayList<>();

    private static class HoldingItemHolder {
        /**
         * 变动时间
         */
        TextView time;
        /**
         * 占总股本
         */
        TextView ratio;
        /**
         * 持股数量
         */
        TextView amount;
        /**
         * 净买入
         */
        TextView buyNumber;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 0;
    }
}
