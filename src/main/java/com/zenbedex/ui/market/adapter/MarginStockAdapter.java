/*
 * Backs a pinned-section list whose first row is a sort header and whose remaining rows each show
 * one MarginStockResp. Row n (n ≥ 1) shows items[n - 1], so the count is always one more than the
 * item count and the header appears even with no data. Tapping the header flips the ascending flag
 * and reports it through SortChangeListener. The adapter itself never reorders items, so a new
 * order appears only when a list is passed to setItems. Binding the header also records whether
 * the first item is delayed, which hasDelay then returns.
 */
package com.zenbedex.ui.market.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.MarginStockResp;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.LinkedList;
import java.util.List;

public class MarginStockAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

    private String code = "";
    private String name = "";
    /**
     * Starts true; flipped only by the header touch listener and never reset by setItems.
     */
    private boolean ascending = true;
    private List<MarginStockResp> items = new LinkedList<>();
    private SortChangeListener sortListener;
    private Activity activity;


    public interface SortChangeListener {
        void onSortChanged(boolean ascending);
    }

    public MarginStockAdapter(Activity activity, SortChangeListener sortListener) {
        this.activity = activity;
        this.sortListener = sortListener;
    }

    @Override
    public int getCount() {
        // One extra slot for the header: with 3 items the count is 4, and positions 1 to 3 map to
        // items 0 to 2.
        return items.size() + 1;
    }
    /**
     * Updated only while the header row is bound, so it can still hold the previous list's value
     * until position 0 is drawn again.
     */
    private boolean hasDelay = false;

    public boolean hasDelay() {
        return hasDelay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            HeaderHolder holder;

            if (convertView == null) {
                holder = new HeaderHolder();
                convertView = View.inflate(activity, R.layout.margin_head_view, null);
                holder.sortView = convertView.findViewById(R.id.change_ratio_view);
                holder.sortIcon = convertView.findViewById(R.id.change_ratio_icon);
                convertView.setTag(holder);
            } else {
                holder = (HeaderHolder)convertView.getTag();
            }

            // The arrow follows the flag as of this bind; a tap changes the flag without
            // redrawing, so the arrow catches up on the next bind of the header.
            holder.sortIcon.setBackgroundResource(this.ascending ? R.drawable.btn_down_compare : R.drawable.btn_up_compare);
            // Returning true consumes every touch event, so each full tap flips the order exactly
            // once, on ACTION_UP.
            holder.sortView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ascending = !ascending;
                    if (sortListener != null) {
                        sortListener.onSortChanged(ascending);
                    }
                }
                return true;
            });
            MarginStockResp firstItem = items.isEmpty() ? null : this.getItem(0);
            hasDelay = firstItem != null && firstItem.getDelay() == 1;
        } else {
            StockItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.margin_item_view, null);
                holder = new StockItemHolder();
                holder.nameView = convertView.findViewById(R.id.stock_name);
                holder.codeView = convertView.findViewById(R.id.mark_code);
                holder.priceView = convertView.findViewById(R.id.current_price);
                holder.mortgageRateView =  convertView.findViewById(R.id.mortgage_rate);
                holder.delayIcon = convertView.findViewById(R.id.delay_icon);
                holder.tagHelper = new TagManager.TagManagerBuilder(convertView.getContext(), (TagLayout) convertView.findViewById(R.id.tl_tag)).build();
                holder.changeRateView = convertView.findViewById(R.id.change_rate);
                convertView.setTag(holder);
            } else {
                holder = (StockItemHolder)convertView.getTag();
            }

            // getItem takes a data index, not a list position, hence the minus one for the header.
            MarginStockResp item = this.getItem(position - 1);
            holder.nameView.setText(ValueOverride.valueOrOverride(item.getStockName(), item.getEnglishName()));
            holder.priceView.setText(item.getLastPrice());
            holder.mortgageRateView.setText(item.getMortgageRate());
            holder.changeRateView.setText(item.getChangeRatio());
            holder.codeView.setText(item.getStockCode());
            // Both branches are needed here and for the color below, because a recycled row may
            // still show the previous item's icon or color.
            if (item.getDelay() == 1) {
                holder.delayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.delayIcon.setVisibility(View.GONE);
            }

            // Color type 2 uses a fixed white; any other value is mapped by AppConfigManager.
            if (item.getColorType() == 2) {
                holder.changeRateView.setTextColor(activity.getResources().getColor(R.color.st_text_master_common_white));
            } else {
                holder.changeRateView.setTextColor(AppConfigManager.getInstance().getTextColor(item.getColorType()));
            }
            holder.tagHelper.setTagResources(StockTagIcons.getTagIcons(item.getMarketId(), item.getStockType()));
            // Rebound on each bind so the recycled row opens the stock it now shows.
            convertView.setOnClickListener((v) -> Navigator.openStock(activity, item.getMarketId(), item.getStockCode(), ValueOverride.valueOrOverride(item.getStockName(), item.getEnglishName()), item.getStockType()));
        }
        return convertView;
    }

    class HeaderHolder {
        View sortView;
        View sortIcon;
    }

    class StockItemHolder {
        TextView nameView;
        TextView priceView;
        TextView mortgageRateView;
        TextView changeRateView;
        TextView codeView;
        View delayIcon;
        TagManager tagHelper;
    }

    /**
     * Stores the given list and redraws; null is not allowed, since getCount calls size.
     */
    public void setItems(List<MarginStockResp> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public MarginStockResp getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header view type and every other position is the stock row type,
        // matching the two types from getViewTypeCount.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the header stays pinned at the top while scrolling.
        return position == 0;
    }
}
