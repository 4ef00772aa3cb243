/*
 * Shows a ranking in which each row carries an A-side and an H-side price, rate and color plus a
 * premium value, under a pinned header row that acts as a three-column sort selector. Position 0
 * is always the header and positions 1 to n map to rankItems indexes 0 to n-1, so getCount,
 * getItem and isItemViewTypePinned all account for that shift. Tapping a header column flips that
 * column's sort direction, clears the other two and reports a market id, direction and sort type
 * through FilterListener. The adapter does not reorder rows itself; it waits for setRankItems to
 * deliver new data.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.RankAhItemResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.widget.market.PinnedSectionListView;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.List;

public class AhRankAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * The context is used for inflating layouts and reading colors; defaultValue is the sort type
     * reported when the premium column is chosen.
     */
    public AhRankAdapter(Context ctx, FilterListener listener, String securityType, int defaultValue) {
        this.context = ctx;
        this.listener = listener;
        this.securityType = securityType;
        this.defaultValue = defaultValue;
    }

    @Override
    public int getCount() {
        // one extra row for the header
        return rankItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is view type 0 and every other row is type 1; together with getViewTypeCount
        // returning 2, this lets the list recycle the two layouts separately.
        if (position == 0) return 0;

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                RankHeadHolder headViewHolder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.market_ah_rank_head_view, null);
                    headViewHolder = new RankHeadHolder();
                    headViewHolder.hStockState = (ImageView) convertView.findViewById(R.id.hstock_state);
                    headViewHolder.hStockDelay = (ImageView) convertView.findViewById(R.id.hstock_delay);
                    headViewHolder.aStockDelay = (ImageView) convertView.findViewById(R.id.astock_delay);
                    headViewHolder.aStockState = (ImageView) convertView.findViewById(R.id.astock_state);
                    headViewHolder.premiumState = (ImageView) convertView.findViewById(R.id.premium_state);
                    headViewHolder.hStockContainer = convertView.findViewById(R.id.hstock_container);
                    headViewHolder.aStockContainer = convertView.findViewById(R.id.astock_container);
                    headViewHolder.premiumContainer = convertView.findViewById(R.id.premium_container);
                    headViewHolder.hStockText = (TextView) convertView.findViewById(R.id.hstock_text);
                    headViewHolder.aStockText = (TextView) convertView.findViewById(R.id.astock_text);
                    headViewHolder.premiumText = (TextView) convertView.findViewById(R.id.premium_text);
                    convertView.setTag(headViewHolder);
                } else {
                    headViewHolder = (RankHeadHolder) convertView.getTag();
                }
                // The header reads its delay flags from the first data row; with an empty list the
                // delay icons and the delayed flag keep whatever state they had before.
                RankAhItemResp hairCutItem = rankItems.isEmpty() ? null : getItem(1);
                if (hairCutItem != null) {
                    // The flag is true when either market's delay value equals 1; it is only
                    // updated while the header is bound and is exposed through isDelayed.
                    delayed = hairCutItem.getDelayHk() == 1 || hairCutItem.getDelayHs() == 1;
                    if (hairCutItem.getDelayHk() == 1)
                        headViewHolder.hStockDelay.setVisibility(View.VISIBLE);
                    else headViewHolder.hStockDelay.setVisibility(View.GONE);

                    if (hairCutItem.getDelayHs() == 1)
                        headViewHolder.aStockDelay.setVisibility(View.VISIBLE);
                    else headViewHolder.aStockDelay.setVisibility(View.GONE);
                }
                // reset
                resetHeadIcons(headViewHolder);
                // Every column has just been reset to gray with the neutral icon, so only the
                // selected column is tinted blue and gets the down icon when its sort state is
                // true, or the up icon otherwise. With the initial selectedTab 2 and sortStates[2]
                // true, the first draw highlights premium with the down icon.
                switch (selectedTab) {
                    case 0:
                        headViewHolder.hStockText.setTextColor(context.getResources().getColor(R.color.st_bg_common_master_blue));
                        headViewHolder.hStockState.setImageResource(sortStates[0] ? R.drawable.btn_down_compare
                                : R.drawable.btn_up_compare);
                        break;
                    case 1:
                        headViewHolder.aStockText.setTextColor(context.getResources().getColor(R.color.st_bg_common_master_blue));
                        headViewHolder.aStockState.setImageResource(sortStates[1] ? R.drawable.btn_down_compare
                                : R.drawable.btn_up_compare);
                        break;
                    case 2:
                        headViewHolder.premiumText.setTextColor(context.getResources().getColor(R.color.st_bg_common_master_blue));
                        headViewHolder.premiumState.setImageResource(sortStates[2] ? R.drawable.btn_down_compare
                                : R.drawable.btn_up_compare);
                        break;
                }
                // The listeners act only on ACTION_UP but return true for every event, so the
                // header consumes the whole gesture. The selectedTab they set is what the next
                // header bind reads to choose the highlight.
                headViewHolder.hStockContainer.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        selectedTab = 0;
                        toggleFilter(selectedTab);
                    }
                    return true;
                });
                headViewHolder.aStockContainer.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        selectedTab = 1;
                        toggleFilter(selectedTab);
                    }
                    return true;
                });
                headViewHolder.premiumContainer.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        selectedTab = 2;
                        toggleFilter(selectedTab);
                    }
                    return true;
                });
                break;
            case 1:
                RankItemHolder holder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.market_ah_list_item, null);
                    holder = new RankItemHolder();
                    holder.stockName = (TextView) convertView.findViewById(R.id.stock_name);
                    holder.stockCode = (TextView) convertView.findViewById(R.id.stock_code);
                    holder.delayIcon = convertView.findViewById(R.id.delay_icon);
                    // A TagManager is built once per inflated row around its TagLayout and reused
                    // on later binds.
                    holder.tagLayout = new TagManager.TagManagerBuilder(convertView.getContext(), (TagLayout) convertView.findViewById(R.id.tl_tag)).build();

                    holder.aStockPrice = (TextView) convertView.findViewById(R.id.astock_price);
                    holder.aStockRate = (TextView) convertView.findViewById(R.id.astock_rate);

                    holder.hStockPrice = (TextView) convertView.findViewById(R.id.hstock_price);
                    holder.hStockRate = (TextView) convertView.findViewById(R.id.hstock_rate);

                    holder.premium = (TextView) convertView.findViewById(R.id.premium);

                    convertView.setTag(holder);
                } else {
                    holder = (RankItemHolder) convertView.getTag();
                }
                RankAhItemResp item = getItem(position);
                // The row's security type is written into the shared field, or an empty string
                // when null, and is used for this row's tag icons.
                securityType = item.getSecurityType() != null ? item.getSecurityType() : "";

                //load data into holder
                holder.stockName.setText(ValueOverride.valueOrOverride(item.getStockName(), item.getEnglishName()));
                holder.stockCode.setText(item.getStockCode());

                holder.premium.setText(item.getRate());

                // H-side data fills the hStock views and the HsData values fill the aStock views.
                holder.hStockPrice.setText(item.getHkData().getCurrentPrice());
                holder.hStockRate.setText(item.getHkData().getUpDownRate());

                holder.aStockPrice.setText(item.getHsData().getCurrentPrice());
                holder.aStockRate.setText(item.getHsData().getUpDownRate());

                // set color
                int hsColor = AppConfigManager.getInstance().getTextColor(item.getHsData().getColorType());
                holder.aStockPrice.setTextColor(hsColor);
                holder.aStockRate.setTextColor(hsColor);

                int hkColor = AppConfigManager.getInstance().getTextColor(item.getHkData().getColorType());
                holder.hStockPrice.setTextColor(hkColor);
                holder.hStockRate.setTextColor(hkColor);

                holder.tagLayout.setTagResources(StockTagIcons.getTagIcons(item.getMarketId(), securityType));
                // Copied into a local so the click listener keeps this row's value after a later
                // row's bind overwrites the shared field.
                String rowSecurityType = securityType;
                convertView.setOnClickListener(v -> {
                    Navigator.openStock(context, item.getMarketId(),
                            item.getStockCode(), ValueOverride.valueOrOverride(item.getStockName(), item.getEnglishName()), rowSecurityType);
                });
                break;
        }
        return convertView;
    }

    /**
     * Starts at -1 and is replaced by the constructor argument; toggleFilter sends it as the sort
     * type for the premium column.
     */
    private int defaultValue = -1;
    private String securityType = "";

    private boolean delayed = false;

    /**
     * Reflects the first row's delay flags as of the last header bind; it stays false until a
     * header is bound with data.
     */
    public boolean isDelayed() {
        return delayed;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RankAhItemResp getItem(int position) {
        // The header position maps to no item; every other position shifts back by one, so
        // getItem(1) returns rankItems.get(0).
        if (position == 0) return null;

        return rankItems.get(position - 1);
    }

    private Context context;

    /**
     * Receives the market id, direction and sort type after a header tap, so the owner can load a
     * re-sorted list.
     */
    public static interface FilterListener {
        void onFilterChanged(String marketId, int rankType, int sortType);
    }

    private FilterListener listener;

    /**
     * marketPrefix starts empty and is set only by setMarketType; it is prepended to the market id
     * sent on a tap.
     */
    private String marketType, marketPrefix = "";

    /**
     * Index of the highlighted column: 0 for the hStock column, 1 for the aStock column, 2 for
     * premium.
     */
    private int selectedTab = 2;

    /**
     * Sort direction per column: true shows the down icon and reports type 1. Only premium starts
     * true.
     */
    private boolean[] sortStates = new boolean[]{false, false, true};

    /**
     * 记录 tab切换
     */
    private void toggleFilter(int index) {
        // Flips the tapped column and reports 1 for true, 0 for false. A first tap on column 0
        // turns false to true and sends marketPrefix + "0", type 1, sort type 7. A first tap on
        // premium turns true to false and sends marketPrefix + "0", type 0, defaultValue.
        sortStates[index] = !sortStates[index];
        int type = sortStates[index] ? 1 : 0;
        String mid = "";
        int sortType = defaultValue;
        switch (index) {
            case 0:
                // Column 0 and premium both use the "0" suffix; only column 1 uses "1".
                mid = marketPrefix + "0";
                // reset other sortStates
                sortStates[1] = false;
                sortStates[2] = false;
                sortType = 7;
                break;
            case 1:
                mid = marketPrefix + "1";
                sortStates[0] = false;
                sortStates[2] = false;
                sortType = 7;
                break;
            case 2:

                mid = marketPrefix + "0";
                sortStates[0] = false;
                sortStates[1] = false;
                break;
        }
        // Without a listener the sort states still change, but nothing asks for new data.
        if (listener != null) {
            listener.onFilterChanged(mid, type, sortType);
        }
    }

    /**
     * 重置head为排行榜ui
     */
    private void resetHeadIcons(RankHeadHolder headHolder) {
        // Sets every column back to the neutral icon and gray text, so getView can highlight just
        // one column afterwards.
        headHolder.aStockState.setImageResource(R.drawable.more_icon);
        headHolder.hStockState.setImageResource(R.drawable.more_icon);
        headHolder.premiumState.setImageResource(R.drawable.more_icon);

        headHolder.hStockText.setTextColor(context.getResources().getColor(R.color.st_text_gray));
        headHolder.aStockText.setTextColor(context.getResources().getColor(R.color.st_text_gray));
        headHolder.premiumText.setTextColor(context.getResources().getColor(R.color.st_text_gray));

    }

    /**
     * Replaced by reference in setRankItems, so the adapter then reads the caller's list directly.
     */
    private List<RankAhItemResp> rankItems = new ArrayList();

    /**
     * Holds the header's icons, tap targets and labels so they are found once per inflated header.
     */
    static class RankHeadHolder {
        ImageView aStockState;
        ImageView aStockDelay;
        ImageView hStockState;
        ImageView hStockDelay;
        ImageView premiumState;

        View hStockContainer;
        View aStockContainer;
        View premiumContainer;

        TextView hStockText;
        TextView aStockText;
        TextView premiumText;
    }

    static class RankItemHolder {
        TextView stockName;
        TextView stockCode;
        View delayIcon;
        com.zenbedex.widget.tag.TagManager
                tagLayout;

        TextView aStockPrice;
        TextView aStockRate;
        TextView hStockPrice;
        TextView hStockRate;
        TextView premium;

    }

    /**
     * "sgt" selects the "sz" prefix and "hgt" selects "sh"; any other value leaves the current
     * prefix unchanged.
     */
    public void setMarketType(String marketType) {
        this.marketType = marketType;
        if (marketType.equals("sgt")) {
            marketPrefix = "sz";
        } else if (marketType.equals("hgt")) {
            marketPrefix = "sh";
        }
    }

    /**
     * Stores the caller's list reference, not a copy, and redraws, which also re-binds the header
     * and its delay flags.
     */
    public void setRankItems(List<RankAhItemResp> rankItems) {
        this.rankItems = rankItems;
        notifyDataSetChanged();
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the header row stays pinned at the top while the list scrolls.
        return position == 0;
    }

}
