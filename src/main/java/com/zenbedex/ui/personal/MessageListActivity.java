/*
 * Paged message list for one category, chosen by the route_path extra. parseIntent maps the route
 * to a message type, a title and an empty hint, and writes them back onto the intent, where
 * initViews and showEmptyHint read them; an empty or unknown route finishes the screen before any
 * layout is set. Pages of 20 are requested through MessageManager, keyed by the last item shown.
 * The loading and hasMore flags keep one request in flight and stop paging after a short page. The
 * first page loads in onResume while the list is empty, and later pages load when
 * MessageListScrollListener reaches the end of the list.
 */
package com.zenbedex.ui.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.ui.core.SuperToast;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.manager.MessageManager;
import com.zenbedex.middleware.model.AccountInfo;
import com.zenbedex.ui.market.adapter.BaseListAdapter;
import com.zenbedex.widget.GuideTitle;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 消息列表界面
 */
public class MessageListActivity extends BaseActivity {

    /**
     * 1 system, 2 trade, 3 quote, 4 activity, 5 safety. It is sent as the request type and passed
     * to markFirstRead in onDestroy.
     */
    private int messageType;

    private RichFrameLayout stateLayout;
    private BaseListAdapter<AccountInfo> adapter;
    private GuideTitle titleBar;
    /**
     * 是否有更多的
     */
    private boolean hasMore = true;
    /**
     * 是否正在加载
     */
    private boolean loading = false;
    private View footerView;

    /**
     * Package-visible so that MessageItemAdapter can choose how to format each row's time.
     */
    String routePath;

    /**
     * 隐藏加载框
     */
    private void hideLoading() {
        // showLoading uses either the center dot or the footer, depending on whether the list was
        // empty, so both are cleared here. The loading check makes a repeated call do nothing.
        if (loading) {
            loading = false;
            footerView.setVisibility(View.GONE);
            stateLayout.removeDot();
        }
    }

    /**
     * Paging key: "0" for an empty list, which requestMessages treats as a fresh sync. Otherwise
     * it is the last item's title for system messages, or its detail for the other types.
     */
    private String lastMessageId() {
        if (adapter.isEmpty()) {
            return "0";
        }
        AccountInfo data = adapter.getItem(adapter.getCount() - 1);
        if (messageType == 1) {
            return data.getTitle();
        }
        return data.getDetail();
    }

    final void loadMoreIfNeeded() {
        if (!hasMore || loading) {
            return;
        }
        requestMessages();
    }

    /**
     * Only the safety route leaves logName null, so setPageName receives null for it.
     */
    private boolean parseIntent() {
        //1 解析开启界面的路由名
        Intent intent = getIntent();
        routePath = intent.getStringExtra("route_path");
        //2 路由名为空，直接退出
        if (TextUtils.isEmpty(routePath)) {
            LoggerFacade.verbose("nothing to open in message list");
            return false;
        }
        String logName = null;

        //3 获得开启页面标题
        int titleRes;
        int emptyHintRes;
        switch (routePath) {
            case "systemmessage":
                titleRes = R.string.system_message;
                emptyHintRes = R.string.no_system_message;
                messageType = 1;
                logName = "系统消息";
                break;
            case "trademessage":
                titleRes = R.string.trade_message;
                emptyHintRes = R.string.no_trade_message;
                messageType = 2;
                logName = "交易消息";
                break;
            case "activitymessage":
                titleRes = R.string.activity_message;
                emptyHintRes = R.string.no_activity_message;
                messageType = 4;
                logName = "通知消息";

                break;
            case "quotemessage":
                titleRes = R.string.quote_message;
                emptyHintRes = R.string.no_quote_message;
                messageType = 3;
                logName = "行情消息";
                break;
            case "safetymessage":
                titleRes = R.string.safety_alert;
                emptyHintRes = R.string.empty_result;
                messageType = 5;
                break;
            default:
                return false;
        }

        //4 设置页面标题、请求类型、空列表提示
        setPageName(logName);
        intent.putExtra("title", titleRes);
        intent.putExtra("empty_hint", emptyHintRes);
        intent.putExtra("request_type", messageType);
        return true;
    }

    /**
     * showLoading sets loading before the request goes out, so loadMoreIfNeeded ignores scroll
     * events until the result or the error arrives.
     */
    private void requestMessages() {

        showLoading();
        String id = lastMessageId();
        boolean sync = "0".equals(id);
        LoggerFacade.info("start to get message list, type = %s, request num = %s, id = %s, sync = %s", messageType, 20, id, sync);
        addDisposables2(MessageManager.getInstance()
                .requestMessages(messageType, 20, id, sync)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {

                    hideLoading();

                    LoggerFacade.info("get message list success, type = %s, size = %s, id = %s, sync = %s, show message list view", messageType, result.getValue().size(), id, sync);
                    List<AccountInfo> msg = result.getValue();

                    // The empty hint appears only when nothing came back and nothing is shown yet.
                    // Otherwise the page goes to the adapter, with !sync telling a first page
                    // apart from later ones. A page shorter than 20 ends paging: 20 items keep
                    // hasMore true, while 7 items, or 0 items added to a non-empty list, show the
                    // no-more footer.
                    if (msg.isEmpty() && adapter.isEmpty()) {
                        showEmptyHint();
                    } else {
                        stateLayout.removeText();
                        adapter.setItems(msg, !sync);
                        if (msg.size() < 20) {
                            showNoMoreFooter();
                        }
                    }

                    // A result can carry both items and an error; the items are still shown, and
                    // the error becomes a toast.
                    if (result.getError() != null) {
                        ErrorMessageHelper.showErrorToast(ActionErrors.codeOf(result.getError()));
                    }

                    getHelper().restoreContent();
                }, (error) -> {

                    // hideLoading clears the loading flag, so a retry or a later scroll can
                    // request again; hasMore is unchanged. showError is told whether the list
                    // already has content.
                    hideLoading();

                    LoggerFacade.error("get message list failed, errorMsg = %s", error.getMessage());
                    ErrorMessageHelper.showErrorToast(ActionErrors.codeOf(error));
                    getHelper().showError(stateLayout, !adapter.isEmpty());

                }));
    }

    private void showEmptyHint() {
        // empty_hint is the resource id that parseIntent stored on the intent.
        int emptyHit = getIntent().getIntExtra("empty_hint", 0);
        String content = getString(emptyHit);
        TextView textView = stateLayout.showText(content, 16, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setCompoundDrawablePadding(18);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0);
    }

    private void showNoMoreFooter() {
        // Setting hasMore to false makes loadMoreIfNeeded return early from now on. The footer
        // stays visible, but without its spinner.
        hasMore = false;
        footerView.setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        TextView view = footerView.findViewById(com.syvotec.ocrdemo.R.id.text);
        view.setText("");
        view.setGravity(Gravity.CENTER);
    }

    @Override
    public void initViews() {
        // parseIntent has to run before anything else here. After an early finish, titleBar and
        // adapter stay null, which onResume and getLogParam check for.
        if (!parseIntent()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_system_message);
        titleBar = findViewById(com.syvotec.ocrdemo.R.id.title);
        titleBar.setCenterTitle(getString(getIntent().getIntExtra("title", 0)));

        ListView listView = findViewById(R.id.message_list);
        stateLayout = findViewById(R.id.richFrameLayout);
        // Inflated against the list for its layout params but not attached to it; addFooterView
        // with false makes it unselectable. It starts hidden until a load begins or the list ends.
        footerView = getLayoutInflater().inflate(R.layout.list_message_footer, listView, false);

        footerView.setVisibility(View.GONE);

        adapter = new MessageItemAdapter(this, this, R.layout.system_message_item);
        listView.setAdapter(adapter);
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new MessageListScrollListener(this));

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // parent.getAdapter() is the list's footer-aware adapter, so position indexes the
            // items directly.
            AccountInfo data = (AccountInfo) parent.getAdapter().getItem(position);

            if (handleMessageClick(data)) {
                return;
            }

            String url = data.getFooter();

            if (!TextUtils.isEmpty(url)) {
                RouteManager.route(url).go();
            } else {
                SuperToast.showResId(BaseApplication.getAppContext(), R.string.no_message_detail);
            }
        });

        // A retry calls requestMessages again, which works out the paging key from the items
        // currently in the list.
        getHelper().setRetryListener((view) -> {
            requestMessages();
        });
    }

    public void showLoading() {
        if (loading) {
            return;
        }
        loading = true;
        // An empty list shows the full-area dot; otherwise the footer spinner appears below the
        // existing items.
        if (adapter.isEmpty()) {
            stateLayout.showDot();
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().markFirstRead(messageType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null after an early finish. Requests are made only while the list is empty,
        // so coming back to a filled list keeps the pages already loaded.
        if (adapter != null && adapter.isEmpty()) {
            requestMessages();
        }
    }

    @Override
    public String getLogParam() {
        // titleBar stays null when initViews finished the screen for an unknown route
        return titleBar == null ? null : "message type = " + titleBar.getCenterTitle().getText().toString();
    }

    /**
     * 处理消息点击事件
     *
     * @param data 消息模型
     * @return true 拦截事件
     */
    private boolean handleMessageClick(AccountInfo data) {
        if (data == null) {
            return false;
        }
        // Only messages with id 1 and a non-empty footer are handled here. A footer with that
        // prefix is routed through RouteManager, and any other footer opens in JockeyActivity.
        // Returning true skips the listener's own route or toast.
        if (data.getId() == 1) {
            String footer = data.getFooter();
            if (!TextUtils.isEmpty(footer)) {
                if (footer.startsWith("yfficbca")) {
                    RouteManager.route(footer).go();
                } else {
                    JockeyActivity.openUrl(self(), footer);
                }
                return true;
            }
        }
        return false;
    }
}
