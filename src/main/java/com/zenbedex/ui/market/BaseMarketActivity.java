/*
 * Base screen for market pages that swaps one of four bodies into a single container: the subclass
 * content, a loading view, a network-error view that retries on tap, or an empty-state view.
 * refreshData drives the cycle by showing the loading view and asking the subclass-supplied loader
 * to reload. It runs on every resume while refreshOnResume is set, and whenever the network
 * receiver asks for it. initViews must run before the show and title methods, since it finds or
 * inflates every view they touch. The receiver registered there is released in onDestroy, and the
 * market-state observer lives from onResume to onStop.
 */
package com.zenbedex.ui.market;

import android.content.BroadcastReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.ui.core.SuperToast;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.ui.market.contract.MarketDataCallback;
import com.zenbedex.ui.market.finance.MarketDataLoader;

public abstract class BaseMarketActivity extends BaseActivity implements MarketDataCallback {

    private ViewGroup bodyContainer;
    private TextView titleView;
    private TextView rightTextView;
    private View netErrorView;
    private View noErrorBodyView;
    private View loadingView;
    private TextView stockNameView;//title： 股票名称+代码
    private TextView tradeStatusView;//title： 交易状态
    private View titleLayout;
    private View noNetworkView;

    private View bodyView;
    private View footView;
    private LinearLayout footContainer;
    private CheckBox focusCheckBox;
    private View checkLayout;

    /**
     * Registered in initViews and unregistered in onDestroy. It also unregisters itself if a
     * broadcast arrives after the activity is destroyed.
     */
    private final BroadcastReceiver networkReceiver = new NetworkReceiver(this);

    protected MarketDataLoader loader;

    /**
     * True between onResume and onStop.
     */
    protected boolean resumed = false;
    protected boolean refreshEnabled = true;
    protected boolean loading = false;
    protected boolean refreshOnResume = true;


    /**
     * Nothing happens until a subclass sets loader. While the loading flag is set, the loading
     * view is not swapped in and only the reload runs.
     */
    void refreshData() {
        if (loader != null) {
            if (!loading) {
                showLoading();
            }
            loader.reload();
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_heart_view);
        bodyContainer = (ViewGroup) findViewById(R.id.body);
        titleLayout = findViewById(R.id.title_layout);

        // Subclasses get the wrapper through getFootContainer, and showFootTips hides both it and
        // the foot view together.
        footView = View.inflate(self(),R.layout.index_stock_detail_foot, null);

        footContainer = new LinearLayout(self());
        footContainer.addView(footView);

        noNetworkView = findViewById(R.id.no_network);
        noNetworkView.setVisibility(View.GONE);

        titleView = findViewById(com.syvotec.ocrdemo.R.id.title);
        rightTextView = findViewById(R.id.right_text);

        stockNameView = findViewById(R.id.stockNameTitle);
        tradeStatusView = findViewById(R.id.tradeStatusTextView);

        checkLayout = findViewById(R.id.check_layout);
        focusCheckBox = findViewById(R.id.focusView);

        netErrorView = View.inflate(self(), R.layout.market_net_error, null);
        netErrorView.setOnClickListener(v -> refreshData());

        noErrorBodyView = View.inflate(self(),R.layout.market_no_error_body, null);
        loadingView = View.inflate(self(), R.layout.market_loading, null);

        findViewById(R.id.backwards).setOnClickListener(v ->
                finishAndHideKeyboard());

        BaseApplication.registerLocalReceiverForActions(networkReceiver, new String[0]);

        // The body is built here once; getBodyView builds it only if this has not run.
        bodyView = createBodyView();
    }

    protected abstract View createBodyView();

    protected View getFootContainer() {
        return footContainer;
    }

    protected View getBodyView() {
        if (bodyView == null) {
            bodyView = createBodyView();
        }
        return bodyView;
    }

    protected void showBody() {
        replaceBody(bodyContainer, getBodyView());
    }


    protected void showNetworkError() {
        if (netErrorView != null) {
            replaceBody(bodyContainer, netErrorView);
        }
    }

    protected void showLoading() {
        if (loadingView != null) {
            replaceBody(bodyContainer, loadingView);
        }
    }

    protected void showNoError() {
        if (noErrorBodyView != null) {
            replaceBody(bodyContainer, noErrorBodyView);
        }
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }


    protected void setTitleLayoutVisible(boolean visible) {
        if (visible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{networkReceiver});
    }

    @Override
    protected void onResume() {
        super.onResume();

        MarketStateMonitor.getInstance().addObserver(this);

        resumed = true;
        if (refreshOnResume) {
            refreshData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MarketStateMonitor.getInstance().removeObserver(this);

        resumed = false;
    }

    public void setRightButton(String rightText, View.OnClickListener rightListener) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(rightText);
        rightTextView.setOnClickListener(rightListener);
    }

    protected void showFootTips(boolean show, String tips) {
        // Empty tips leave the earlier text in place, so only visibility changes.
        if (!TextUtils.isEmpty(tips)) {
            TextView textView = footView.findViewById(R.id.market_provider_tips);
            textView.setText(tips);
        }

        footView.setVisibility(show ? View.VISIBLE : View.GONE);
        footContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * The view is first pulled out of whatever parent holds it by clearing all of that parent's
     * children. It is then added as the only child of parent, given match-parent size if it has no
     * layout params yet, and parent is made visible.
     */
    private void replaceBody(ViewGroup parent, View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }

        if (parent.getChildAt(0) != view) {
            parent.removeAllViews();
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            parent.addView(view);
            parent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These default hooks do nothing; subclasses override the ones they need.
     */
    @Override
    public void notifyState(boolean isOpenTime, boolean isContinuousAuctionTime, boolean isClosingAuctionTime) {
    }

    @Override
    public void onDataLoaded(Object result, String firstCode) {

    }

    @Override
    public void onCachedData(long event, Object result) {


    }

    @Override
    public void onDataError(int minorCode, String minorMessage, String oldFirstCode) {
        // The refresh-failure toast shows only when oldFirstCode is the empty string; null or any
        // other code shows nothing.
        if ("".equals(oldFirstCode)) {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.refresh_fail);
        }
    }

}
