/*
 * Shows a two-sided order book: paired bid and ask levels in a ListView, a progress bar splitting
 * bid share against ask share, and the two totals. updateBidAskData rebuilds the shared rows list,
 * one map per level pairing bid i with ask i, and sets the level labels from the market code. It
 * then hands the totals to updateBidListView, which refreshes the bar and texts, notifies the
 * adapter and resizes the list. LevelAdapter binds each row map to its views, caches the latest
 * price per level, and reports taps with side, rank and price to OnBidAskListener after a short
 * vibration.
 */
package com.zenbedex.ui.trade.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.TradeBrokerData;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.util.MarketUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 买卖盘
 */
public class BidAskView extends LinearLayout {

    /**
     * Inflated once in the constructor after initViews; updateBidListView removes it and adds it
     * back only when the list has more than ten rows.
     */
    private final View footerView;
    private ListView listView;
    private LevelAdapter adapter;
    // 第一行左边描述
    private TextView buyLabel;
    // 第一行右边描述
    private TextView sellLabel;
    // 进度条
    private ProgressBar progressBar;
    private TextView totalBidText;
    private TextView totalAskText;
    private View bidAskSpaceView;
    private Vibrator vibrator;
    /**
     * Keys for the per-level row maps; updateBidAskData writes them and bindItem reads them, so
     * both sides must change together.
     */
    private final String buyTitleKey = "buy";
    private final String buyPriceKey = "buyPrice";
    private final String buyCountKey = "buyCount";
    private final String buyColorKey = "buyColor";
    private final String sellTitleKey = "sell";
    private final String sellPriceKey = "sellPrice";
    private final String sellCountKey = "sellCount";
    private final String sellColorKey = "sellColor";
    /**
     * Shared with LevelAdapter, whose getCount and bindItem read it by position; updateBidAskData
     * clears and refills it in place.
     */
    private List<Map<String, String>> rows = new ArrayList<>();
    /**
     * True only while updateBidListView runs; bindItem returns early then, so the row that method
     * inflates just to measure height keeps its layout's default content.
     */
    private boolean updating = false;
    private OnBidAskListener onBidAskListener;
    private AppConfigManager appConfigManager;

    /**
     * Fetches the singleton on first use and reuses it for every later row binding.
     */
    private AppConfigManager getAppConfigManager() {
        if (appConfigManager == null) {
            appConfigManager = AppConfigManager.getInstance();
        }
        return appConfigManager;
    }

    public enum BidAskType {
        BUY,
        SELL
    }

    public void setOnBidAskListener(OnBidAskListener l) {
        onBidAskListener = l;
    }

    public interface OnBidAskListener {
        void onBidAskClicked(BidAskType action, int rank, String price);
    }

    public BidAskView(Context context) {
        this(context, null);
    }

    public BidAskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Drops the last character of each total before parsing, e.g. "62.5%" parses as 62.5. Neither
     * total may be null, because their lengths are read first.
     */
    private void updateBidListView(String totalBid, String totalAsk) {
        LoggerFacade.debug("updateBidListView: call bidListView update.");
        updating = true;
        float bidp = NumberUtils.parseFloatOr(StringUtils.substringRange(totalBid, 0, totalBid.length() - 1, ""), 0);
        float askp = NumberUtils.parseFloatOr(StringUtils.substringRange(totalAsk, 0, totalAsk.length() - 1, ""), 0);
        // When both shares parse to zero, the bar keeps its previous progress. The cast truncates,
        // so 62.5 sets progress 62.
        if (Float.compare(bidp + askp, 0.0f) != 0) {
            progressBar.setProgress((int) bidp);
        }
        totalBidText.setText(totalBid);
        totalAskText.setText(totalAsk);

        adapter.notifyDataSetChanged();

        // get ListView height
        int totalHeight = 0;
        // Row zero, inflated fresh and measured with unspecified size, stands in for the height of
        // every row.
        View listItem = listView.getAdapter().getView(0, null, listView);
        listItem.measure(0, 0);

        // Removing the footer first keeps it from being attached twice across repeated updates.
        listView.removeFooterView(footerView);
        if ((listView.getAdapter().getCount()) > 10) {
            // Example: rows 40 px high and 12 levels give 268 px, with the footer and the spacer
            // shown below the list.
            totalHeight = (int) (totalHeight + listItem.getMeasuredHeight() * 6.7);     //listView显示 6.7 行高度
            listView.addFooterView(footerView);
            bidAskSpaceView.setVisibility(View.VISIBLE);
        } else {
            // Example: 5 levels of 40 px give 200 px, and the spacer is hidden.
            totalHeight = totalHeight + (listItem.getMeasuredHeight()) * (listView.getAdapter().getCount());
            bidAskSpaceView.setVisibility(View.GONE);
        }

        // set ListView height
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider per row is added even when only 6.7 rows fit; with 12 rows and 1 px dividers
        // that adds 12 px.
        params.height = totalHeight + listView.getDividerHeight() * (listView.getAdapter().getCount());
        listView.setLayoutParams(params);
        updating = false;
        LoggerFacade.debug("updateBidListView: call bidListView update finished.");
    }

    /**
     * Adapts the rows list to ListView rows without keeping its own copy of the data; only the
     * price cache is held here.
     */
    class LevelAdapter extends BaseAdapter {

        // 买盘价格以 rank 为键，卖盘价格以 rank + 100 为键
        private SparseArray<Float> levelCache = new SparseArray<>();

        void putBuyPrice(int rank, Float value) {
            levelCache.put(rank, value);
        }

        /**
         * The offset keeps sell entries apart from buy entries as long as rank stays below 100.
         */
        void putSellPrice(int rank, Float value) {
            levelCache.put(rank + 100, value);
        }

        Float getBuyPrice(int rank) {
            return levelCache.get(rank);
        }

        Float getSellPrice(int rank) {
            return levelCache.get(rank + 100);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; bindItem reads rows directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are rebound in place; a new row is inflated only when none is
            // offered.
            convertView = (convertView == null) ? View.inflate(getContext(),
                    R.layout.stock_sale_and_buy_level_listview_item, null) : convertView;
            // A failure while binding is logged and the possibly half-bound view is still
            // returned, so one bad row does not stop the list from drawing.
            try {
                bindItem(position, convertView);
            } catch (Exception e) {
                LoggerFacade.error(e.getMessage());
            }
            return convertView;
        }

        private void bindItem(final int position, View v) {
            if (updating) {
                return;
            }
            final Map<String, String> bid = BidAskView.this.rows.get(position);
            TextView buyTitle = v.findViewById(R.id.buy);
            TextView buyPrice = v.findViewById(R.id.buyPrice);
            TextView buyCount = v.findViewById(R.id.buyCount);

            TextView askTitle = v.findViewById(R.id.sell);
            TextView askPrice = v.findViewById(R.id.sellPrice);
            TextView askCount = v.findViewById(R.id.sellCount);

            // Colour codes arrive as strings; anything unparseable becomes 0 before
            // AppConfigManager maps it to a text colour.
            int buyPriceColor = com.zenbedex.util.NumberUtils.parseAs(bid.get(buyColorKey), 0);
            buyPrice.setTextColor(getAppConfigManager().getTextColor(buyPriceColor));

            int sellPriceColor = com.zenbedex.util.NumberUtils.parseAs(bid.get(sellColorKey), 0);
            askPrice.setTextColor(getAppConfigManager().getTextColor(sellPriceColor));

            Float bp = cn.belnorex.utils.NumberUtils.parseFloatOr(bid.get(buyPriceKey), 0f);
            Float sp = cn.belnorex.utils.NumberUtils.parseFloatOr(bid.get(sellPriceKey), 0f);

            // The first bind of a level seeds the cache with its parsed price; later binds
            // overwrite it only when the price differs, so afterwards the cache holds this row's
            // current price for each side.
            Float cachedBp = getBuyPrice(position);
            if (cachedBp == null) {
                putBuyPrice(position, bp);
            }
            Float cachedSp = getSellPrice(position);
            if (cachedSp == null) {
                putSellPrice(position, sp);
            }

            int dbp = com.zenbedex.util.NumberUtils.compareFloat(bp, cachedBp);
            if (cachedBp != null && dbp != 0) {
                putBuyPrice(position, bp);
            }

            int dsp = com.zenbedex.util.NumberUtils.compareFloat(sp, cachedSp);
            if (cachedSp != null && dsp != 0) {
                putSellPrice(position, sp);
            }


            buyTitle.setText(bid.get(buyTitleKey));
            buyPrice.setText(bid.get(buyPriceKey));
            askTitle.setText(bid.get(sellTitleKey));
            askPrice.setText(bid.get(sellPriceKey));
            buyCount.setText(bid.get(buyCountKey));
            askCount.setText(bid.get(sellCountKey));

            // Click handlers are attached only when a listener is registered at bind time; rows
            // bound earlier get none until they are rebound.
            if (onBidAskListener != null) {
                // The handler captures this bind's position and row map, so a recycled row reports
                // the level it was last bound to. It vibrates for 50 ms only when the device has a
                // vibrator.
                View.OnClickListener onClickListener = clicked -> {
                    switch (clicked.getId()) {
                        case R.id.buyLayout:
                            if (vibrator.hasVibrator()) {
                                vibrator.vibrate(50);
                            }
                            onBidAskListener.onBidAskClicked(BidAskType.BUY, position, bid.get(buyPriceKey));
                            break;
                        case R.id.sellLayout:
                            if (vibrator.hasVibrator()) {
                                vibrator.vibrate(50);
                            }
                            onBidAskListener.onBidAskClicked(BidAskType.SELL, position, bid.get(sellPriceKey));
                            break;
                    }
                };
                v.findViewById(R.id.buyLayout).setOnClickListener(onClickListener);
                v.findViewById(R.id.sellLayout).setOnClickListener(onClickListener);
            }

        }
    }

    /**
     * Needs the layout inflated first, because every view here is looked up among this view's
     * children.
     */
    private void initViews() {
        LoggerFacade.debug("init BidListView");
        buyLabel = this.findViewById(R.id.buyText);
        sellLabel = this.findViewById(R.id.sellText);
        progressBar = this.findViewById(R.id.progress);
        totalBidText = this.findViewById(R.id.totalBid);
        totalAskText = this.findViewById(R.id.totalAsk);
        bidAskSpaceView = this.findViewById(R.id.bid_ask_space);
        listView = this.findViewById(R.id.listView);
        adapter = new LevelAdapter();
        listView.setAdapter(adapter);
    }

    public BidAskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before initViews, which looks up the inflated children.
        inflate(context, R.layout.stock_sale_and_buy_level, this);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        initViews();
        footerView = View.inflate(context, R.layout.bid_ask_footer_view, null);
    }

    public void updateBidAskData(TradeBrokerData tbData, String marketCode) {
        // Leaves the view unchanged when asks, bidper or askper is null. One row is built per bid,
        // so asks must have at least as many entries as bids.
        if ((tbData.getAsks() == null) || (tbData.getBidper() == null) || (tbData.getAskper() == null)) {
            return;
        }
        updateLevelText(marketCode);
        List<TradeBrokerData.BrokerData> bids = tbData.getBids();
        List<TradeBrokerData.BrokerData> asks = tbData.getAsks();
        this.rows.clear();
        // The row count follows bids alone. Example: 5 bids and 5 asks give 5 rows, each map
        // holding eight entries.
        for (int i = 0; i < bids.size(); i++) {
            Map<String, String> m = new HashMap<>();
            TradeBrokerData.BrokerData bidData = bids.get(i);
            m.put(buyTitleKey, bidData.getTitle());
            m.put(buyPriceKey, bidData.getPrice());
            m.put(buyCountKey, bidData.getNum());
            m.put(buyColorKey, bidData.getColor());

            TradeBrokerData.BrokerData askData = asks.get(i);
            m.put(sellTitleKey, askData.getTitle());
            m.put(sellPriceKey, askData.getPrice());
            m.put(sellCountKey, askData.getNum());
            m.put(sellColorKey, askData.getColor());

            rows.add(m);
        }
        updateBidListView(tbData.getBidper(), tbData.getAskper());
    }


    @SuppressLint("StringFormatInvalid")
    private void updateLevelText(String marketCode) {
        // Ten levels is the default for markets that are neither US nor domestic. A null code
        // returns before either label changes, leaving the previous text. A US code picks
        // number_one, a domestic one number_five.
        String levelNumber = BaseApplication.getStringRes(R.string.number_ten);
        if (null == marketCode) {
            return;
        }

        if (MarketUtils.isUsMarket(marketCode)) {
            levelNumber = BaseApplication.getStringRes(R.string.number_one);
        } else if (MarketUtils.isDomesticMarket(marketCode)) {
            levelNumber = BaseApplication.getStringRes(R.string.number_five);
        }
        buyLabel.setText(getResources().getString(R.string.buy_level, levelNumber));
        sellLabel.setText(getResources().getString(R.string.sell_level, levelNumber));
    }
}
