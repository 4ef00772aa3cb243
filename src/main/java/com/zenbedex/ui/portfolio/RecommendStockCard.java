/*
 * Shows a card of recommended stocks that is either folded, with one stock rotating in the header,
 * or spread, with a list of up to three. onShow asks the presenter for stocks, and refreshStocks
 * copies them into the shared stocks list and starts either the rotation timer or the list.
 * toggleExpand switches between the two layouts. stockOffset picks a page of three within stocks
 * and slotIndex a position inside that page, and both views wrap them modulo the list size. The
 * presenter gets this card as its view in the constructor and is detached in onDestroy.
 */
package com.zenbedex.ui.portfolio;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.helper.StockTagIcons;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.portfolio.RecommendStockModel;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.personal.PortfolioRecommendSettingActivity;
import com.zenbedex.ui.portfolio.adapter.RecommendStockAdapter;
import com.zenbedex.ui.portfolio.presenter.RecommendStockPresenter;
import com.zenbedex.ui.portfolio.presenter.RecommendStockView;
import com.zenbedex.widget.tag.TagLayout;
import com.zenbedex.widget.tag.TagManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RecommendStockCard extends BaseFrame implements RecommendStockView {
    private static final long INTERVAL_IN_SECONDS = 6;

    /**
     * Page size: the spread list shows this many stocks, and each folded rotation round steps
     * through this many.
     */
    private static final int MAX_STOCK_COUNT = 3;

    private final RecommendStockAdapter adapter;
    private final List<RecommendStockModel> stocks = new ArrayList<>();
    private final RecommendStockPresenter presenter;
    private View parentView;

    private View spreadHeader, foldedHeader;
    private TextView foldedStockName, foldedStockDesc;
    private TagManager tagView;
    private ImageView disclosureIcon, openSettingIcon;
    private RecyclerView recyclerView;
    private TextView spreadChangeStock;

    private Disposable stockDisposable;
    private Disposable cycleDisposable;

    /**
     * stockOffset is the first index of the current page and slotIndex the position within that
     * page; lastStockCount holds the presenter's portfolioHashCode from the last time stocks was
     * replaced or filtered.
     */
    private int stockOffset = 0, slotIndex = 0, lastStockCount = 0;
    /**
     * pendingClear defers emptying stocks while the card is on screen, so that onHide clears them
     * instead.
     */
    private boolean isShown = false, pendingClear = false;

    private RecommendStockCard(Context context, View portfolioView) {
        super(context, R.layout.frame_portfolio_recommend);
        presenter = new RecommendStockPresenter();
        adapter = new RecommendStockAdapter(presenter);
        parentView = portfolioView;

        spreadHeader = findViewById(R.id.spread_header);
        foldedHeader = findViewById(R.id.folded_header);
        tagView = new TagManager
                .TagManagerBuilder(context, (TagLayout) findViewById(R.id.tl_tag))
                .build();
        foldedStockName = (TextView) findViewById(R.id.folded_stock_name);
        foldedStockDesc = (TextView) findViewById(R.id.folded_stock_desc);
        disclosureIcon = (ImageView) findViewById(R.id.disclosure);
        findViewById(R.id.header_container).setOnClickListener(view -> toggleExpand());

        openSettingIcon = (ImageView) findViewById(R.id.open_setting);
        openSettingIcon.setOnClickListener(view -> {
            PortfolioRecommendSettingActivity.start(getContext(), true);
            EventTracker.onEvent(getContext(), "V2_T1_15_005");
        });
        // The settings shortcut appears only for a trade login; refreshStocks repeats this check
        // each time data is shown.
        openSettingIcon.setVisibility(UserAccountManager.isTradeLoggedIn() ? View.VISIBLE : View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recommend_recycler_view);
        recyclerView.setAdapter(adapter);
        spreadChangeStock = (TextView) findViewById(R.id.spread_change_stock);
        // Advances one page and leaves the wrapping to showSpreadStockList: with 5 stocks an
        // offset of 3 shows 3, 4, 0, and the next press gives 6 % 5 = 1.
        spreadChangeStock.setOnClickListener(view -> {
            slotIndex = 0;
            stockOffset += MAX_STOCK_COUNT;
            showSpreadStockList();
            EventTracker.onEvent(getContext(), "V2_T1_15_004");
        });
        // An empty listener makes the frame clickable, so taps on its blank areas are consumed by
        // it rather than passing to views beneath.
        getFrameView().setOnClickListener(view -> {
        });

        presenter.setView(this);
    }

    private void refreshStocks(final List<RecommendStockModel> result) {
        // The reference check lets loadRecommendStocks pass stocks itself to re-show the current
        // data; clear then addAll on the same list would empty it, and the page would be reset.
        if (stocks != result) {
            stocks.clear();
            stocks.addAll(result);
            stockOffset = 0;
            lastStockCount = presenter.portfolioHashCode();
        }
        slotIndex = 0;
        if (isShown) {
            openSettingIcon.setVisibility(UserAccountManager.isTradeLoggedIn() ? View.VISIBLE : View.GONE);
            setContentVisible(true);
            // A hidden list means the folded layout, so the header rotation runs; otherwise the
            // list is redrawn, and the change button is enabled only when there is a second page.
            if (isSpreadListHidden()) {
                startStockCycle();
            } else {
                spreadChangeStock.setEnabled(hasMoreThanThree());
                showSpreadStockList();
            }
        }
    }

    private void refreshStockList() {
        // Refilters only when the presenter's portfolioHashCode differs from the one recorded at
        // the last replace or filter; this is checked when the list is expanded.
        final int stockCount = presenter.portfolioHashCode();
        if (lastStockCount != stockCount) {
            final List<RecommendStockModel> filteredList = presenter.filterRecommendStocks(stocks);
            stocks.clear();
            stocks.addAll(filteredList);
            lastStockCount = stockCount;
        }
    }

    private boolean isSpreadListHidden() {
        return recyclerView.getVisibility() == View.GONE;
    }

    private boolean isFolded() {
        // True when the card is visible and the spread list is showing; loadRecommendStocks and
        // onTouchOutside use it to detect the expanded list.
        return getFrameView().getVisibility() == View.VISIBLE && !isSpreadListHidden();
    }

    private boolean hasMoreThanThree() {
        return stocks.size() > MAX_STOCK_COUNT;
    }

    private void loadRecommendStocks() {
        RxTransformers.disposeQuietly(stockDisposable);
        // Any earlier request is disposed first, so only the latest result reaches this callback.
        stockDisposable = presenter.fetchRecommendStocks().subscribe(result -> {
            if (!result.isEmpty()) {
                // New data is not applied while the list is expanded, so the rows the user is
                // looking at stay unchanged.
                if (!isFolded()) {
                    refreshStocks(result);
                }
            } else {
                // An empty result while shown leaves the current data in place until onHide.
                if (isShown) {
                    pendingClear = true;
                } else {
                    stocks.clear();
                }
            }

            // Runs after either branch above: if stocks remain, this re-shows them, and the
            // same-list call in refreshStocks only resets slotIndex; otherwise the card and the
            // portfolio view are hidden.
            if (PortfolioManager.getInstance().isPluginActive() && !stocks.isEmpty()) {
                refreshStocks(stocks);
            } else {
                setContentVisible(false);
            }
        });
    }

    private void showFoldedStockInfo() {
        final int count = stocks.size();
        if (count == 0) {
            LoggerFacade.warn("showFoldedStockInfo: size is 0, please check!");
            return;
        }
        // Normalising keeps the offset from growing without bound; for example, 5 stocks, offset 3
        // and slot 2 give index (3 + 2) % 5 = 0.
        stockOffset = (stockOffset % count);
        int index = (stockOffset + slotIndex) % count;
        final RecommendStockModel model = stocks.get(index);
        tagView.setTagResources(StockTagIcons.getTagIcons(model.getMarketCode(), model.getStockType()));
        foldedStockName.setText(ValueOverride.valueOrOverride(model.getStockName(), model.getEnglishName()));
        foldedStockDesc.setText(model.getOrderString());
    }

    private void showFoldedState() {
        spreadHeader.setVisibility(View.GONE);
        foldedHeader.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        disclosureIcon.setImageResource(R.drawable.up_md_normal);
    }

    private void showSpreadStockList() {
        final int count = stocks.size();
        if (count == 0) {
            LoggerFacade.warn("showSpreadStockList: size is 0, please check!");
            return;
        }
        stockOffset = (stockOffset % count);
        List<RecommendStockModel> items = new ArrayList<>();
        if (hasMoreThanThree()) {
            // With 5 stocks and offset 3 the page is indices 3, 4 and 0.
            for (int i = 0; i < MAX_STOCK_COUNT; i++) {
                items.add(stocks.get((stockOffset + i) % count));
            }
        } else {
            // Three or fewer stocks fit in one page, so the offset is reset and all of them are
            // shown.
            stockOffset = 0;
            items.addAll(stocks);
        }
        adapter.setStocks(items);
    }

    private void showSpreadState() {
        spreadHeader.setVisibility(View.VISIBLE);
        foldedHeader.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        disclosureIcon.setImageResource(R.drawable.down_md_normal);
    }

    private void startStockCycle() {
        // The first stock is shown at once; with three or fewer stocks there is nothing to rotate,
        // and no timer starts.
        showFoldedStockInfo();
        if (!hasMoreThanThree()) return;

        RxTransformers.disposeQuietly(cycleDisposable);
        // Ticks are observed on the main thread because each one updates views; tick 0 fires
        // immediately and is skipped, since that stock was just shown.
        cycleDisposable = Flowable.interval(0L, INTERVAL_IN_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) seq -> {
                    if (seq != 0) {
                        // every tenth tick moves on to the next page of stocks
                        if (seq % 10L == 0) {
                            slotIndex = 0;
                            stockOffset += MAX_STOCK_COUNT;
                        } else {
                            // Ticks 1 to 9 move the slot through 1, 2, 0, and so on, so tick 9
                            // ends on slot 0 before tick 10 moves the page.
                            slotIndex = (slotIndex + 1) % MAX_STOCK_COUNT;
                        }
                        showFoldedStockInfo();
                    }
                }, (Consumer<Throwable>) throwable -> {
                    LoggerFacade.error("cycle shows recommended stocks are abnormal: error = %s", throwable);
                });
    }

    private void stopStockCycle() {
        RxTransformers.disposeQuietly(cycleDisposable);
        cycleDisposable = null;
    }

    private void toggleExpand() {
        // Expanding stops the rotation and refilters before drawing the list; folding restarts the
        // rotation from the current stockOffset and slotIndex.
        if (isSpreadListHidden()) {
            stopStockCycle();
            showSpreadState();
            refreshStockList();
            showSpreadStockList();
            EventTracker.onEvent(getContext(), "V2_T1_15_001");
        } else {
            showFoldedState();
            EventTracker.onEvent(getContext(), "V2_T1_15_002");
            startStockCycle();
        }
    }

    @Override
    public void onDestroy() {
        // Only the fetch subscription is disposed here; the rotation is stopped in onHide.
        RxTransformers.disposeQuietly(stockDisposable);
        presenter.detachView();
        super.onDestroy();
    }

    public static RecommendStockCard create(Context context,
                                            ViewGroup parent,
                                            View portfolioView) {
        // Creation also attaches the frame view to the given parent.
        final RecommendStockCard card = new RecommendStockCard(context, portfolioView);
        parent.addView(card.getFrameView());
        return card;
    }

    @Override
    public void onShow() {
        super.onShow();
        isShown = true;
        // Every show triggers a fresh fetch; isShown is set first, so the result callback treats
        // the card as visible.
        loadRecommendStocks();
    }

    @Override
    public void onStockAdded(RecommendStockModel stockMode) {
        if (hasMoreThanThree()) {
            // The replacement is read from the first index past the current page, before removal
            // shifts the list; for example, offset 3 with 6 stocks picks index (3 + 3) % 6 = 0.
            final RecommendStockModel nextStock = stocks.get((stockOffset + 3) % stocks.size());
            stocks.remove(stockMode);
            adapter.replaceStock(stockMode, nextStock);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        stopStockCycle();
        // A clear deferred by an empty fetch while the card was shown happens now that the card is
        // leaving the screen.
        if (pendingClear) {
            stocks.clear();
            pendingClear = false;
        }
        isShown = false;
    }

    /**
     * Reused for every touch instead of allocating a rectangle per event.
     */
    private Rect visibleRect = new Rect();

    public void onTouchOutside(final MotionEvent event) {
        // Only a press that starts outside the card's on-screen bounds while the list is expanded
        // folds it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && isFolded()) {
            getFrameView().getGlobalVisibleRect(visibleRect);
            if (!visibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                toggleExpand();
            }
        }
    }

    private void setContentVisible(final boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        // Hiding resets to the folded layout, so the next time the card becomes visible it starts
        // folded.
        if (!visible) {
            showFoldedState();
        }
        getFrameView().setVisibility(visibility);
        // The portfolio view passed at creation is shown and hidden together with the card.
        if (parentView != null) parentView.setVisibility(visibility);
    }
}
