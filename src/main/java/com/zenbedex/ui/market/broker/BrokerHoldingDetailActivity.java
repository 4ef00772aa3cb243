/*
 * Shows one broker's holding of one security: a header with broker name, update time and a
 * holdings graph, a paged holding table below it, and an overlay list for switching broker.
 * initViews reads the intent extras, builds the views, then calls fetchDetail. Its result fills
 * the header, broker picker, graph and first table page through bindDetail, and fetchTable,
 * reached through reload, appends further pages. totalCount, footerShown and the two request
 * handles are shared by these paths; switchBroker and onDestroy dispose both requests.
 */
package com.zenbedex.ui.market.broker;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.market.BrokerHoldDetailResp;
import com.zenbedex.http.model.market.BrokerTableData;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.ui.market.adapter.BrokerHoldingAdapter;
import com.zenbedex.ui.market.adapter.BrokerSelectAdapter;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;
import com.zenbedex.widget.market.MultiGraph;
import com.zenbedex.widget.market.PinnedSectionListView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class BrokerHoldingDetailActivity extends BaseActivity {
    private TextView stockNameView;
    private View selectorContainer;
    private View selectorClose;
    private PinnedSectionListView listView;
    private TextView selectorStockName;

    private ListView brokerListView;
    private BrokerSelectAdapter brokerAdapter;
    private RichFrameLayout frameLayout;
    private View headerView;
    private TextView brokerNameView;
    private TextView updateTimeView;
    private MultiGraph holdGraph;

    private View footerView;
    private View loadingView;
    private View noMoreDataView;
    private BrokerHoldingAdapter adapter;
    private View checkIcon;
    private SecurityBasicInfo securityInfo;
    private String brokerName, brokerId;
    private PlaceholderViewSwitcher stateHelper = new PlaceholderViewSwitcher();

    /**
     * Row count reported by the server for the current table. It is reset on each bind or append
     * and gates paging in fetchTable.
     */
    private int totalCount;
    /**
     * True only while a page request is in flight. It blocks duplicate page loads and is cleared
     * in hideFooter.
     */
    private boolean footerShown;

    /**
     * Kept so switchBroker and onDestroy can cancel pending work and stop stale results from
     * binding.
     */
    private Disposable detailRequest;
    private Disposable tableRequest;

    private void setListeners() {
        findViewById(R.id.backwards)
                .setOnClickListener(v -> finish());

        // The check icon in the list header opens the broker selector overlay.
        checkIcon.setOnClickListener(v -> selectorContainer.setVisibility(View.VISIBLE));

        selectorClose.setOnClickListener(v -> selectorContainer.setVisibility(View.GONE));

        listView.setOnScrollListener(new ListLoadMoreListener(this));

        // Picking a row always closes the overlay; switchBroker then ignores the broker already
        // shown.
        brokerListView.setOnItemClickListener((parent, view, position, id) -> {
            BrokerHoldDetailResp.BrokerItem broker = brokerAdapter.getItem(position);
            selectorContainer.setVisibility(View.GONE);
            if (broker == null) return;
            LoggerFacade.debug("brokerName : %s brokerId : %s",
                    broker.getBrokerName(), broker.getBrokerId());
            switchBroker(broker.getBrokerName(), broker.getBrokerId());
        });
    }

    /**
     * Built hidden. showFooterLoading and showNoMoreData make it visible, and loadingView and
     * noMoreDataView choose which state it shows.
     */
    private View createFooterView() {
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.capital_list_footer, listView, false);
        loadingView = footerView.findViewById(com.syvotec.ocrdemo.R.id.loading);
        noMoreDataView = footerView.findViewById(R.id.no_more_data);

        footerView.setVisibility(View.GONE);
        return footerView;
    }

    /**
     * Also creates the broker name, update time, graph and check icon views used by bindStockTitle
     * and setListeners, so it must run before them. The header stays hidden until bindDetail gets
     * data.
     */
    private View createHeaderView() {
        headerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_broker_holding_detail_header_view, listView, false);
        brokerNameView = (TextView) headerView.findViewById(R.id.broker_name);
        updateTimeView = (TextView) headerView.findViewById(R.id.update_time);
        holdGraph = (MultiGraph) headerView.findViewById(R.id.hold_graph);
        checkIcon = headerView.findViewById(R.id.check_icon);

        headerView.setVisibility(View.GONE);

        return headerView;
    }

    private void hideFooter() {
        // Returns early unless a page load set footerShown. A footer showing no-more-data leaves
        // the flag false, so it stays visible.
        if (!footerShown) return;

        footerShown = false;
        footerView.setVisibility(View.GONE);
    }

    /**
     * Fails when the security extra is missing or the broker id or name is null or empty;
     * initViews then finishes.
     */
    private boolean readIntentParams() {
        Intent intent = getIntent();
        securityInfo = (SecurityBasicInfo) intent.getSerializableExtra("stock_param");
        brokerName = intent.getStringExtra("broker_name");
        brokerId = intent.getStringExtra("broker_id");
        if (securityInfo == null ||
                TextUtils.isEmpty(brokerId) || TextUtils.isEmpty(brokerName)) {
            // illegal params.
            LoggerFacade.verbose("BrokerHoldingDetailActivity params contains null so finish");
            return false;
        }
        return true;
    }

    final void reload() {
        fetchTable();
    }

    private void fetchDetail() {
        // An unsuccessful response is turned into ActionException inside map, so it reaches the
        // error handler just like network errors. The dot indicator shows from subscription until
        // the stream ends.
        detailRequest = ProviderHolder.INSTANCE.getMarketProvider()
                .queryBrokerHoldDetail(securityInfo.marketCode,
                        securityInfo.securityCode,
                        brokerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    if (!data.isSuccess())
                        throw new ActionException(data.code, data.error);
                    return data;
                })
                .doOnSubscribe(disposable -> frameLayout.showDot())
                .doFinally(() -> frameLayout.removeDot())
                .subscribe(data -> bindDetail(data.entity), e -> {
                    // -1 means the server returned no data
                    if (ActionErrors.codeOf(e) != -1) {
                        ErrorMessageHelper.showThrowableError(e);
                        // showError is told whether the table adapter already has rows.
                        boolean partitionExist = adapter.getCount()!=0;
                        stateHelper.showError(frameLayout,partitionExist);
                    } else {
                        showEmpty();
                    }
                });
    }

    private void fetchTable() {
        // Below 30 reported rows, nothing is requested and no-more-data is shown. A totalCount of
        // 25 stops here, while 45 passes on to the next checks.
        if (totalCount < 30) {
            showNoMoreData();
            return;
        }

        // Skips while a page is loading, and when there is no row or last index to page from.
        if (footerShown)
            return;

        if (adapter.isEmpty())
            return;

        if (adapter.getLastIndex() == null)
            return;

        // Requests the rows after adapter.getLastIndex, showing the loading footer meanwhile. A
        // failure only shows the error message and leaves existing rows in place.
        tableRequest = ProviderHolder.INSTANCE
                .getMarketProvider()
                .queryBrokerHoldDetailMore(securityInfo.marketCode,
                        securityInfo.securityCode,
                        brokerId, adapter.getLastIndex())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(data -> {
                    if (!data.isSuccess())
                        throw new ActionException(data.code, data.error);
                    return data;
                })
                .doOnSubscribe(disposable -> showFooterLoading())
                .doFinally(this::hideFooter)
                .subscribe(data -> appendTable(data.entity),
                        ErrorMessageHelper::showThrowableError);
    }

    private void showContent() {
        // Undoes showEmpty: shows the first child again and removes the overlay text.
        frameLayout.getChildAt(0).setVisibility(View.VISIBLE);
        frameLayout.removeText();
    }

    private void bindStockTitle() {
        // Example: a security named Name with code 123 becomes Name(123), shown in both the title
        // and the selector.
        String title = String.format("%s(%s)",
                securityInfo.getSecurityName(), securityInfo.securityCode);
        stockNameView.setText(title);
        selectorStockName.setText(title);

        brokerNameView.setText(brokerName);
        // The update time shows -- until bindKLine supplies one.
        setUpdateTime("--");
    }

    private void showEmpty() {
        // INVISIBLE rather than GONE keeps the content's space while the empty-result text and its
        // icon are shown.
        frameLayout.getChildAt(0).setVisibility(View.INVISIBLE);
        String content = getString(R.string.empty_result);
        TextView rv = frameLayout.showText(content, 16, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv.setCompoundDrawablePadding(18);
        rv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0);
    }

    private void showFooterLoading() {
        // Setting footerShown stops fetchTable from starting a second request until hideFooter
        // runs.
        if (footerShown) return;

        footerShown = true;
        loadingView.setVisibility(View.VISIBLE);
        noMoreDataView.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
    }

    private void showNoMoreData() {
        // Clears any loading state first, then shows the footer with only the no-more-data view;
        // footerShown stays false.
        hideFooter();
        loadingView.setVisibility(View.GONE);
        noMoreDataView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViews() {
        // This runs before setContentView, so missing extras end the screen without building any
        // views.
        if (!readIntentParams()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_broker_holding_detail);
        frameLayout = (RichFrameLayout) findViewById(R.id.rich_frame_layout);
        listView = (PinnedSectionListView) findViewById(R.id.list_view);
        stockNameView = (TextView) findViewById(R.id.stock_name);
        selectorContainer = findViewById(R.id.selector_container);
        selectorClose = findViewById(R.id.selector_close_icon);
        selectorStockName = (TextView) findViewById(R.id.selector_stock_name);
        brokerListView = (ListView) findViewById(R.id.broker_list_view);
        brokerAdapter = new BrokerSelectAdapter();
        brokerListView.setAdapter(brokerAdapter);

        // createHeaderView and add it to listView

        listView.addHeaderView(createHeaderView());
        listView.addFooterView(createFooterView());

        adapter = new BrokerHoldingAdapter();
        listView.setAdapter(adapter);

        // These need the header views and adapters created above; fetchDetail then starts the
        // first load.
        bindStockTitle();
        setListeners();
        fetchDetail();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open selector first and leaves the screen only when the selector is
        // hidden.
        if (selectorContainer.getVisibility() == View.VISIBLE) {
            selectorContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handles stay null if initViews ended early, hence the null checks.
        if (detailRequest != null && !detailRequest.isDisposed())
            detailRequest.dispose();
        if (tableRequest != null && !tableRequest.isDisposed())
            tableRequest.dispose();
    }

    public static void start(Context context,
                             SecurityBasicInfo info,
                             String broker,
                             String brokerId) {
        Intent intent = new Intent(context, BrokerHoldingDetailActivity.class);
        // These keys match the ones read in readIntentParams; a missing value makes the new screen
        // finish at once.
        intent.putExtra("stock_param", info);
        intent.putExtra("broker_name", broker);
        intent.putExtra("broker_id", brokerId);

        context.startActivity(intent);
    }

    private void setBrokerList(List<BrokerHoldDetailResp.BrokerItem> list) {
        // The picker highlights the broker currently shown. After a switch, this runs with the new
        // id once the new detail arrives.
        brokerAdapter.setData(list, brokerId);
    }

    private void setUpdateTime(String time) {
        // A null or empty time becomes -- before being formatted into the update_time template.
        if (TextUtils.isEmpty(time))
            time = "--";
        String template = getResources().getString(R.string.update_time);
        template = String.format(template, time);
        updateTimeView.setText(template);
    }

    private void bindTable(BrokerTableData table) {
        if (table == null)
            return;
        // reset total count here
        totalCount = table.getNum();
        adapter.setHoldings(table.getList());
    }

    private void switchBroker(String name, String id) {
        // Re-selecting the current broker does nothing. Otherwise the header name and id change at
        // once, and both pending requests are cancelled so a late result for the old broker cannot
        // bind.
        if (brokerId.equals(id))
            return;
        brokerNameView.setText(name);
        brokerId = id;
        if (detailRequest != null && !detailRequest.isDisposed())
            detailRequest.dispose();
        if (tableRequest != null && !tableRequest.isDisposed())
            tableRequest.dispose();
        fetchDetail();
    }

    private void bindDetail(BrokerHoldDetailResp detail) {
        // Clears any error placeholder before showing either the empty state or the content.
        stateHelper.restoreContent();
        if (detail == null) {
            // server replies empty data
            showEmpty();
        } else {
            headerView.setVisibility(View.VISIBLE);
            showContent();
            setBrokerList(detail.getBrokerList());
            bindKLine(detail.getBrokerKLine());
            bindTable(detail.getBrokerTableData());
        }
    }

    private void bindKLine(BrokerHoldDetailResp.BrokerKLine brokerKLine) {
        if (brokerKLine == null) return;
        setUpdateTime(brokerKLine.getUpdateTime());

        HoldingDetailGraphData graphData =
                new HoldingDetailGraphData(brokerKLine.getList());
        holdGraph.setData(graphData);
    }

    private void appendTable(BrokerTableData data) {
        if (data == null) return;

        // Each appended page also refreshes totalCount, so the next fetchTable check uses the
        // latest count.
        totalCount = data.getNum();
        adapter.addHoldings(data.getList());
    }
}
