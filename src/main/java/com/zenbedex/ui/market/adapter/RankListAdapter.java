/*
 * Backs a pinned-section ranking list: position 0 is a column header, and each later position n
 * shows items[n - 1] as a stock row with name, code, price, change value, tags and a delay icon.
 * The header's ratio label and arrow depend on showChangeRate, ascending and sortType. Callers set
 * these through setAscending, toggleAscending and setSortType, and the changes show when the
 * header is next bound. A tap on the header's ratio area only calls HeaderClickListener; the
 * adapter changes neither the flag nor the order itself. Binding the header also refreshes
 * hasDelay from the first item.
 */
package com.zenbedex.ui.market.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {
    private List<RankItemResp> items;
    private Activity activity;
    private boolean showChangeRate;
    /**
     * Defaults to descending; read only when the header is bound, so a change shows after the next
     * bind.
     */
    private boolean ascending = false;
    private HeaderClickListener headerListener;
    /**
     * -1 until setSortType is called; the header switch maps -1, 9, 11 and 12 to column labels,
     * and 7 is handled only in the branch without change rate.
     */
    private int sortType = -1;
    private boolean hasDelay = false;
    private String securityType = "";
    private String marketType = "";
    public interface HeaderClickListener {
        void onHeaderClick();
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public void toggleAscending() {
        ascending = !ascending;
    }
    public RankListAdapter(Activity activity, HeaderClickListener headerListener, String securityType, String marketType, boolean showChangeRate) {
        items = new ArrayList<>();
        this.activity = activity;
        this.headerListener = headerListener;
        this.securityType = securityType;
        this.marketType = marketType;
        this.showChangeRate = showChangeRate;
    }

    @Override
    public int getCount() {
        // The extra slot is the header, so the header exists even with no items.
        return items.size() + 1;
    }

    @Override
    public RankItemResp getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public boolean hasDelay() {
        return hasDelay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {

            // The header has no holder: its views are looked up again on every bind.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.changeratio_head_view, null);
            }
            // With showChangeRate the label starts as change_ratio_with_en; without it, the label
            // is only set here when sortType is 7.
            if (this.showChangeRate) {
                convertView.findViewById(R.id.stock_change_rate).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.stock_price_tip).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.stock_ratio)).setText(R.string.change_ratio_with_en);
                if (this.ascending) {
                    convertView.findViewById(R.id.stock_change_rate).setBackgroundResource(R.drawable.btn_up_compare);
                } else {
                    convertView.findViewById(R.id.stock_change_rate).setBackgroundResource(R.drawable.btn_down_compare);
                }
                ((TextView)convertView.findViewById(R.id.price)).setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.st_text_minor_common_white));
            } else {
                convertView.findViewById(R.id.stock_change_rate).setVisibility(View.GONE);
                convertView.findViewById(R.id.stock_price_tip).setVisibility(View.GONE);
                ((TextView)convertView.findViewById(R.id.price)).setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.st_text_minor_common_white));
                ((TextView)convertView.findViewById(R.id.stock_ratio)).setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.st_text_minor_common_white));
                // Example with sortType 7: ascending shows PriceDropRatio and descending shows
                // price_increase_ratio; 7 has no case in the switch below, so this text stays.
                if (this.ascending) {
                    convertView.findViewById(R.id.stock_change_rate).setBackgroundResource(R.drawable.btn_up_compare);
                    if (sortType == 7)
                        ((TextView)convertView.findViewById(R.id.stock_ratio)).setText(R.string.PriceDropRatio);
                } else {
                    convertView.findViewById(R.id.stock_change_rate).setBackgroundResource(R.drawable.btn_down_compare);
                    if (sortType == 7)
                        ((TextView)convertView.findViewById(R.id.stock_ratio)).setText(R.string.price_increase_ratio);
                }
            }

            TextView txtView = convertView.findViewById(R.id.stock_ratio);
            // Runs after both branches and wins over them: sortType 9 shows stock_volume even when
            // showChangeRate set change_ratio_with_en. Values with no case, such as 7, keep the
            // earlier text, which on a recycled header may come from an older bind.
            switch(sortType) {
                case -1:
                    txtView.setText(R.string.change_ratio_with_en);
                    break;
                case 9:
                    txtView.setText(R.string.stock_volume);
                    break;
                case 11:
                    txtView.setText(R.string.amplitude);
                    break;
                case 12:
                    txtView.setText(R.string.turnover_rate);
                    break;
            }

            // hasDelay reflects the current list only after the header has been bound for it.
            RankItemResp firstItem = items.isEmpty() ? null : this.getItem(0);
            hasDelay = firstItem != null && firstItem.getDelay() == 1;


            // Consuming all events means the tap reaches headerListener once, on ACTION_UP; any
            // arrow change must come from the caller updating ascending.
            convertView.findViewById(R.id.ratio_layout).setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (headerListener != null)
                        headerListener.onHeaderClick();
                }
                return true;
            });
        } else {
            RankItemHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.marketcondiction_itemb_include, null);
                holder = new RankItemHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.codeView = convertView.findViewById(R.id.tv_num);
                holder.priceView = convertView.findViewById(R.id.tv_price);
                holder.changeRateView = convertView.findViewById(R.id.tv_change_rate);
                holder.tagHelper = new TagManager.TagManagerBuilder(convertView.getContext(), (TagLayout) convertView.findViewById(R.id.tl_tag)).build();
                holder.delayIcon = convertView.findViewById(R.id.delayIcon);
                convertView.setTag(holder);
            } else {
                holder = (RankItemHolder) convertView.getTag();
            }


            // getItem takes a data index, so the header offset is removed here.
            RankItemResp item = this.getItem(position - 1);
            holder.nameView.setText(ValueOverride.valueOrOverride(item.getSecuAbbr(), item.getEnglishName()));
            holder.codeView.setText(item.getSctyId());
            holder.priceView.setText(String.valueOf(item.getLastPrice()));
            holder.changeRateView.setText(item.sv);
            // This reassigns the adapter-wide field on every row bind, replacing the constructor
            // value. The tags and the text size below read this field; the click handler keeps
            // this row's value.
            if (item.getSecurityType() != null)
                securityType = item.getSecurityType();
            else
                securityType = "";

            // Color type 2 uses a fixed white; any other ct is mapped by AppConfigManager. Both
            // branches are needed because the row may be recycled.
            if (item.ct == 2) {
                holder.changeRateView.setTextColor(activity.getResources().getColor(R.color.st_text_master_common_white));
            } else {
                holder.changeRateView.setTextColor(AppConfigManager.getInstance().getTextColor(item.ct));
            }
            holder.tagHelper.setTagResources(StockTagIcons.getTagIcons(item.getExchangeId(), securityType));
            // marketType must be non-null, since equals is called on it. Both sizes are set
            // explicitly so a recycled row never keeps the other size.
            if (marketType.equals("us") && "020102".equals(securityType)) {
                holder.nameView.setTextSize(12);
            } else {
                holder.nameView.setTextSize(15);
            }
            // Shown or hidden on every bind for the same recycling reason.
            if (item.getDelay() == 1) {
                holder.delayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.delayIcon.setVisibility(View.GONE);
            }
            // A local copy is needed because reading the field inside the listener would give
            // whatever the last bound row wrote, not this row's type.
            String rowSecurityType = securityType;
            convertView.setOnClickListener(v -> Navigator.openStock(activity, item.getExchangeId(), item.getSctyId(), ValueOverride.valueOrOverride(item.getSecuAbbr(), item.getEnglishName()), rowSecurityType));
        }
        return convertView;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Stores the given list and redraws; it must not be null because getCount and the header bind
     * call methods on it.
     */
    public void setItems(List<RankItemResp> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == 0;
    }

    class RankItemHolder {
        TextView nameView;
        TextView codeView;
        TextView priceView;
        TextView changeRateView;
        View delayIcon;
        TagManager tagHelper;
    }
}
