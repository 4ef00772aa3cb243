/*
 * Shows a security's technical indicators as label/value rows. A MarketDataLoader fetches the data
 * and calls back through MarketDataCallback. onDataLoaded picks the indicators from the security
 * type and hands the pairs to TechnicalAdapter. The first load starts from the constructor, each
 * onShow reloads, and cached data goes through the same handler. notifyState and onDataError take
 * no action.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.TechnicalData;
import com.zenbedex.http.model.market.TechnicalDataResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.adapter.TechnicalAdapter;
import com.zenbedex.ui.market.contract.MarketDataCallback;
import com.zenbedex.ui.market.finance.MarketDataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 指标数据
 */
public final class TechnicalDataFrame extends BaseFrame implements MarketDataCallback {
    /**
     * Used for string lookups and by the adapter. The same context inflated the frame's layout.
     */
    private Context context;
    private TechnicalAdapter adapter;
    private MarketDataLoader presenter;
    private ListView listView;
    private SecurityBasicInfo securityInfo;

    public TechnicalDataFrame(Context context, SecurityBasicInfo securityInfo, String tag) {
        // Inflates the company frame layout with no parent. initView hides its title and content
        // views and uses only its list.
        super(View.inflate(context, R.layout.market_company_frame, null), tag);
        this.context = context;
        this.securityInfo = securityInfo;
        // initView must run after securityInfo is set, since it starts the first load with that
        // value.
        initView();
    }

    private void initView() {
        // The loader takes this frame as its callback, so results come back into onDataLoaded.
        presenter = new MarketDataLoader(this);
        View titleView = findViewById(R.id.title);
        titleView.setVisibility(View.GONE);
        View contentVew = findViewById(R.id.content);
        contentVew.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list_item);
        adapter = new TechnicalAdapter(context);
        // A null divider together with zero height removes the separators between rows.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // The first load runs from the constructor with the securityInfo passed in. onShow later
        // calls reload.
        presenter.loadTechnicalData(false, securityInfo);
    }

    @Override
    public void onDataLoaded(Object result, String tag) {
        // Results of any other type are ignored, as is a response with no technicalData. In both
        // cases the previous rows stay in place.
        if (result instanceof TechnicalDataResp) {
            TechnicalData data = ((TechnicalDataResp) result).technicalData;
            if (null != data) {
                List<Pair<String, String>> pairs = new ArrayList<>();
                // Category four gets nine rows and category six gets six, which leaves out
                // effective gearing, delta and implied volatility. Any other type passes an empty
                // list to the adapter.
                if (MarketUtils.isCategoryFour(securityInfo.getSecurityType())) {
                    pairs.add(new Pair<>(context.getString(R.string.effective_gearing), data.effectiveGearing));
                    pairs.add(new Pair<>(context.getString(R.string.leverage_ratio), data.leverageRatio));
                    pairs.add(new Pair<>(context.getString(R.string.premium), data.premium));
                    pairs.add(new Pair<>(context.getString(R.string.delta), data.delta));
                    pairs.add(new Pair<>(context.getString(R.string.implied_volatility), data.impliedVolatility));
                    pairs.add(new Pair<>(context.getString(R.string.break_even_point), data.breakEvenPoint));
                    pairs.add(new Pair<>(context.getString(R.string.moneyness), data.moneyness));
                    pairs.add(new Pair<>(context.getString(R.string.outstanding), data.outstanding));
                    pairs.add(new Pair<>(context.getString(R.string.outstandingratio), data.outstandingRatio));
                } else if (MarketUtils.isCategorySix(securityInfo.getSecurityType())) {
                    pairs.add(new Pair<>(context.getString(R.string.leverage_ratio), data.leverageRatio));
                    pairs.add(new Pair<>(context.getString(R.string.premium), data.premium));
                    pairs.add(new Pair<>(context.getString(R.string.break_even_point), data.breakEvenPoint));
                    pairs.add(new Pair<>(context.getString(R.string.moneyness), data.moneyness));
                    pairs.add(new Pair<>(context.getString(R.string.outstanding), data.outstanding));
                    pairs.add(new Pair<>(context.getString(R.string.outstandingratio), data.outstandingRatio));
                }
                adapter.setItems(pairs);
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        EventTracker.track(getContext(), "V2_T3_17_009");
        // Calls reload each time the frame is shown, in addition to the first load started in the
        // constructor.
        presenter.reload();
    }

    @Override
    public boolean isInactive() {
        // Null-checked. Returns true while the list can scroll up, that is, while it is away from
        // its top.
        return listView != null && listView.canScrollVertically(-1);
    }

    /**
     * Only stores the field and starts no load. onDataLoaded uses it for the type check on the
     * next result.
     */
    public void setSecurityInfo(SecurityBasicInfo securityInfo) {
        this.securityInfo = securityInfo;
    }

    @Override
    public void notifyState(boolean haveData, boolean loading, boolean hasDotData) {
    }

    @Override
    public void onCachedData(long key, Object data) {
        // Events go through the same path as results. The tag is null here because onDataLoaded does
        // not read it.
        onDataLoaded(data, null);
    }

    @Override
    public void onDataError(int code, String msg, String tag) {
    }
}
