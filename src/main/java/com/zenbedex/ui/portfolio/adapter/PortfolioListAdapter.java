/*
 * Shows the stocks of one portfolio type as a RecyclerView with an index panel at position 0, a
 * sortable title header at position 1 when there are stocks, one row per stock, and a hint footer
 * in the last position. reloadPortfolio reads the stocks from PortfolioManager into sourceList,
 * and sortList then builds displayList from it using the sort state in PortfolioSortState. The
 * title header, the sort state and each row's change-type toggle all share that one sort state.
 * getItemCount recomputes headerCount and itemCount, and the later position mapping in
 * getItemViewType, bindStockItem and updateQuotes depends on those values. The index, header and
 * footer holders are each created once and cached, so the public refresh methods do nothing until
 * those holders exist.
 */
package com.zenbedex.ui.portfolio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.utils.ParseUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.GreyMarketResp;
import com.zenbedex.http.model.market.PortfolioQuoteResp;
import com.zenbedex.http.model.portfolio.PortfolioBean;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.cache.LoginStateManager;
import com.zenbedex.middleware.cache.PriceValidator;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.ui.portfolio.PortfolioSearchActivity;
import com.zenbedex.ui.portfolio.model.PortfolioSortState;
import com.zenbedex.ui.portfolio.widget.PortfolioIndexView;
import com.zenbedex.ui.portfolio.widget.PortfolioListTitleHeader;
import com.zenbedex.ui.portfolio.widget.StatusHintView;
import com.zenbedex.ui.protocol.SimpleTextActivity;
import com.zenbedex.util.NumberUtils;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PortfolioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The rows show this list. It is either the same object as sourceList (sort index 0) or a
     * sorted copy of it, and a row's index here equals its adapter position minus headerCount.
     */
    List<PortfolioBean> displayList = Collections.emptyList();
    Context context;
    int portfolioType;
    /**
     * Keeps the order returned by getStocksByType, because sorting always works on a copy.
     */
    private List<PortfolioBean> sourceList = Collections.emptyList();
    /**
     * Cached single instances set in onCreateViewHolder. They stay null until RecyclerView first
     * asks for their view type.
     */
    private FocusHintViewHolder focusHintHolder;
    private QuoteListViewHolder quoteListHolder;
    private ListHeaderViewHolder headerHolder;
    private PortfolioSortState changeController;
    /**
     * Assigned by the ListHeaderViewHolder constructor, so it is null until the header row has
     * been created.
     */
    public PortfolioListTitleHeader titleHeader;

    private PortfolioManager portfolioManager;

    /**
     * Every stock row shares this listener. Rows carry their list index as the view id, set in
     * bindStockItem.
     */
    private View.OnClickListener itemClickListener = new PortfolioItemClickListener(this);
    /**
     * Zero means the height has not been supplied yet, and adjustTopMargin does nothing in that
     * case.
     */
    private int listHeight;
    private AppConfigManager quoteManager;
    private RefreshClickListener refreshClickListener = new RefreshClickListener();
    /**
     * Both counts are recomputed on every getItemCount call: headerCount is 1 when the list is
     * empty and 2 otherwise.
     */
    private int headerCount = 0;
    private int itemCount = 0;

    /**
     * Both title clicks only re-sort, reading whatever sort state changeController holds at the
     * moment of the call.
     */
    public PortfolioListTitleHeader.ChangeRateClickListener changeRateClickListener = this::sortList;
    public PortfolioListTitleHeader.PriceClickListener priceClickListener = this::sortList;

    public PortfolioListAdapter(Context context, int portfolioType) {
        this.context = context;
        this.portfolioType = portfolioType;
        portfolioManager = PortfolioManager.getInstance();
        changeController = new PortfolioSortState(context);
    }

    /**
     * Pushes the status hints down so the footer fills the rest of the list height when the
     * no-stock hint is visible. For example, with listHeight 1600, a 400 index panel, a 300 hint
     * with 20+20 margins, a 200 status view and a 60 disclaimer, the margin is 1600-400-340-200-60
     * = 600. A negative result is clamped to 0.
     */
    private void adjustTopMargin() {
        if (0 == listHeight) {
            return;
        }
        int height;
        if (View.VISIBLE == quoteListHolder.quoteListView.getVisibility()) {
            height = quoteListHolder.quoteListView.getHeight();
        } else {
            height = 0;
        }
        LinearLayout.LayoutParams noFocusMargin = (LinearLayout.LayoutParams) focusHintHolder.noStockHintView.getLayoutParams();
        int noFocusHeight = focusHintHolder.noStockHintView.getHeight() + noFocusMargin.topMargin + noFocusMargin.bottomMargin;
        int updatedTopMargin = 0;
        if (View.VISIBLE == focusHintHolder.noStockHintView.getVisibility()) {
            updatedTopMargin = listHeight - height - noFocusHeight - focusHintHolder.statusHintView.getHeight() - focusHintHolder.disclaimerView.getHeight();
        }
        LinearLayout.LayoutParams stateMarginParams = (LinearLayout.LayoutParams) focusHintHolder.statusHintView.getLayoutParams();
        // setLayoutParams, which asks for a new layout, runs only when the computed margin differs
        // from the current one.
        if (stateMarginParams.topMargin != updatedTopMargin) {
            stateMarginParams.topMargin = Math.max(updatedTopMargin, 0);
            focusHintHolder.statusHintView.setLayoutParams(stateMarginParams);
        }
    }

    /**
     * Shows tip 1 when more than 20 stocks are counted, so 21 shows it and 20 hides it. Type 0
     * counts positions, while types 1 and 3 count non-fund stocks. Other types leave tip 1 as it
     * was, which inside updateFocusHint means hidden.
     */
    private void updateEmptyHint() {
        int countNonFundStocks;
        switch (portfolioType) {
            case 0:
                countNonFundStocks = portfolioManager.countPositions();
                if (countNonFundStocks > 20) {
                    focusHintHolder.statusHintView.setTipVisibility(1, View.VISIBLE);
                } else {
                    focusHintHolder.statusHintView.setTipVisibility(1, View.GONE);
                }
                break;
            case 1:
            case 3:
                countNonFundStocks = portfolioManager.countNonFundStocks();
                if (countNonFundStocks > 20) {
                    focusHintHolder.statusHintView.setTipVisibility(1, View.VISIBLE);
                } else {
                    focusHintHolder.statusHintView.setTipVisibility(1, View.GONE);
                }
                break;
        }
    }

    /**
     * Fetches the AppConfigManager singleton on first use and reuses it afterwards.
     */
    private AppConfigManager getQuoteManager() {
        if (null == quoteManager) {
            quoteManager = AppConfigManager.getInstance();
        }
        return quoteManager;
    }

    private void updateNoStockHint() {
        if (null == focusHintHolder) {
            return;
        }
        if (!displayList.isEmpty()) {
            focusHintHolder.noStockHintView.setVisibility(View.GONE);
        } else {
            focusHintHolder.noStockHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every tip first and then turns on only those that apply, so any tip not set below
     * stays hidden. adjustTopMargin runs last because it measures the visibilities chosen here.
     */
    private void updateFocusHint() {
        if (null == focusHintHolder) {
            return;
        }
        focusHintHolder.statusHintView.hideAllTips();
        updateDelayVisibility();
        // Tip 2 and the count tip are considered only when the account state is not active; the
        // count tip also requires isHkTradable.
        if (!AccountStatus.isStateActive()) {
            if (MarketStateMonitor.getInstance().isHkTradable()) {
                updateEmptyHint();
            }
            if (1 == portfolioType || 0 == portfolioType || 3 == portfolioType) {
                focusHintHolder.statusHintView.setTipVisibility(2, View.VISIBLE);
            } else {
                focusHintHolder.statusHintView.setTipVisibility(2, View.GONE);
            }
        }
        // Tip 3 appears for types 0, 1 and 4, and its text depends on whether margin is enabled.
        if (0 == portfolioType || 1 == portfolioType || 4 == portfolioType) {
            if (AccountHelper.isMarginEnabled()) {
                focusHintHolder.statusHintView.setTipTextRes(3, R.string.portfolio_usa_open_tips);
            } else {
                focusHintHolder.statusHintView.setTipTextRes(3, R.string.portfolio_usa_not_open_tips);
            }
            focusHintHolder.statusHintView.setTipVisibility(3, View.VISIBLE);
        } else {
            focusHintHolder.statusHintView.setTipVisibility(3, View.GONE);
        }
        focusHintHolder.statusHintView.setTipVisibility(4, View.VISIBLE);
        adjustTopMargin();
    }

    /**
     * Sort index 0 shares sourceList itself. Index 1 sorts a copy descending and index 2 sorts a
     * copy ascending. Any other index leaves displayList unchanged and sends no notification.
     */
    private void sortList() {
        if (0 == changeController.sortIndex) {
            displayList = sourceList;
            notifyDataSetChanged();
            return;
        }

        switch (changeController.sortIndex) {
            case 1:
                ArrayList<PortfolioBean> descendingList = new ArrayList<>(sourceList);
                Collections.sort(descendingList, descendingComparator);
                displayList = descendingList;
                notifyDataSetChanged();
                break;

            case 2:
                ArrayList<PortfolioBean> ascendingList = new ArrayList<>(sourceList);
                Collections.sort(ascendingList, ascendingComparator);
                displayList = ascendingList;
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Tip 0 appears as soon as any displayed stock is delayed. The loop stops at the first delayed
     * one it finds.
     */
    private void updateDelayVisibility() {
        boolean hasDelay = false;
        for (PortfolioBean displayBean : displayList) {
            if (displayBean.isDelay()) {
                hasDelay = true;
                break;
            }
        }
        focusHintHolder.statusHintView.setTipVisibility(0, hasDelay ? View.VISIBLE : View.GONE);
    }

    /**
     * Reloading always re-applies the current sort, so a new source list is never shown unsorted.
     */
    public void reloadPortfolio() {
        sourceList = portfolioManager.getStocksByType(portfolioType);
        sortList();
    }

    /**
     * The no-stock hint visibility is set first because adjustTopMargin, reached through
     * updateFocusHint, reads it.
     */
    public void refreshHints() {
        updateNoStockHint();
        updateFocusHint();
    }

    public void refreshQuoteList() {
        if (null != quoteListHolder) {
            quoteListHolder.quoteListView.updateIndexData();
        }
    }

    /**
     * i is the adapter position. With two header rows, position 2 maps to displayList index 0.
     */
    private void bindStockItem(RecyclerView.ViewHolder holder, int i) {
        PortfolioBean bean = displayList.get(i - headerCount);
        StockItemViewHolder stockHolder = (StockItemViewHolder) holder;

        // getComparePrevPrice decides whether the row briefly flashes up, flashes down or stays
        // unchanged.
        flashPriceChange(bean.getComparePrevPrice(), stockHolder.itemRoot);

        // the list index is kept as the view id
        stockHolder.itemView.setId(i - headerCount);
        stockHolder.nameView.setText(ValueOverride.valueOrOverride(bean.getSecBasicInfo().getSecurityName(), bean.getSecBasicInfo().getEnglishName()));
        stockHolder.priceView.setText(bean.getCurrentPrice());
        stockHolder.symbolView.setText(bean.getSecurityCode());
        stockHolder.tagView.setTagResources(StockTagIcons.getTagIcons(bean.getMarketCode(), bean.getSecurityType()));
        stockHolder.delayIcon.setVisibility(bean.isDelay() ? View.VISIBLE : View.GONE);
        // An unparsable change value counts as 0, which Float.compare turns into the neutral
        // drawable.
        float changeValueFloat = ParseUtils.parseFloatOr(bean.getChangeValue(), 0F);

        // An empty or "--" market value gets the gray background only in sort mode 2. Every other
        // case is colored by the sign of the change value.
        if(TextUtils.isEmpty(bean.getMarketValue()) || "--".equals(bean.getMarketValue())){
            if(changeController.sortMode == 2){
                stockHolder.changeRateView.setBackground(context.getResources().getDrawable(R.drawable.btn_gray));
            }else{
                stockHolder.changeRateView.setBackground(getQuoteManager().getButtonDrawable(Float.compare(changeValueFloat, 0F)));
            }
        }else {
            stockHolder.changeRateView.setBackground(getQuoteManager().getButtonDrawable(Float.compare(changeValueFloat, 0F)));
        }

        String changeValue = changeController.getValueText(bean);
        stockHolder.changeRateView.setText(changeValue);

        // Grey-market data fills the plate panel using the trend color given by its color type.
        GreyMarketResp greyMarketResp = bean.getGreyMarketInfo();
        if (greyMarketResp != null) {
            stockHolder.platePanel.setVisibility(View.VISIBLE);
            stockHolder.platePriceView.setVisibility(View.VISIBLE);
            stockHolder.platePriceView.setText(greyMarketResp.getLastPrice());
            stockHolder.plateRateView.setText(greyMarketResp.getChangeRatio());

            int color = getTrendColor(greyMarketResp.getColorType());
            stockHolder.platePriceView.setTextColor(color);
            stockHolder.plateRateView.setTextColor(color);

            stockHolder.plateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.grey_market));
        } else {
            stockHolder.platePriceView.setVisibility(View.GONE);
            stockHolder.platePanel.setVisibility(View.GONE);
        }

        // Plate info is applied after the grey-market data, so it overwrites the panel when both
        // exist. The panel is hidden only when neither exists. Plate states other than 0 and 1
        // leave the icon untouched.
        if (bean.hasPlateInfo()) {
            stockHolder.platePanel.setVisibility(View.VISIBLE);
            stockHolder.platePriceView.setVisibility(View.VISIBLE);
            stockHolder.platePriceView.setText(bean.getPlatePrice());
            stockHolder.plateRateView.setText(bean.getPlateRate());

            int colorType = bean.getPlateColorType();
            stockHolder.platePriceView.setTextColor(getTrendColor(colorType));
            stockHolder.plateRateView.setTextColor(getTrendColor(colorType));

            switch (bean.getPlateState()) {
                case 0:
                    // before market open
                    stockHolder.plateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plate_before));
                    break;

                case 1:
                    // after market close
                    stockHolder.plateIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plate_after));
                    break;
            }
        } else if (greyMarketResp == null) {
            stockHolder.platePriceView.setVisibility(View.GONE);
            stockHolder.platePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Color type -1 and 1 map to green or red, swapped by isGreenUpRedDown. When that flag is
     * true, 1 gives green and -1 gives red. Type 0 and any other value give bg_common_white.
     */
    private int getTrendColor(int colorType) {
        int colorRes;
        boolean red_up = getQuoteManager().isGreenUpRedDown();
        switch (colorType) {
            case -1:
                colorRes = !red_up ? R.color.plate_text_green : R.color.plate_text_red;
                break;

            case 1:
                colorRes = red_up ? R.color.plate_text_green : R.color.plate_text_red;
                break;

            case 0:
            default:
                // bg_common_white
                colorRes = R.color.bg_common_white;
                break;
        }
        return context.getResources().getColor(colorRes);
    }

    public PortfolioSortState getChangeController() {
        return changeController;
    }

    /**
     * Returns the live list, which may be the same object as the source list.
     */
    public List<PortfolioBean> getDisplayList() {
        return displayList;
    }

    /**
     * Must be set to a non-zero height before adjustTopMargin can place the hints.
     */
    public void setListHeight(int listHeight) {
        this.listHeight = listHeight;
    }

    /**
     * True only when the index view exists and reports isHsSelected.
     */
    public boolean isQuoteRefreshing() {
        if(quoteListHolder != null && quoteListHolder.quoteListView != null && quoteListHolder.quoteListView.isHsSelected()){
            return true;
        }
        return false;
    }

    public void resumeQuoteRefresh(){
        if(quoteListHolder != null && quoteListHolder.quoteListView != null){
            quoteListHolder.quoteListView.requestMarketState();
        }
    }

    /**
     * With stocks present, the view types are 0 for the index, 1 for the header, 2 for rows and 3
     * for the last position. When the list is empty (headerCount 1, itemCount 2), position 1 fails
     * the header test and matches itemCount-1, so it becomes the footer. This depends on itemCount
     * from the latest getItemCount call.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerCount != 0) {
            return 0;
        }
        if (position == 1 && headerCount == 2) {
            return 1;
        }
        if (position == itemCount - 1) {
            return 3;
        }
        return 2;
    }

    /**
     * Types 0, 1 and 3 return the same cached holder on every call. The footer is refreshed here
     * so its hints are filled on first display. Type 2 and unknown types inflate a fresh stock
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                if (null == quoteListHolder) {
                    quoteListHolder = new QuoteListViewHolder(new PortfolioIndexView(context));
                }
                return quoteListHolder;

            case 1:
                if (null == headerHolder) {
                    headerHolder = new ListHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.portfolio_list_header_container, parent, false));
                }
                return headerHolder;

            case 3:
                if (null == focusHintHolder) {
                    focusHintHolder = new FocusHintViewHolder(LayoutInflater.from(context).inflate(R.layout.portfolio_focus_hint, parent, false));
                }
                refreshHints();
                return focusHintHolder;

            case 2:
            default:
                View itemView = LayoutInflater.from(context).inflate(R.layout.stock_list_item, parent, false);
                return new StockItemViewHolder(itemView);
        }
    }

    /**
     * For example, five stocks give headerCount 2 and itemCount 8, while an empty list gives 1 and
     * 2.
     */
    @Override
    public int getItemCount() {
        headerCount = displayList.isEmpty() ? 1 : 2;
        itemCount = displayList.size() + headerCount + 1;
        return itemCount;
    }

    /**
     * Only re-binds the rows whose stock mark appears in displayList, offsetting each index by
     * headerCount. Marks that are not found are skipped, and a null list is ignored.
     */
    public void updateQuotes(List<PortfolioQuoteResp> quoteList) {
        if (null == quoteList) {
            return;
        }
        int displayIndex;
        for (PortfolioQuoteResp quoteResp : quoteList) {
            String stockCode = quoteResp.getStockMark();
            displayIndex = LoginStateManager.indexOfMark(displayList, stockCode);
            if (displayIndex == -1) {
                continue;
            }
            notifyItemChanged(displayIndex + headerCount);
        }
    }

    /**
     * The row's change-type toggle switches the sort mode and then re-sorts, because the sort key
     * may depend on that mode.
     */
    private class RefreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            changeController.toggleSortMode();
            sortList();
        }
    }

    /**
     * Stocks in normal state always count as shown. A stock in any other state is hidden only when
     * sortDirection is 2, sortMode is not 2 and PriceValidator accepts its code. The comparators
     * move hidden stocks to the end.
     */
    private boolean isShownInList(PortfolioBean portfolioBean) {
        if (!portfolioBean.isStockStateNormal()) {
            boolean isHkStock = PriceValidator.isValid(LoginStateManager.getCode(portfolioBean));
            if (!(2 == changeController.sortDirection && 2 != changeController.sortMode
                    && isHkStock)) {
                return true;
            }
            return false;
        }
        return true;
    }

    private class StockItemViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        TextView priceView;
        TextView changeRateView;
        TextView nameView;
        TextView symbolView;
        ImageView delayIcon;
        TagManager tagView;
        LinearLayout changeTypeLayout;
        RelativeLayout platePanel;
        TextView platePriceView, plateRateView;
        ImageView plateIcon;

        /**
         * Each row wires the shared item click listener on its root and the sort-mode toggle on
         * its change-type layout.
         */
        StockItemViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            priceView = (TextView) this.itemView.findViewById(R.id.stockPriceView);
            changeRateView = (TextView) this.itemView.findViewById(R.id.stockChangeRateView);
            nameView = (TextView) this.itemView.findViewById(R.id.stockName);
            symbolView = (TextView) this.itemView.findViewById(R.id.stockSymbol);
            delayIcon = this.itemView.findViewById(R.id.isDelayIcon);
            tagView = new TagManager.TagManagerBuilder(this.itemView.getContext(), (TagLayout) this.itemView.findViewById(R.id.tl_tag)).build();
            changeTypeLayout = (LinearLayout) this.itemView.findViewById(R.id.switchChangeType);
            platePanel = (RelativeLayout) this.itemView.findViewById(R.id.plate_container);
            platePriceView = (TextView) this.itemView.findViewById(R.id.plate_price);
            plateRateView = (TextView) this.itemView.findViewById(R.id.plate_rate);
            plateIcon = this.itemView.findViewById(R.id.plate_icon);

            itemRoot.setOnClickListener(itemClickListener);
            changeTypeLayout.setOnClickListener(refreshClickListener);
        }
    }

    private class QuoteListViewHolder extends RecyclerView.ViewHolder {
        PortfolioIndexView quoteListView;

        /**
         * onCreateViewHolder always passes a PortfolioIndexView here, so the index view also
         * receives the portfolio type.
         */
        QuoteListViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof PortfolioIndexView) {
                quoteListView = (PortfolioIndexView) itemView;
                quoteListView.setType(portfolioType);
            }
        }
    }

    private class FocusHintViewHolder extends RecyclerView.ViewHolder {
        View noStockHintView;
        StatusHintView statusHintView;
        TextView disclaimerView;

        /**
         * The add button tracks an event and opens the stock search. The disclaimer opens a text
         * page with its content.
         */
        private FocusHintViewHolder(View itemView) {
            super(itemView);
            noStockHintView = itemView.findViewById(R.id.noStockHint);
            statusHintView = (StatusHintView) itemView.findViewById(R.id.statusHintView);
            disclaimerView = (TextView) itemView.findViewById(R.id.tv_disclaimer);

            ((TextView) itemView.findViewById(R.id.portfolioNoFocusTips)).setText(context.getString(R.string.add_stock_default));
            itemView.findViewById(R.id.add_stock).setOnClickListener(
                    v -> {
                        EventTracker.track(context, "V2_T1_08_001");
                        context.startActivity(new Intent(context, PortfolioSearchActivity.class));
                    }
            );

            disclaimerView.setOnClickListener(
                    v -> SimpleTextActivity.start(context, context.getString(R.string.disclaimer), context.getString(R.string.disclaimer_content))
            );
        }
    }

    private class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Publishes the header view through the adapter's titleHeader field and connects it to the
         * shared sort state and the title click listeners. The inflated root must be a
         * PortfolioListTitleHeader.
         */
        ListHeaderViewHolder(View con) {
            super(con);
            titleHeader = (PortfolioListTitleHeader) con;
            titleHeader.setPortfolioListChangeController(changeController);
            titleHeader.setChangeRateTitleClickListener(changeRateClickListener);
            titleHeader.setPriceTitleClickListener(priceClickListener);
        }
    }

    /**
     * Only stock rows are bound here. The index, header and footer are updated through the public
     * refresh methods instead.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof StockItemViewHolder) {
            bindStockItem(viewHolder, i);
        }
    }

    /**
     * Hidden stocks sort after shown ones. Direction 1 compares current prices, with unparsable
     * prices counting as 0. Direction 2 compares by sortMode: 0 uses change rate, 1 uses change
     * value and 2 uses market value. Anything else compares equal, and since Collections.sort is
     * stable, equal items keep their source order.
     */
    private Comparator<PortfolioBean> ascendingComparator = (bean1, bean2) -> {

        if (!isShownInList(bean1) && !isShownInList(bean2)) {
            return 0;
        }
        if (!isShownInList(bean1)) {
            return 1;
        }
        if (!isShownInList(bean2)) {
            return -1;
        }

        if (1 == changeController.sortDirection) {
            return NumberUtils.compareFloat(ParseUtils.parseFloatOr(bean1.getCurrentPrice(), 0F),
                    ParseUtils.parseFloatOr(bean2.getCurrentPrice(), 0F));
        } else if (2 == changeController.sortDirection) {

            switch (changeController.sortMode) {
                case 0:
                    return NumberUtils.compareFloat(bean1.getChangeRateNum(), bean2.getChangeRateNum());

                case 1:
                    return NumberUtils.compareFloat(bean1.getChangeValueNum(), bean2.getChangeValueNum());

                case 2:
                    return NumberUtils.compareDouble(bean1.getMarketValueNum(), bean2.getMarketValueNum());
            }
        }
        return 0;
    };

    /**
     * Reverses the ascending order for shown stocks while still keeping hidden stocks last.
     */
    private Comparator<PortfolioBean> descendingComparator = (bean1, bean2) -> {
        if (!isShownInList(bean1) && !isShownInList(bean2)) {
            return 0;
        }
        if (!isShownInList(bean1)) {
            return 1;
        }
        if (!isShownInList(bean2)) {
            return -1;
        }
        return ascendingComparator.compare(bean2, bean1);
    };

    /**
     * Does nothing until the index holder exists, so it must be called after the index row has
     * been created.
     */
    public void setQuoteRefreshListener(PortfolioIndexView.HsRefreshQuoteListener quoteRefreshListener) {
        if (null != quoteListHolder && null != quoteListHolder.quoteListView) {
            quoteListHolder.quoteListView.setHsRefreshQuoteListener(quoteRefreshListener);
        }
    }

    /**
     * A positive comparison shows the up gradient, a negative one shows the down gradient, and 0
     * changes nothing. The background is cleared again 500 ms later.
     */
    private void flashPriceChange(int compareRet, View itemView) {
        if(compareRet!=0){
            int pic_id = compareRet>0?R.drawable.stock_up_gradient:R.drawable.stock_down_gradient;
            final Drawable picture_resource= BaseApplication.getAppContext().getResources().getDrawable(pic_id);
            itemView.setBackground(picture_resource);
            itemView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemView.setBackground(null);
                }
            }, 500);
        }
    }

}
