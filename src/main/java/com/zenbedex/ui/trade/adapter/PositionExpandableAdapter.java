/*
 * Expandable list adapter for the holdings screen: each group is a MarketPosition summary row and
 * its children are that market's Position rows, taken from the parallel list positionsByGroup at
 * the same index. setData swaps both lists and refreshes; getGroupView and getChildView inflate a
 * row only when no recycled view is given, caching each subview on the row with setTag under its
 * own id, and bindChildView reads them back. Profit values are colored by the sign of the amount
 * through AppConfigManager.getPriceColor, and foreign-market rows hide their profit figures.
 */
package com.zenbedex.ui.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;
import com.zenbedex.R;
import com.zenbedex.http.model.trade.PositionAndFundResp.MarketPosition;
import com.zenbedex.http.model.trade.PositionAndFundResp.Position;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.util.PriceFormatter;
import com.zenbedex.util.TradeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**  持仓页面的adapter **/
public class PositionExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Index i of positionsByGroup holds the children of index i of groups; getChild,
     * getChildrenCount and bindChildView all rely on the two lists having the same length and
     * order.
     */
    private List<MarketPosition> groups           = new ArrayList<>();//每个市场作为持仓页面的一个分组
    private List<List<Position>> positionsByGroup = new ArrayList<>();
    /**
     * Shared config singleton, used here only for getPriceColor.
     */
    private AppConfigManager     manager;
    private LayoutInflater       inflater;
    private Context              context;

    public PositionExpandableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        manager = AppConfigManager.getInstance();
        this.context = context;
    }

    /**
     * Stores both lists by reference, not copies; the caller must keep them aligned by index, and
     * neither may be null, since getGroupCount and hasDelay use them directly.
     */
    public void setData(
            List<MarketPosition> groups,
            List<List<Position>> positionsByGroup) {
        this.groups = groups;
        this.positionsByGroup = positionsByGroup;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's current list itself, so changes made to it alter what the adapter
     * reports.
     */
    public List<MarketPosition> getGroups() {
        return groups;
    }

    /**
     * Returns true as soon as any non-null position in any group reports getHasDelay; null or
     * empty child lists are skipped, and with no positions at all the result is false.
     */
    public boolean hasDelay() {
        for (List<Position> ps : positionsByGroup) {
            if (ps != null && !ps.isEmpty()) {
                for (Position position : ps) {
                    if (position != null && position.getHasDelay()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public Object getChild(
            int groupPosition,
            int childPosition) {
        return positionsByGroup.get(groupPosition).get(childPosition);
    }

    /**
     * Child ids are just the index within the group, and hasStableIds returns false, so ids are
     * not kept across data changes.
     */
    @Override
    public long getChildId(
            int groupPosition,
            int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(
            int groupPosition,
            final int childPosition, boolean isLastChild, View view,
            ViewGroup parent) {
        Position position = (Position) getChild(groupPosition, childPosition);
        MarketPosition marketPosition =
                (MarketPosition) getGroup(groupPosition);

        // Tags are set only on a freshly inflated row, since a recycled view already carries them;
        // bindChildView reads every tag set here, so a new subview needs a tag both here and
        // there.
        if (view == null) {
            view =
                    inflater.inflate(R.layout.fragment_trade_position_child_new,
                            parent, false);
            view.setTag(R.id.tv_stock_name,
                    view.findViewById(R.id.tv_stock_name));
            view.setTag(R.id.tv_stock_code_currency,
                    view.findViewById(R.id.tv_stock_code_currency));
            view.setTag(R.id.tv_available_quantity,
                    view.findViewById(R.id.tv_available_quantity));
            view.setTag(R.id.tv_hold_quantity,
                    view.findViewById(R.id.tv_hold_quantity));
            view.setTag(R.id.tv_current_price,
                    view.findViewById(R.id.tv_current_price));
            view.setTag(R.id.tv_cost_price,
                    view.findViewById(R.id.tv_cost_price));
            view.setTag(R.id.tv_change, view.findViewById(R.id.tv_change));
            view.setTag(R.id.tv_change_ratio,
                    view.findViewById(R.id.tv_change_ratio));
            view.setTag(R.id.tv_current_price_cost,
                    view.findViewById(R.id.tv_current_price_cost));
            view.setTag(R.id.tv_profit_and_loss,
                    view.findViewById(R.id.tv_profit_and_loss));
            view.setTag(R.id.rl_profit_change,
                    view.findViewById(R.id.rl_profit_change));
            view.setTag(R.id.ll_child_header,
                    view.findViewById(R.id.ll_child_header));
            view.setTag(R.id.shot_line, view.findViewById(R.id.shot_line));
            view.setTag(R.id.hk_secured_layout,
                    view.findViewById(R.id.hk_secured_layout));
            view.setTag(R.id.hk_secured, view.findViewById(R.id.hk_secured));
        }

        bindChildView(view, marketPosition, position, childPosition,
                isLastChild);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list for a group counts as zero children.
        return (positionsByGroup.get(groupPosition) != null ? positionsByGroup
                .get(groupPosition).size() : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(
            int groupPosition,
            boolean isExpanded, View view, ViewGroup parent) {
        MarketPosition marketPosition =
                (MarketPosition) getGroup(groupPosition);

        // As with child rows, group rows cache their subviews as tags keyed by each subview's own
        // id, only when first inflated.
        if (view == null) {
            view =
                    inflater.inflate(R.layout.fragment_trade_position_group,
                            parent, false);
            view.setTag(R.id.marketName, view.findViewById(R.id.marketName));
            view.setTag(R.id.marketValue,
                    view.findViewById(R.id.marketValue));
            view.setTag(R.id.currentChange,
                    view.findViewById(R.id.currentChange));
            view.setTag(R.id.indicator, view.findViewById(R.id.indicator));
            view.setTag(R.id.total_profit_content,
                    view.findViewById(R.id.total_profit_content));
        }

        TextView marketName = (TextView) view.getTag(R.id.marketName);
        TextView marketValue = (TextView) view.getTag(R.id.marketValue);
        TextView currentChange =
                (TextView) view.getTag(R.id.currentChange);
        ImageView indicator = (ImageView) view.getTag(R.id.indicator);
        RelativeLayout total_profit_content =
                (RelativeLayout) view.getTag(R.id.total_profit_content);

        marketValue.setText(TradeFormatUtils.formatTwoDecimals(marketPosition.getTotalValue()));

        // Missing or unparseable total profit is taken as 0, which sends a compare result of 0 to
        // getPriceColor below.
        double totalProfitAndLoss =
                NumberUtils.parseDoubleOr(marketPosition.getTotalProfit(), 0);

        float totalProfitRatio =
                NumberUtils.parseFloatOr(marketPosition.getTotalProfitRatio(), 0f);

        // The ratio shows "--" when the market's total cost parses below zero, e.g. a cost of "-5"
        // gives "--"; otherwise the parsed ratio is shown as a signed percentage, with unparseable
        // text taken as 0.
        String ratio =
                com.zenbedex.util.NumberUtils.compareDouble(NumberUtils.parseDoubleOr(marketPosition
                        .getTotalCostByMarket(), 0d), 0d) < 0 ? "--"
                        : NumberFormatter
                        .formatPercentSigned(totalProfitRatio);

        // getPriceColor gets the sign of the total profit from compareDouble, so a gain, a loss
        // and zero can each map to their own color.
        currentChange.setTextColor(manager
                .getPriceColor(com.zenbedex.util.NumberUtils.compareDouble(totalProfitAndLoss, 0d)));
        // The text has the form: profit amount, a space, then the ratio in parentheses.
        currentChange.setText(String.format("%s (%s)",
                TradeFormatUtils.formatRatioOrZero(marketPosition.getTotalProfit()), ratio));

        // Flag, name and profit-block visibility are chosen by market: Hong Kong, US and domestic
        // show the block while foreign hides it; for a code matching none of the four, these views
        // are not set here.
        if (MarketUtils.isHongKongMarket(marketPosition.getMarketCode())) {
            marketName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.hk_flag, 0, 0, 0);
            marketName.setText(R.string.position_hk_market);
            total_profit_content.setVisibility(View.VISIBLE);
        } else if (MarketUtils.isUsMarket(marketPosition.getMarketCode())) {
            marketName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.us_flag, 0, 0, 0);
            marketName.setText(R.string.position_usmarket);
            total_profit_content.setVisibility(View.VISIBLE);
        } else if (MarketUtils.isDomesticMarket(marketPosition.getMarketCode())) {
            marketName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.cn_flag, 0, 0, 0);
            marketName.setText(R.string.position_A_market);
            total_profit_content.setVisibility(View.VISIBLE);
        } else if (MarketUtils.isForeign(marketPosition.getMarketCode())) {
            marketName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.foreign_flag, 0, 0, 0);
            marketName.setText(R.string.position_foreign_market);
            total_profit_content.setVisibility(View.GONE);
        }

        if (isExpanded) {
            indicator.setImageResource(R.drawable.trade_up);
        } else {
            indicator.setImageResource(R.drawable.trade_down);
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sets children to UI according to the data.
     */
    private void bindChildView(
            View convertView,
            MarketPosition marketPosition,
            Position position, int childPosition, boolean isLastChild) {
        // Reads back the subviews cached as tags by getChildView; the casts assume the row view
        // came from there and carries those tags.
        TextView stockName = (TextView) convertView.getTag(R.id.tv_stock_name);
        TextView stockCode = (TextView)
                convertView.getTag(R.id.tv_stock_code_currency);

        TextView aqTv = (TextView) convertView
                .getTag(R.id.tv_available_quantity);
        TextView hqTv = (TextView) convertView
                .getTag(R.id.tv_hold_quantity);
        TextView currentPrice = (TextView) convertView
                .getTag(R.id.tv_current_price);
        TextView costPrice = (TextView) convertView
                .getTag(R.id.tv_cost_price);
        TextView change = (TextView) convertView
                .getTag(R.id.tv_change);
        TextView changeRatio = (TextView) convertView
                .getTag(R.id.tv_change_ratio);
        TextView currentPriceCost = (TextView) convertView
                .getTag(R.id.tv_current_price_cost);
        TextView profitAndLoss = (TextView) convertView
                .getTag(R.id.tv_profit_and_loss);
        RelativeLayout profitChangeLayout =
                (RelativeLayout) convertView
                        .getTag(R.id.rl_profit_change);
        LinearLayout childHeaderLayout =
                (LinearLayout) convertView
                        .getTag(R.id.ll_child_header);

        ImageView shotLine = (ImageView) convertView
                .getTag(R.id.shot_line);
        TextView hk_secured = (TextView) convertView.getTag(R.id.hk_secured);
        View hk_secured_layout = convertView.findViewById(R.id.hk_secured_layout);

        stockName.setText(StringUtils.toHalfWidth(position.getStockName(), ""));
        stockCode.setText(String.format("%s %s", position.getStockCode(), position.getMoneyType()));
        String stockStatus = position.getStockStatus();
        // The right-side icon on the code is set for status "1" and cleared for every other
        // status, including null, so a recycled row does not keep an earlier row's icon.
        if ("1".equals(stockStatus)) {//1=停牌
            stockCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.suspension, 0);
        } else {
            stockCode.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Available and held quantities are both shown with one decimal place.
        aqTv.setText(TradeFormatUtils.formatOneDecimal(position.getAvailableAmount()));
        hqTv.setText(TradeFormatUtils.formatOneDecimal(position.getHoldingAmount()));
        // Cost price is formatted per market code, a null code becoming empty, with the
        // "delegateOrDeal" mode string passed to PriceFormatter.
        costPrice.setText(PriceFormatter.formatPrice(StringUtils.nullToEmpty(position.getMarketCode()),
                position.getCostPrice(),
                "delegateOrDeal"));

        // The delay icon is set or cleared on every bind, for the same recycling reason as the
        // suspension icon.
        if (position.getHasDelay()) {
            currentPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.delay_icon, 0);
        } else {
            currentPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // One color, from the sign of the parsed profit amount (missing or unparseable counts as
        // 0), is used for both the amount and the ratio text.
        double rate = NumberUtils.parseDoubleOr(position.getProfitAndLoss(), 0);
        int priceColor = manager.getPriceColor(Double.compare(rate, 0d));
        change.setText(TradeFormatUtils.formatRatioOrZero(position.getProfitAndLoss()));
        change.setTextColor(priceColor);
        // The ratio shows the def_value placeholder when the cost price parses below zero or the
        // ratio text is already "--"; otherwise the ratio is parsed, with 0 on failure, and shown
        // as a signed percentage.
        if (NumberUtils.parseDoubleOr(position.getCostPrice(), 0) < 0
                || "--".equals(position.getProfitAndLossRatio())) {
            changeRatio.setText(context.getString(R.string.def_value));
        } else {
            changeRatio.setText(NumberFormatter.formatPercentSigned(
                    NumberUtils.parseFloatOr(position.getProfitAndLossRatio(), 0f)));
        }
        changeRatio.setTextColor(priceColor);

        String marketCode = StringUtils.nullToEmpty(position.getMarketCode());
        // The secured-value line appears only for a margin account on a Hong Kong position and
        // reads the group's money type, a space, then the group's margin value to two decimals;
        // every other row hides it.
        if (AccountHelper.isCurrentAccountMargin() && MarketUtils
                .isHongKongMarket(marketCode)) {
            String str = String.format("%s %s", marketPosition.getMoneyType(),
                    TradeFormatUtils.formatTwoDecimals(marketPosition.getMarginValue()));
            hk_secured_layout.setVisibility(View.VISIBLE);
            hk_secured.setText(str);

        } else {
            hk_secured_layout.setVisibility(View.GONE);
        }


        // The foreign check uses the group's market code, while price formatting uses the
        // position's own code. Foreign rows hide profit figures and show the previous close under
        // the yesterday-cost label; other rows show profit and the current price.
        if (MarketUtils.isForeign(StringUtils.nullToEmpty(marketPosition.getMarketCode()))) {
            profitAndLoss.setVisibility(View.GONE);
            profitChangeLayout.setVisibility(View.GONE);
            currentPriceCost.setText(R.string.yesterday_receipt_cost);
            currentPrice
                    .setText(TradeFormatUtils.formatAmountForMarket(position.getMarketCode(),
                            position.getPreClose()));
        } else {
            profitAndLoss.setVisibility(View.VISIBLE);
            profitChangeLayout.setVisibility(View.VISIBLE);
            currentPriceCost.setText(R.string.current_price_cost);
            currentPrice
                    .setText(TradeFormatUtils.formatAmountForMarket(position.getMarketCode(),
                            position.getCurrentPrice()));
        }

        // The column header row is shown only above the first child of each group, and the
        // separator line below the last child is made INVISIBLE so it still keeps its space.
        if (childPosition == 0) {
            childHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            childHeaderLayout.setVisibility(View.GONE);
        }

        if (isLastChild) {
            shotLine.setVisibility(View.INVISIBLE);
        } else {
            shotLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the live nested list held by the adapter, not a copy.
     */
    public List<List<Position>> getChildPositions() {
        return positionsByGroup;
    }

}
