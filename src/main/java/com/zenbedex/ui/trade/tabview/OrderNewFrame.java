/*
 * Shows today's orders in a pull-to-refresh list whose first header opens the order history, with
 * a second hint header for the empty or failed state. A load can start from onShow, a pull
 * gesture, a tap on the failed hint, or the dismissal of a cancel dialog; every load goes through
 * loadTodayOrders and shares one disposable container. A modify or cancel tap on a row first
 * checks the order's channel, then asks the server whether the operation is allowed. It then opens
 * the modify screen or a cancel confirmation dialog. onDestroy unregisters the receiver and
 * disposes all pending requests.
 */
package com.zenbedex.ui.trade.tabview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.support.DensityUtil;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.helper.DialogHelper;
import com.zenbedex.helper.TradeErrorMessageHelper;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.model.mapper.AccountMapper;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.trade.OrderChangeActivity;
import com.zenbedex.ui.trade.OrderNewHistoryActivity;
import com.zenbedex.ui.trade.adapter.OrderAdapter;
import com.zenbedex.ui.trade.adapter.OrderItemViewHelper;
import com.zenbedex.ui.trade.mapper.TradeDataMapper;
import com.zenbedex.ui.trade.presenter.OrderDataSource;
import com.zenbedex.ui.trade.viewmodel.OrderModel;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.util.TradeFormatUtils;
import com.zenbedex.widget.account.SecuritiesAccountSwitchView;
import com.zenbedex.widget.keyboard.OrderKeyboardDialog;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;

/**
 * 委托单
 */

public class OrderNewFrame extends BaseFrame{
    /**
     * Holds the last cancel confirmation dialog; while it is showing, further row actions are
     * ignored.
     */
    OrderKeyboardDialog cancelDialog;
    private final OrderDataSource orderRequest = new OrderDataSource();
    private final PullToRefreshLayout pullRefreshLayout;//下拉刷新
    private final ListView listView;
    private FailedLoadingEmptyLayout emptyLayout;
    private final OrderAdapter adapter;
    /**
     * Collects every load and check request so that onDestroy can cancel any still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Registered in the constructor and unregistered only in onDestroy.
     */
    private final BroadcastReceiver receiver;
    /**
     * Becomes true after the first successful load. Later failures then leave the current list in
     * place instead of switching to the failed state.
     */
    private boolean hasLoaded;

    public OrderNewFrame(Context context) {
        super(context, R.layout.frame_trade_order, context.getString(R.string.order));

        emptyLayout = findViewById(R.id.flel_fragment_trade_order);
        emptyLayout.setLoadingView(R.layout.resources_layout_loading);

        pullRefreshLayout = findViewById(R.id.pull_refresh_layout);
        pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        // A pull gesture runs the same load as onShow; its callbacks end the refresh animation on
        // success or failure.
        pullRefreshLayout.setRefreshListener(refreshView -> {
            LoggerFacade.info("OrderNewFrame pull to refresh");
            loadTodayOrders();
        });

        listView = findViewById(R.id.list_view);
        // This becomes header 1. The empty or failed hint is counted as header 2 by the
        // getHeaderViewsCount() < 2 checks below.
        listView.addHeaderView(getHeaderView());//订单历史corner

        // Row action callback: orders from another channel get only an explanatory dialog, and a
        // showing cancel dialog blocks a second action; any other action goes to the server check.
        adapter = new OrderAdapter((action, model) -> {
            boolean isModify = "".equals(action);
            EventTracker.onEvent(context, isModify ? "" : "");
            if (TradeFormatUtils.isNotIwebChannel(model.getChannelId())) {
                DialogHelper.showSimpleDialog(context,
                        context.getString(R.string.trade_order_cross_channel_tip,
                                context.getString(isModify ? R.string.modified_order : R.string.order_cancelled)), null)
                        .show();
                return;
            }
            if (cancelDialog != null && cancelDialog.isShowing()) {
                return;
            }
            operateOrder(context, isModify, action, model);
        });
        listView.setAdapter(adapter);

        // receivers
        receiver = new RefreshReceiver(this);
        // The receiver stays registered for the frame's whole life, so it can fire while the frame
        // is not shown.
        BaseApplication.registerLocalReceiverForActions(receiver,
                new String[]{});

        setTrackingName("交易-订单页面");
    }

    /**
     * The header is cached in a tag on the list, keyed by its layout id, so repeated calls return
     * one view and attach one click listener.
     */
    private View getHeaderView() {
        View headerView;
        if (listView.getTag(R.layout.frame_trade_order_header) instanceof View) {
            headerView = (View) listView.getTag(R.layout.frame_trade_order_header);
        } else {
            headerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.frame_trade_order_header, listView, false);
            View historyLayout = headerView.findViewById(R.id.history_order_layout);
            historyLayout.setOnClickListener((view) -> {
                EventTracker.onEvent(getContext(), "");
                SystemUtils.startActivityByClass(getContext(), OrderNewHistoryActivity.class);
            });
            listView.setTag(R.layout.frame_trade_order_header, headerView);
        }
        return headerView;
    }

    /**
     * Cached on the list under its layout id like the history header. The empty and failed states
     * reuse this one view and only swap its image and text.
     */
    private View getHintView() {
        View hintView;
        if (listView.getTag(R.layout.common_hint_layout) instanceof View) {
            hintView = (View) listView.getTag(R.layout.common_hint_layout);
        } else {
            hintView = LayoutInflater.from(listView.getContext()).inflate(R.layout.common_hint_layout, listView, false);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hintView.findViewById(R.id.image).getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(100.0F);
            // Tapping the hint retries the load, which makes the failed state a retry button.
            hintView.setOnClickListener(v -> loadTodayOrders());
            listView.setTag(R.layout.common_hint_layout, hintView);
        }
        return hintView;
    }

    /**
     * badge 标记为 1 时，通知清除小红点
     */
    private void sendBadgeIntent() {
        // A missing key reads as 0, so no broadcast is sent.
        int badge = DiskCache.getInstance(
                getContext()).getInt("badge_key", 0);
        if (badge == 1) {
            Intent intent = new Intent("badgeView");
            intent.putExtra(TradeHasAccountFragment.EXTRA_DATA, 0);
            BaseApplication.sendLocalBroadcast(intent);
        }
    }

    /**
     * 当天委托单
     */
    void loadTodayOrders() {
        // doFinally hides the loading overlay after both success and error, whether onShow, a pull
        // or a retry started the load.
        disposables.add(orderRequest.queryTodayOrders()
                .doFinally(emptyLayout::hideLoading)
                .subscribe(orderModels -> {
                    hasLoaded = true;
                    pullRefreshLayout.finishRefresh(true);
                    // An empty result clears the adapter and shows the no-records hint instead of
                    // leaving old rows.
                    if (orderModels.isEmpty()) {
                        showEmptyState();
                    } else {
                        // Removing the shared hint view drops the header count back to 1, so a
                        // later empty or failed result can add it again.
                        listView.removeHeaderView(getHintView());
                        adapter.setOrders(TradeDataMapper.toTodayOrderModels(orderModels));
                    }
                }, e -> {
                    LoggerFacade.error("request today orders failed: %s", e);
                    pullRefreshLayout.finishRefresh(false);
                    TradeErrorMessageHelper.showError(getContext(), ActionErrors.codeOf(e), e.getMessage());
                    // Only a first load that fails shows the failed hint; after any success the
                    // error toast is the only feedback.
                    if (!hasLoaded) {
                        showFailedState();
                    }
                }));
    }

    private void showEmptyState() {
        adapter.setOrders(Collections.emptyList());
        View headerView = createHintView(R.drawable.empty_state_info, R.string.no_trade_order_record);
        // The count check keeps the cached hint from being added twice. If it is already attached,
        // only its image and text change.
        if (listView.getHeaderViewsCount() < 2) {// 1 for history entrance
            // Added as not selectable, so taps on the no-records hint are not handled as list item
            // clicks.
            listView.addHeaderView(headerView, null, false);
        }
        // show empty entrusted title
        TextView msg = headerView.findViewById(R.id.msg);
        msg.setVisibility(View.VISIBLE);
    }

    private void showFailedState() {
        adapter.setOrders(Collections.emptyList());
        View headerView;
        // The device's connectivity picks the image and text: retry when connected, no-network
        // otherwise. The message line is hidden in both cases.
        if (DeviceUtil.isNetworkConnected(listView.getContext())) {
            headerView = createHintView(R.drawable.reload_normal, R.string.click_retry_after_fail);
        } else {
            headerView = createHintView(R.drawable.no_network_normal, R.string.no_network);
        }
        headerView.findViewById(R.id.msg)
                .setVisibility(View.INVISIBLE);
        if (listView.getHeaderViewsCount() < 2) {// 1 for history entrance
            // Unlike the empty state, this header is added as selectable, so its click listener
            // can retry.
            listView.addHeaderView(headerView);
        }
    }

    /**
     * 更新账号
     */
    private void updateAccountSwitch() {
        // The account list is rebuilt from AccountMapper each time the frame is shown.
        SecuritiesAccountSwitchView securitiesAccountSwitchView
                = findViewById(R.id.securities_account_switch_view_order_frame);
        securitiesAccountSwitchView.setAccounts(AccountMapper.buildAccountItems(getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.unregisterLocalReceivers(
                new BroadcastReceiver[]{receiver}
        );
        // Disposing here cancels pending loads and checks so that their callbacks do not touch
        // views after destruction.
        disposables.dispose();
    }

    @Override
    public void onShow() {
        super.onShow();
        sendBadgeIntent();
        // The full-screen loading overlay appears only when nothing is displayed: no order rows
        // and no hint header. A reload over existing content runs without it.
        if(!(adapter.getCount() > 0) && (listView.getHeaderViewsCount() < 2)){
            emptyLayout.showLoading();
        }
        loadTodayOrders();
        updateAccountSwitch();
    }

    /**
     * The one cached hint view is returned with its image and text replaced; callers decide
     * whether it gets attached.
     */
    private View createHintView(int resourceId, int textId) {
        final View hintView = getHintView();
        ImageView imageView = hintView.findViewById(R.id.image);
        TextView textView = hintView.findViewById(R.id.text);
        imageView.setImageResource(resourceId);
        textView.setText(textId);
        return hintView;
    }

    /**
     * The loading overlay covers the screen during the server check; the success callback hides
     * it.
     */
    private void operateOrder(Context context, boolean isModify, String action, OrderModel model) {
        emptyLayout.showLoading();
        disposables.add(orderRequest.queryOperateCheck(action, model)
                .subscribe(checkModel -> {
                    emptyLayout.hideLoading();
                    // A passing check continues to the modify screen or the cancel dialog.
                    if (checkModel.isSucceed()) {
                        handleOperateResult(context, isModify, model);
                    } else if (checkModel.isSucceed() || checkModel.getCode() != null || checkModel.getMsg() != null) {
                        TradeErrorMessageHelper.showError(getContext(), checkModel.getCode(), checkModel.getMsg());
                    } else {
                        // A failed check with neither code nor message falls back to a generic
                        // not-allowed toast for modify or cancel.
                        String s = context.getString(isModify ? R.string.trade_order_not_allowed_modify : R.string.trade_order_not_allowed_cancel);
                        SuperToast.show(BaseApplication.getAppContext(),s);
                    }
                }));
    }

    /**
     * Modify opens its own screen with no reload here; cancel shows a confirmation dialog and
     * reloads when it closes.
     */
    private void handleOperateResult(Context context, boolean isModify, OrderModel model) {
        if (isModify) {
            OrderChangeActivity.start(context, model);
        } else {
            LoggerFacade.info("cancel order check results are operational");
            // Storing the dialog is what lets the row callback's isShowing check block repeat
            // taps.
            cancelDialog = OrderItemViewHelper.createOperatorDialog(context, model);
            // Reloading when the dialog is dismissed refreshes the list whether or not the order
            // was cancelled.
            cancelDialog.setOnDismissListener((DialogInterface.OnDismissListener) dialog -> {
                // 刷新当日委托
                LoggerFacade.info("OrderNewFrame refresh after operate order item");
                loadTodayOrders();
            });
            cancelDialog.show(R.string.please_confirm_order_cancellation);
        }
    }
}
