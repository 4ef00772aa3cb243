/*
 * Frame layout holding a level list and a deal list with two toggle buttons, plus a detail bar
 * that passes the broker phone from ServerConfig to JockeyActivity.openUrl. Deal rows arrive on
 * two paths. setDealListData loads a page into a TradeDetailAdapter that is created on first use.
 * enqueueLevel queues single items, and ListPollTask pops one every 250 ms on the handler and adds
 * it to the top through addDeal. Polling starts only for an active account and only once at a
 * time. Detaching stops it, resets it and cancels the adapter's request.
 */
package com.zenbedex.widget.graph.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.widget.detail.TradeDetailAdapter;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GraphInfoListLayout extends FrameLayout {
    /**
     * Filled by enqueueLevel and drained one item per run by ListPollTask, so a concurrent queue
     * lets items be offered from any thread.
     */
    Queue<LevelItem> pendingItems = new ConcurrentLinkedQueue<>();
    private RecyclerView levelRecyclerView;
    private TextView levelButton;
    private RecyclerView dealRecyclerView;
    private TradeDetailAdapter dealAdapter;
    private TextView dealDetailButton;
    private RichFrameLayout dealDetailContainer;
    private RadioGroup bottomRadioGroup;
    private View detailLayout;
    private String stockCode;
    private String stockName;
    /**
     * Created in initViews with the no-argument constructor, so the poll task runs on the looper
     * of the thread that built the view.
     */
    Handler handler;
    /**
     * Keeps the poll task from being posted twice, which would double the drain rate; cleared on
     * detach so polling can restart.
     */
    private boolean pollingStarted;
    private Runnable pollTask;
    private int textSize = 14;

    public GraphInfoListLayout(Context context) {
        super(context);
        initViews();
    }

    public GraphInfoListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GraphInfoListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setStockInfo(String code, String name) {
        this.stockCode = code;
        this.stockName = name;
    }

    /**
     * Visibility constants are non-negative and VISIBLE is 0, so the sum is 0 only when both
     * buttons are VISIBLE; VISIBLE plus GONE gives 8 and disables toggling.
     */
    private void syncDetailVisibility() {
        //两个按钮均可见，的状态下，才允许点击切换
        boolean clickable = dealDetailButton.getVisibility() + levelButton.getVisibility() == 0;
        // The level button's click handler hides the deal container and shows the level list, so
        // the level view is the default whenever both tabs exist.
        if (clickable) {
            levelButton.performClick();

            dealDetailButton.setText(R.string.hs_details);
            bottomRadioGroup.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        } else {
            bottomRadioGroup.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        }

        dealDetailButton.setClickable(clickable);
        levelButton.setClickable(clickable);
    }

    private void ensureAdapter() {
        // Runs only on first use. syncDetailVisibility must come after the deal button is made
        // visible, because it reads that visibility.
        if (dealAdapter == null) {
            dealAdapter = new TradeDetailAdapter(dealRecyclerView, false, stockCode, stockName, null);
            dealRecyclerView.setAdapter(dealAdapter);

            setVisibility(View.VISIBLE);
            dealDetailButton.setVisibility(View.VISIBLE);
            dealDetailContainer.setVisibility(View.VISIBLE);
            dealDetailContainer.showText(BaseApplication.getStringRes(R.string.no_data),
                    textSize, Color.WHITE);

            syncDetailVisibility();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        inflate(getContext(), R.layout.layout_graph_info_list, this);
        levelRecyclerView = (RecyclerView) findViewById(R.id.levelList);
        levelButton = (TextView) findViewById(R.id.levelButton);
        dealRecyclerView = (RecyclerView) findViewById(R.id.deal_recycler_view);

        dealDetailButton = (TextView) findViewById(R.id.dealDetailButton);
        dealDetailContainer = (RichFrameLayout) findViewById(R.id.dealDetailContainer);
        bottomRadioGroup = (RadioGroup) findViewById(R.id.bottomRadioGroup);
        detailLayout = findViewById(R.id.detail_layout);

        // With more than 10 rows the list asks its parent not to intercept the gesture so that it
        // can scroll itself. Returning false leaves normal touch handling in place.
        dealRecyclerView.setOnTouchListener((v, event) -> {
            if (dealRecyclerView.getAdapter() != null
                    && dealRecyclerView.getAdapter().getItemCount() > 10) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });

        dealDetailButton.setOnClickListener(v -> {
            dealDetailContainer.setVisibility(View.VISIBLE);
            levelRecyclerView.setVisibility(View.GONE);
        });

        levelButton.setOnClickListener(v -> {
            dealDetailContainer.setVisibility(View.GONE);
            levelRecyclerView.setVisibility(View.VISIBLE);
        });

        detailLayout.setOnClickListener(v -> JockeyActivity.openUrl(getContext(), ServerConfig.getInstance().getBrokerPhone()));
        handler = new Handler();
        pollTask = new ListPollTask(this);
    }

    private void startPolling() {
        // For an inactive account nothing is posted, and the item just offered stays queued until
        // a later call finds the account active.
        if (AccountStatus.isStateActive() && !pollingStarted) {
            pollingStarted = true;
            handler.post(pollTask);
        }
    }

    /**
     * Builds ten placeholder rows with dashes. Rows 0 to 4 get the sell label with 5 down to 1,
     * and rows 5 to 9 get the buy label with 1 up to 5.
     */
    private List<LevelItem> getLevelDefaultList() {
        List<LevelItem> defaultList = new ArrayList<>();
        int textColor = ContextCompat.getColor(getContext(), R.color.st_text_gray);
        for (int i = 0; i < 10; ++i)
            if (i < 5) {
                defaultList.add(new LevelItem(
                        getContext().getResources().getString(R.string.only_sell) + (5 - i),
                        "--",
                        "--", textColor, textColor
                ));
            } else {
                defaultList.add(new LevelItem(
                        getContext().getResources().getString(R.string.only_buy) + (1 + i - 5),
                        "--",
                        "--", textColor, textColor
                ));
            }
        return defaultList;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callback stops the self-reposting poll task, and resetting the flag lets
        // startPolling post it again after a reattach.
        handler.removeCallbacks(pollTask);
        pollingStarted = false;
        if (dealAdapter != null) {
            dealAdapter.cancelRequest();
        }
    }


    public void setDealListData(final List<LevelItem> list) {
        ensureAdapter();
        // The placeholder shows only when there is nothing new and nothing already loaded. A null
        // or empty page on top of existing rows still reaches onPageLoaded.
        if ((list == null || list.isEmpty()) && dealAdapter.getDataCount() == 0) {
            dealDetailContainer.showText(BaseApplication.getStringRes(R.string.no_data),
                    textSize, Color.WHITE);
            return;
        }
        dealDetailContainer.removeText();
        dealAdapter.onPageLoaded(list);
    }

    public void resetScroll() {
        dealRecyclerView.scrollToPosition(0);
    }

    public void enqueueLevel(GraphInfoListLayout.LevelItem item) {
        if (item == null) return;
        pendingItems.offer(item);
        startPolling();
    }

    public void addDeal(LevelItem item) {

        // ListPollTask passes null when the queue is empty, so this returns before touching the
        // adapter.
        if (item == null) return;
        ensureAdapter();
        dealDetailContainer.removeText();

        dealAdapter.addTopItem(item);
    }


    /**
     * Calls dealAdapter directly, so setDealListData or addDeal must have created it first.
     */
    public void removeDeal(int dealId) {
        dealAdapter.removeDeal(dealId);
    }

    public static class LevelItem {
        public final String label;
        public final String bidText;
        public final String askText;
        public final int askColor;
        public final int bidColor;

        public LevelItem(String label, String bidText, String askText, int askColor, int bidColor) {
            this.label = label;
            this.bidText = bidText;
            this.askText = askText;
            this.askColor = askColor;
            this.bidColor = bidColor;
        }

        public boolean highlighted;

        public int rank;
        public String price;
        public String volume;
    }

}
