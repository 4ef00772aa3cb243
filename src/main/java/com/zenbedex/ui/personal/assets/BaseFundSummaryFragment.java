/*
 * Base frame for a pull-to-refresh list of fund items; subclasses supply the items, the row views,
 * the footer and the data loading. The constructor inflates the shared layout and runs initViews,
 * which creates the loader, the placeholder items and an ItemAdapter that reads items and inflater
 * straight from this frame. Showing the frame or pulling to refresh calls loadData. Results arrive
 * at onSuccess or onFailure, and both end the refresh animation. Currency helpers map a currency
 * code to a name, a market value title or an icon.
 */
package com.zenbedex.ui.personal.assets;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenbedex.R;
import com.zenbedex.helper.TradeErrorMessageHelper;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.personal.callback.ResultCallback;
import com.zenbedex.ui.trade.presenter.FundDetailLoader;
import com.zenbedex.widget.pullRefresh.PullRefreshCallback;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import java.util.List;


public abstract class BaseFundSummaryFragment<Item> extends BaseFrame
        implements ResultCallback<List<Item>>, PullRefreshCallback.OnRefreshListener {

    /**
     * Package-private so ItemAdapter can read them; items must stay non-null because the adapter
     * calls size on it.
     */
    List<Item> items;
    LayoutInflater inflater;
    private ListView listView;
    protected PullToRefreshLayout refreshLayout;
    private BaseAdapter adapter;
    protected Activity activity;
    protected FundDetailLoader accountService;

    BaseFundSummaryFragment(Activity activity, String title) {
        super(View.inflate(activity, R.layout.fragment_base_fund_summary, null), title);
        this.activity = activity;
        // Runs subclass overrides such as createItems and onFooterCreated before the subclass
        // constructor body, so those overrides may rely only on activity, which is set just above.
        initViews();
    }

    protected abstract View getItemView(Item item, LayoutInflater inflater, View convertView, ViewGroup parent);

    @Override
    public void onSuccess(List<Item> result) {
        showItems(result);
        refreshLayout.finishRefresh(true);
    }


    protected void showItems(List<Item> items) {
        // A null or empty result leaves the current rows, such as the placeholders, on screen.
        if (items == null || items.isEmpty()) return;

        // Re-attaches the adapter if the list has lost it, before the refresh notification.
        if (null == listView.getAdapter()) {
            listView.setAdapter(adapter);
        }
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    protected void initViews() {
        accountService = new FundDetailLoader();
        // onFooterCreated receives the button panel found in the frame layout, not the footer
        // built by createFooterView, and it is called before that footer is added.
        View v = findViewById(com.syvotec.ocrdemo.R.id.buttonPanel);
        onFooterCreated(v);

        inflater = LayoutInflater.from(activity);
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_view);
        refreshLayout.setRefreshListener(this);

        items = createItems();
        adapter = new ItemAdapter(this);
        listView.setAdapter(adapter);
        View footerView = createFooterView();
        // A null footer means the list gets no footer.
        if (footerView != null) {
            listView.addFooterView(footerView);
        }
    }

    public void onFooterCreated(View footer) {
    }

    protected abstract View createFooterView();

    protected abstract List<Item> createItems();

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        TradeErrorMessageHelper.showError(getContext(), errorCode, errorMessage);
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onShow() {
        super.onShow();
        loadData();
    }

    protected abstract void loadData();

    protected String getCurrencyName(String moneyType) {
        String moneyTypeName = "";
        if (null == moneyType) {
            return moneyTypeName;
        }
        // Matching ignores case, so "usd" gives the usd string; null or unknown codes give an
        // empty string.
        switch (moneyType.toUpperCase()) {
            case "CNY":
                moneyTypeName = activity.getString(R.string.rmb);
                break;
            case "USD":
                moneyTypeName = activity.getString(R.string.usd);
                break;
            case "HKD":
                moneyTypeName = activity.getString(R.string.hkd);
                break;
        }
        return moneyTypeName;
    }

    @Override
    public void onRefresh(PullRefreshCallback callback) {
        loadData();
    }

    protected String getMarketValueTitle(String moneyType, boolean isForeign) {
        String format = "";
        if (null == moneyType) {
            return format;
        }

        // A null code returns an empty title even when isForeign is true; otherwise foreign takes
        // priority over the currency switch.
        String moneyTypeUpper = moneyType.toUpperCase();

        if (isForeign) {
            format = activity.getString(R.string.position_foreign_market_format, moneyTypeUpper);
            return format;
        }
        switch (moneyTypeUpper) {
            case "CNY":
                format = activity.getString(R.string.a_stock_market_value_format, moneyTypeUpper);
                break;
            case "HKD":
                format = activity.getString(R.string.hk_stock_market_value_format, moneyTypeUpper);
                break;
            case "USD":
                format = activity.getString(R.string.us_stock_market_value_format, moneyTypeUpper);
                break;
        }

        return format;
    }

    protected Drawable getCurrencyIcon(String moneyType, boolean isForeign) {
        Drawable drawable = null;

        // Foreign is checked before null, so a null code still gets the foreign icon. A
        // non-foreign null gives null, and any code other than CNY or USD gets the HKD icon.
        if (isForeign) {
            drawable = activity.getResources().getDrawable(R.drawable.icon_position_foreign);
            return drawable;
        }

        if (null == moneyType) {
            return drawable;
        }

        String moneyTypeUpper = moneyType.toUpperCase();

        switch (moneyTypeUpper) {
            case "CNY":
                drawable = activity.getResources().getDrawable(R.drawable.cny_icon);
                break;
            default:
                drawable = activity.getResources().getDrawable(R.drawable.hkd_icon);
                break;
            case "USD":
                drawable = activity.getResources().getDrawable(R.drawable.usd_icon);
                break;
        }

        return drawable;
    }
}
