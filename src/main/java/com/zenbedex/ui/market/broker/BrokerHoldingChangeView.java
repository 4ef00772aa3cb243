/*
 * Shows a security's broker net-buy and net-sell rankings for one period, inside the frame layout
 * handed to BaseFrame. setPeriod stores the period, then either redraws from a per-period cache or
 * fetches from the market API; applyPeriodData lets a caller push data for "1d" directly. showData
 * rebuilds both containers from scratch and scales each row's bar against the largest absolute net
 * share count across both lists. At most one request is kept: it is disposed when a new one starts
 * and in onDestroy, and its result is drawn only if the period has not changed in the meantime.
 */
package com.zenbedex.ui.market.broker;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.http.api.MarketInfoApi;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.BrokerHoldingChangeItemData;
import com.zenbedex.http.model.market.BrokerNetData;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.widget.BrokerHoldingChangeItemView;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrokerHoldingChangeView extends BaseFrame {

    private TextView updateTimeView;
    private LinearLayout buyContainer;
    private LinearLayout saleContainer;

    /**
     * Java runs field initializers right after the super(...) call, so this reads the content view
     * after BaseFrame has been built with the HoldingChangeFrameLayout.
     */
    private RichFrameLayout frameLayout = (RichFrameLayout) getContentView();
    private SecurityBasicInfo securityInfo;

    private String period;

    /**
     * Maps a period key to (already fetched, data). initDataCache seeds "1d", "5d", "10d" and
     * "20d" with (false, null). selectPeriod reads pair.first without a null check, so setPeriod
     * must be given one of these keys.
     */
    private Map<String, Pair<Boolean, BrokerNetData>> dataCache = new HashMap<>();
    private Disposable pendingRequest;
    /**
     * Denominator for toScaledRatio: the largest absolute net share count found by the last
     * showData call whose lists were not both empty.
     */
    private double maxNetSharesNumber;
    private Comparator<BrokerHoldingChangeItemData> absNetSharesComparator = (BrokerHoldingChangeItemData item1, BrokerHoldingChangeItemData item2) -> Double.compare(item1.getAbsNetSharesNumber(), item2.getAbsNetSharesNumber());

    /*
    持股明细类
     */
    public BrokerHoldingChangeView(Context context, SecurityBasicInfo securityInfo) {
        // The view lookups below only work because the frame layout inflates its layout during the
        // super constructor. The cache must be seeded before any setPeriod call, and the "no data"
        // hint stays until the first data is drawn.
        super(new HoldingChangeFrameLayout(context, context));
        this.securityInfo = securityInfo;
        updateTimeView = (TextView) findViewById(R.id.update_time);
        buyContainer = (LinearLayout) findViewById(R.id.broker_buy_item_container);
        saleContainer = (LinearLayout) findViewById(R.id.broker_sale_item_container);
        initDataCache();
        showEmptyHint();
    }

    /**
     * An unfetched period triggers a request. A fetched one redraws from the cache even when its
     * data is null, and showData turns null into the empty hint.
     */
    private void selectPeriod(String period) {
        Pair<Boolean, BrokerNetData> pair = dataCache.get(period);
        if (!pair.first) {
            requestData();
        } else {
            showData(pair.second);
        }
    }

    /**
     * The cache flag is stored as !loaded. With loaded false, a later selection of "1d" redraws
     * this data without a request; with loaded true, the next selection of "1d" fetches again.
     */
    public void applyPeriodData(BrokerNetData data, boolean loaded) {
        this.period = "1d";
        Pair<Boolean, BrokerNetData> pair = new Pair<>(!loaded, data);
        this.dataCache.put(period, pair);
        showData(data);
    }

    public void setPeriod(String period) {
        // This must be set before selectPeriod, because requestData reads the field and not the
        // argument.
        this.period = period;
        selectPeriod(period);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the request keeps its callbacks from touching views after destroy.
        cancelRequest();
    }

    private void setUpdateTime(String updateTime) {
        // A null or empty time is shown as "--".
        updateTime = TextUtils.isEmpty(updateTime) ? "--" : updateTime;
        String text = String.format("%s %s", String.format(getContext().getResources().getString(R.string.update_time), updateTime), getContext().getResources().getString(R.string.holding_stock_ratio_hint));
        updateTimeView.setText(text);
    }

    private void cancelRequest() {
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
    }

    private void initDataCache() {
        dataCache.put("1d", new Pair<Boolean, BrokerNetData>(false, null));
        dataCache.put("5d", new Pair<Boolean, BrokerNetData>(false, null));
        dataCache.put("10d", new Pair<Boolean, BrokerNetData>(false, null));
        dataCache.put("20d", new Pair<Boolean, BrokerNetData>(false, null));
    }

    /**
     * Any earlier request is disposed first, so only the latest selection can call back.
     */
    private void requestData() {
        cancelRequest();
        MarketInfoApi apiProvider = ProviderHolder.INSTANCE.getMarketProvider();
        // The period is captured so the response is cached under the period that was asked for,
        // even if the user has switched since. For example, choosing 5d and then 10d before 5d
        // answers caches 5d without drawing it.
        final String requestPeriod = period;
        pendingRequest = apiProvider.queryBrokerNetFlow(securityInfo.marketCode, securityInfo.securityCode, period)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((Data<BrokerNetData> resp) -> {
                    // map sits after observeOn, so this cache write runs on the main thread, the
                    // same thread as every other cache access. A failed response is thrown as
                    // ActionException and goes to the error consumer.
                    if (resp.isSuccess()) {
                        Pair<Boolean, BrokerNetData> pair = new Pair<>(true, resp.entity);
                        // Cached under the period the request was made for.
                        dataCache.put(requestPeriod, pair);
                        return resp;
                    }
                    throw new ActionException(resp.code, resp.error);
                })
                .subscribe(data -> {
                    if (TextUtils.equals(requestPeriod, period)) {
                        showData(data.entity);
                    }
                }, throwable -> {
                    if (TextUtils.equals(requestPeriod, period)) {
                        showEmptyHint();
                    }
                    // The error message is shown even when the failed period is no longer
                    // selected.
                    ErrorMessageHelper.showThrowableError(throwable);
                });
    }

    /**
     * Titles and dividers are hidden here. addItemViews shows them again for each list it is
     * given.
     */
    private void clearContainers() {
        buyContainer.removeAllViews();
        saleContainer.removeAllViews();
        findViewById(R.id.broker_buy_title).setVisibility(View.GONE);
        findViewById(R.id.broker_buy_divider).setVisibility(View.GONE);
        findViewById(R.id.broker_sale_title).setVisibility(View.GONE);
        findViewById(R.id.broker_sale_divider).setVisibility(View.GONE);
    }

    private void showEmptyHint() {
        TextView textView = frameLayout.showText(getString(R.string.no_data), 12, -2);
        textView.setPadding(0, DensityUtil.dpToPx(70), 0, DensityUtil.dpToPx(40));
    }

    /**
     * Null data shows the empty hint. Otherwise both lists are merged only to find the global
     * maximum, so buy and sell bars share one scale. If both lists are null or empty, addItemViews
     * is skipped and the titles stay hidden.
     */
    public void showData(BrokerNetData data) {
        clearContainers();
        if (data != null) {
            frameLayout.removeText();
            List<BrokerHoldingChangeItemData> allData = new ArrayList<>();
            List<BrokerHoldingChangeItemData> netIn = data.getNetIn();
            List<BrokerHoldingChangeItemData> netOut = data.getNetOut();
            if (netIn != null) {
                allData.addAll(netIn);
            }
            if (netOut != null) {
                allData.addAll(netOut);
            }
            if (!allData.isEmpty()) {
                BrokerHoldingChangeItemData maxItem = Collections.max(allData, absNetSharesComparator);
                maxNetSharesNumber = maxItem.getAbsNetSharesNumber();
                addItemViews(netIn, true);
                addItemViews(netOut, false);
            }
            // The update time is set even when there are no rows.
            setUpdateTime(data.getUpdateTime());

            // With both containers empty the whole-frame hint is shown. With one empty, only that
            // container gets an inline "no data" text.
            if (buyContainer.getChildCount() == 0 && saleContainer.getChildCount() == 0) {
                showEmptyHint();
            } else {
                if (buyContainer.getChildCount() == 0) {
                    showEmptyView(buyContainer);
                }
                if (saleContainer.getChildCount() == 0) {
                    showEmptyView(saleContainer);
                }
            }
            return;
        }
        showEmptyHint();
    }

    /**
     * Gives a bar length from 0 to 10000. Example: with a maximum of 5000, an item of 1250 gives
     * 1250 / 5000 * 10000 = 2500. If every item is 0, 0/0 is NaN and the int cast yields 0.
     */
    private int toScaledRatio(double netSharesNumber) {
        return (int) (netSharesNumber / maxNetSharesNumber * 10000.0f);
    }

    /**
     * Titles are shown even for a null or empty list, which leaves the container empty so that
     * showData adds a placeholder. Only the first 10 items are drawn, in the order given; this
     * method does no sorting.
     */
    private void addItemViews(List<BrokerHoldingChangeItemData> itemList, boolean isBuyDisplay) {
        if (isBuyDisplay) {
            findViewById(R.id.broker_buy_title).setVisibility(View.VISIBLE);
            findViewById(R.id.broker_buy_divider).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.broker_sale_title).setVisibility(View.VISIBLE);
            findViewById(R.id.broker_sale_divider).setVisibility(View.VISIBLE);
        }

        if (itemList != null && !itemList.isEmpty()) {
            LinearLayout parent = isBuyDisplay ? buyContainer : saleContainer;
            parent.removeAllViews();
            int itemCount = itemList.size();
            if (itemCount > 10) {
                itemCount = 10;
            }

            for (int i = 0; i < itemCount; i++) {
                BrokerHoldingChangeItemData item = itemList.get(i);
                BrokerHoldingChangeItemView itemView = new BrokerHoldingChangeItemView(getContext(), securityInfo);
                itemView.setData(item, toScaledRatio(item.getAbsNetSharesNumber()), isBuyDisplay);
                parent.addView(itemView);
            }
        }
    }

    /**
     * Builds the inline placeholder used when just one of the two sides has no rows.
     */
    private void showEmptyView(ViewGroup parent) {
        parent.removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setText(R.string.no_data);
        textView.setTextColor(getColor(R.color.white_color_30));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setPadding(0, DensityUtil.dpToPx(70), 0, DensityUtil.dpToPx(40));
        parent.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
