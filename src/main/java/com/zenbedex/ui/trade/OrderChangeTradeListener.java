/*
 * Handles the trade information view's callbacks for OrderChangeActivity and updates that screen's
 * bid-ask panel, refresh controls and confirmation flag. Broker data shows the bid-ask panel and a
 * times reset hides it. The free-times callback decides whether the click-to-refresh bar appears
 * and whether the next refresh must be confirmed.
 */
package com.zenbedex.ui.trade;

import android.view.View;

import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;

import com.zenbedex.helper.ClickQuoteTipHelper;
import com.zenbedex.http.model.market.TradeBrokerData;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.widget.trade.TradeInformationView;

class OrderChangeTradeListener extends TradeInformationView.EmptyTradeChangeListener {
    final OrderChangeActivity activity;

    OrderChangeTradeListener(OrderChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBrokerData(TradeBrokerData response) {
        // A null response leaves the panel as it is.
        if (response != null) {
            activity.bidAskView.setVisibility(View.VISIBLE);
            activity.bidAskView.updateBidAskData(response, activity.marketCode);
        }
    }

    @Override
    public void onTimesReset() {
        activity.bidAskView.setVisibility(View.GONE);
    }

    @Override
    public void onFreeTimes(String flag) {
        // Clears firstLoad so that later onResume calls request quotes.
        if (activity.firstLoad) activity.firstLoad = false;
        if (activity.pullRefreshLayout.isRefreshing()) {
            activity.pullRefreshLayout.setRefreshing(false);
        }
        String marketCode = StringUtils.nullToEmpty(activity.marketCode);
        // A missing or unparsable flag counts as 0. For example, "2" gives a tip of two more
        // clicks with no confirmation, and "0" makes the next refresh ask first.
        int oneMoreTime = NumberUtils.parseIntOr(flag, 0);
        boolean isRefresh = (oneMoreTime == 0);
        // Click refresh applies to HK orders while the account state is inactive and to all
        // domestic orders; other markets hide the bar and never ask for confirmation.
        if ((MarketUtils.isHongKongMarket(marketCode) && !AccountStatus.isStateActive())
                || MarketUtils.isDomesticMarket(marketCode)) {
            // Tag "1" means the bar is already showing, so only the spinner stops and the tip
            // updates; otherwise the bar is shown and the tag set.
            if (activity.tradeInfoView.getClickRefreshTag().equals("1")) {
                activity.clickRefreshLayout.setSpinning(false);
                String remainingTimesTip = ClickQuoteTipHelper.getRemainingTimesTip(activity.self(), oneMoreTime);
                activity.clickRefreshLayout.setContentText(remainingTimesTip);
                activity.clickQuoteConfirm = isRefresh;
            } else {
                activity.clickRefreshLayout.setVisibility(View.VISIBLE);
                String remainingTimesTip = ClickQuoteTipHelper.getRemainingTimesTip(activity.self(), oneMoreTime);
                activity.clickRefreshLayout.setContentText(remainingTimesTip);
                activity.tradeInfoView.setRefreshTag("1");
                activity.clickQuoteConfirm = isRefresh;
            }
        } else {
            activity.clickRefreshLayout.setVisibility(View.GONE);
            activity.clickQuoteConfirm = false;
        }
    }

    @Override
    public void onRefresh() {
        if (activity.pullRefreshLayout.isRefreshing()) activity.pullRefreshLayout.setRefreshing(false
        );
        // Both refresh indicators stop once the view reports a refresh.
        activity.clickRefreshLayout.setSpinning(false);
    }
}
