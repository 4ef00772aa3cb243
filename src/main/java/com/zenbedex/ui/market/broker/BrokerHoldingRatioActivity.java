/*
 * Full-screen list of brokers' holding ratios for one security, which arrives as the Serializable
 * extra "stock_param". initViews binds the views, registers the listeners, shows the title and
 * loads the data once from queryBrokerRatioMore. On success the adapter gets the rows together
 * with their largest ratio, and the totals row is filled in. On failure it shows an error
 * placeholder for coded errors, or the empty hint otherwise. ListHeightLayoutListener calls back
 * into getListHeight after the first layout to size the list. The request is disposed in
 * onDestroy.
 */
package com.zenbedex.ui.market.broker;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;
import cn.belnorex.utils.support.ViewUtils;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.api.MarketInfoApi;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.BrokerRatioMoreResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.ui.market.adapter.BrokerRatioAdapter;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;
import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView;
import com.zenbedex.widget.market.StickyScrollView;

import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BrokerHoldingRatioActivity extends BaseActivity {

    private PlaceholderViewSwitcher placeholderSwitcher = new PlaceholderViewSwitcher();
    private LinkageHorizontalScrollView headerScrollView;
    private View tipView;
    private TextView stockNameView;
    private TextView updateTimeView;
    private TextView brokerNumberView;
    private TextView totalRatioView;
    /**
     * Package-private so that ListHeightLayoutListener can reach it, like listView below.
     */
    StickyScrollView stickyScrollView;
    ListView listView;
    private RichFrameLayout richFrameLayout;
    private BrokerRatioAdapter adapter;
    private SecurityBasicInfo securityInfo;
    private Disposable disposable;

    /*
     个股持股比
     */
    @Override
    public void initViews() {
        adaptScreenWidth();
        // showStockTitle tolerates null here, but loadData dereferences securityInfo without a
        // check, so the extra is required.
        securityInfo = (SecurityBasicInfo) getIntent().getSerializableExtra("stock_param");
        setContentView(R.layout.activity_broker_holding_ratio);

        richFrameLayout = (RichFrameLayout) findViewById(R.id.rich_frame_layout);
        stickyScrollView = (StickyScrollView) findViewById(R.id.sticky_scroll_view);
        listView = (ListView) findViewById(R.id.list_view);
        headerScrollView = (LinkageHorizontalScrollView) findViewById(R.id.header_scroll_view);
        tipView = findViewById(R.id.tip);
        stockNameView = (TextView) findViewById(R.id.stock_name);
        updateTimeView = (TextView) findViewById(R.id.update_time);
        brokerNumberView = (TextView) findViewById(R.id.broker_number);
        totalRatioView = (TextView) findViewById(R.id.total_ratio);
        adapter = new BrokerRatioAdapter(headerScrollView, securityInfo);
        listView.setAdapter(adapter);
        listView.setFocusable(false);
        setListeners();

        showStockTitle();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        syncDisplayMetrics();
        // Reads the field into a local, then disposes the load only if it is still running.
        Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }



    private void setListeners() {
        // Sizes the list once, after the first layout, when content height is known.
        stickyScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ListHeightLayoutListener(this));
        // The listener reports whether the list is at its top, where canScrollVertically(-1) is
        // false.
        stickyScrollView.setChildInterceptListener(() -> !listView.canScrollVertically(-1));
        findViewById(R.id.backwards).setOnClickListener(view -> finish());
        // The tip is visible only while the header scroll view sits at its leftmost position.
        headerScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> tipView.setVisibility(headerScrollView.canScrollHorizontally(-1) ? View.INVISIBLE : View.VISIBLE));
    }

    /**
     * Content height minus 44dp and 41dp. For example, with a content height of 1920px and 3px per
     * dp, this gives 1920 - 132 - 123 = 1665px.
     */
    final int getListHeight() {
        return ViewUtils.getContentHeight(this) - DensityUtil.dpToPx(44) - DensityUtil.dpToPx(41);
    }

    /**
     * doOnSubscribe runs on the subscribing thread, the main thread here. doFinally removes the
     * loading dot after success, error or dispose alike.
     */
    private void loadData() {
        MarketInfoApi apiProvider = ProviderHolder.INSTANCE.getMarketProvider();
        disposable = apiProvider.queryBrokerRatioMore(securityInfo.marketCode, securityInfo.securityCode)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map((Data<BrokerRatioMoreResp> resp) -> {
                    if (resp.isSuccess()) {
                        return resp;
                    }
                    throw new ActionException(resp.code, resp.error);
                })
                .doOnSubscribe(d -> {
                    richFrameLayout.showDot();
                })
                .doFinally(() -> {
                    richFrameLayout.removeDot();
                })
                .subscribe(resp -> {
                    showResult(resp.entity);
                }, throwable -> {
                    // Errors carrying a code show a message and the error placeholder, whose
                    // second argument says whether rows are already displayed. A code of -1 falls
                    // back to the empty hint without a message.
                    if (ActionErrors.codeOf(throwable) != -1) {
                        ErrorMessageHelper.showThrowableError(throwable);
                        placeholderSwitcher.showError(richFrameLayout, adapter.getCount() != 0);
                    } else {
                        showEmptyHint();
                    }
                });
    }

    private void showResult(BrokerRatioMoreResp resp) {
        // The content is restored before the result is applied, undoing any earlier error
        // placeholder.
        placeholderSwitcher.restoreContent();
        if (resp != null) {
            List<BrokerRatioMoreResp.BrokerRatioMoreItemData> data = resp.getList();
            adapter.setData(data, getMaxRatio(data));
            showTotal(resp.getTotal());
            // The adapter's count, not the raw list, decides between the content and the empty
            // hint.
            if (adapter.getCount() != 0) {
                showContent();
            } else {
                showEmptyHint();
            }
        } else {
            showEmptyHint();
        }
    }

    /**
     * A null or empty list gives 0. Otherwise the largest ratio among the rows is passed to the adapter
     * with them.
     */
    private double getMaxRatio(List<BrokerRatioMoreResp.BrokerRatioMoreItemData> data) {
        return data != null && !data.isEmpty() ? Collections.max(data, ratioComparator).getRatio() : 0;
    }

    /**
     * Although it is declared after its use, this field is initialized at construction, before
     * initViews runs.
     */
    private Comparator<BrokerRatioMoreResp.BrokerRatioMoreItemData> ratioComparator = (BrokerRatioMoreResp.BrokerRatioMoreItemData o1, BrokerRatioMoreResp.BrokerRatioMoreItemData o2) -> Double.compare(o1.getRatio(), o2.getRatio());

    private void showContent() {
        findViewById(R.id.list_header).setVisibility(View.VISIBLE);
        richFrameLayout.getChildAt(0).setVisibility(View.VISIBLE);
        richFrameLayout.removeText();
    }

    private void showStockTitle() {
        if(securityInfo != null){
            stockNameView.setText(String.format("%s(%s)", securityInfo.getSecurityName(), securityInfo.securityCode));
        }
    }

    private void showEmptyHint() {
        // INVISIBLE, not GONE, keeps the content's space while the hint text shows over it.
        richFrameLayout.getChildAt(0).setVisibility(View.INVISIBLE);
        String emptyText = getString(R.string.empty_result);
        TextView textView = richFrameLayout.showText(emptyText, 16, -2);
        textView.setCompoundDrawablePadding(18);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0);
    }

    private void showTotal(BrokerRatioMoreResp.BrokerRatioMoreTotalData total) {
        // With a null total, the update time and both total rows keep their visibility from the
        // layout.
        if (total != null) {
            findViewById(R.id.update_time).setVisibility(View.VISIBLE);
            findViewById(R.id.broker_number_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.broker_ratio_layout).setVisibility(View.VISIBLE);
            setUpdateTime(total.getUpdateTime());
            brokerNumberView.setText(String.format(Locale.getDefault(), " %d", total.getBrokerNumber()));
            totalRatioView.setText(String.format(Locale.getDefault(), " %s", total.getRatio()));
        }
    }

    private void setUpdateTime(String updateTime) {
        updateTime = TextUtils.isEmpty(updateTime) ? "--" : updateTime;
        String text = String.format("%s %s", String.format(getResources().getString(R.string.update_time), updateTime), getResources().getString(R.string.holding_stock_ratio_hint));
        updateTimeView.setText(text);
    }
}
