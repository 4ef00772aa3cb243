/*
 * Lists order-book depth as rows that pair one buy level with one sell level. setLevels joins the
 * buy list and then the sell list into one list and records how many buy levels come first.
 * getView uses that count to find the buy entry and the sell entry at the same depth, and blanks a
 * side that has no entry. For Hong Kong securities the amount also carries the level's num.
 * Double-tapping a side passes that side's price to the SymbolClickListener, but only when
 * PriceValidator accepts it.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.cache.PriceValidator;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.contract.SymbolClickListener;
import com.zenbedex.ui.market.widget.DoubleTapVibratorLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HandicapAdapter extends BaseAdapter {
    private Context context;
    /**
     * Buy levels come first, then sell levels; buyCount marks where the sell levels start.
     */
    private List<StockDetailResp.LevelBean> levels;
    private int buyCount;
    private String securityId;
    private SymbolClickListener listener;

    public HandicapAdapter(Context context, String securityId, SymbolClickListener listener) {
        this.levels = new ArrayList<>();
        this.context = context;
        this.securityId = securityId;
        this.listener = listener;
    }

    public void setLevels(List<StockDetailResp.LevelBean> buy, List<StockDetailResp.LevelBean> sell) {
        // The caller's buy list itself becomes the combined list and gets the sell levels
        // appended, so after this call that list also holds the sell entries.
        levels = buy;
        buyCount = buy.size();
        levels.addAll(sell);
        notifyDataSetChanged();
    }

    // Each row shows one buy level and the sell level at the same depth
    @Override
    public int getCount() {
        // Example: 5 buy and 5 sell levels make 10 entries and 5 rows, and row i shows entries i
        // and i + 5. With 5 buy and 4 sell levels there are 5 rows.
        return Math.max(buyCount, levels.size() - buyCount);
    }

    @Override
    public StockDetailResp.LevelBean getItem(final int position) {
        // Indexes the combined list, not the row, so position + buyCount gives the paired sell
        // level.
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HandicapViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new HandicapViewHolder();
            view = View.inflate(context, R.layout.handicap_list_item, null);
            holder.buyLayout = view.findViewById(R.id.ll_buy_handicap);
            holder.buyName = view.findViewById(R.id.buy_name);
            holder.buyPrice = view.findViewById(R.id.buy_price);
            holder.buyAmount = view.findViewById(R.id.buy_amount);
            holder.sellLayout = view.findViewById(R.id.ll_sell_handicap);
            holder.sellName = view.findViewById(R.id.sell_name);
            holder.sellPrice = view.findViewById(R.id.sell_price);
            holder.sellAmount = view.findViewById(R.id.sell_amount);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HandicapViewHolder) view.getTag();
        }

        // Null when the row is past the last buy level, e.g. with 3 buy and 5 sell levels, rows 3
        // and 4 have no buy side.
        final StockDetailResp.LevelBean buyLevel = position < buyCount ? getItem(position) : null;
        if (buyLevel != null) {
            holder.buyName.setText(buyLevel.getTitle());
            holder.buyPrice.setText(buyLevel.getPrice());
            // For colour type 2 the price colour is not set here, so the view keeps whatever
            // colour it already had.
            if (2 != buyLevel.getColorType()) {
                holder.buyPrice.setTextColor(AppConfigManager.getInstance().getTextColor(buyLevel.getColorType()));
            }

            // MarketUtils decides whether the security is a Hong Kong one; only then is getNum()
            // added after getAmount() in the amount cell.
            if (MarketUtils.isHongKongMarket(securityId)) {
                holder.buyAmount.setText(buyLevel.getAmount() + buyLevel.getNum());
            } else {
                holder.buyAmount.setText(buyLevel.getAmount());
            }
        } else {
            // A row past the last buy level shows no buy side, also on a reused view.
            holder.buyName.setText("");
            holder.buyPrice.setText("");
            holder.buyAmount.setText("");
        }

        // A sell level exists when position + buyCount is inside the list, e.g. with 5 buy and 3
        // sell levels (size 8), rows 0 to 2 have one and rows 3 and 4 do not.
        if (buyCount + position < levels.size()) {
            final StockDetailResp.LevelBean sellLevel = getItem(position + buyCount);
            holder.sellName.setText(sellLevel.getTitle());
            holder.sellPrice.setText(sellLevel.getPrice());
            if (2 != sellLevel.getColorType()) {
                holder.sellPrice.setTextColor(AppConfigManager.getInstance().getTextColor(sellLevel.getColorType()));
            }

            if (MarketUtils.isHongKongMarket(securityId)) {
                holder.sellAmount.setText(sellLevel.getAmount() + sellLevel.getNum());
            } else {
                holder.sellAmount.setText(sellLevel.getAmount());
            }

            // Both double-tap handlers are set only in this branch. The buy handler still checks
            // buyLevel for null because a row with a sell level can lack a buy level.
            holder.buyLayout.setOnDoubleTapListener(() -> {
                // The price is forwarded only when PriceValidator accepts it together with the
                // level's original num.
                if (buyLevel != null && PriceValidator.isValidPrice(buyLevel.getPrice(), buyLevel.getOriginalNum())) {
                    dispatchPriceClick(buyLevel.getPrice());
                }
            });
            holder.sellLayout.setOnDoubleTapListener(() -> {
                if (PriceValidator.isValidPrice(sellLevel.getPrice(), sellLevel.getOriginalNum())) {
                    dispatchPriceClick(sellLevel.getPrice());
                }
            });
        } else {
            holder.sellName.setText("");
            holder.sellPrice.setText("");
            holder.sellAmount.setText("");
        }
        return view;
    }

    private void dispatchPriceClick(String price) {
        // Hands the raw price string to the listener given to the constructor.
        this.listener.onSymbolClick(price);
    }

    /**
     * Caches the row's two tappable layouts and six text views through the view tag.
     */
    class HandicapViewHolder {
        DoubleTapVibratorLinearLayout buyLayout;
        TextView buyName;
        TextView buyPrice;
        TextView buyAmount;
        DoubleTapVibratorLinearLayout sellLayout;
        TextView sellName;
        TextView sellPrice;
        TextView sellAmount;
    }
}
