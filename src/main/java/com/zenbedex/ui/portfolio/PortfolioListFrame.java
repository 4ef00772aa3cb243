/*
 * Lists the portfolio stocks of one tab type with pull-to-refresh, sortable column titles, a
 * pinned header and a notice banner the user can close. A PortfolioPresenter syncs the portfolio
 * and fetches quotes, then calls back through the PortfolioView methods, which pass the results to
 * PortfolioListAdapter. refresh, called from onShow and from PortfolioFragment, checks the colour
 * setting, reloads the adapter, sizes the list and registers the presenter again; onHide
 * unregisters it, and onDestroy also disposes every subscription. An IndexModel posted on page
 * change resumes quote refresh in the frame whose type matches.
 */
package com.zenbedex.ui.portfolio;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.base.network.RxBus;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.market.PortfolioQuoteResp;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.portfolio.adapter.PortfolioListAdapter;
import com.zenbedex.ui.portfolio.model.IndexModel;
import com.zenbedex.ui.portfolio.presenter.PortfolioPresenter;
import com.zenbedex.ui.portfolio.contract.PortfolioView;
import com.zenbedex.ui.portfolio.widget.PortfolioListTitleHeader;
import com.zenbedex.ui.portfolio.widget.PortfolioIndexView;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class PortfolioListFrame extends BaseFrame implements PortfolioView {
  PortfolioListAdapter adapter;
  PortfolioListTitleHeader listTitleHeader;
  RecyclerView recyclerView;

  /**
   * The last colour setting seen, so checkMarketChange can redraw when it changes.
   */
  private boolean lastMarketFlag;
  /**
   * The pinned header from the frame layout; listTitleHeader is the adapter's in-list header,
   * whose position decides when the pinned one shows.
   */
  private PortfolioListTitleHeader listHeader;
  private PullToRefreshLayout refreshLayout;

  private Context context;
  private int tabType;
  private PortfolioPresenter presenter;
  /**
   * Gathers presenter and RxBus subscriptions; it is disposed only in onDestroy, after which a
   * CompositeDisposable disposes anything added to it.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Must be set before any IndexModel whose type is not this tab's arrives, since the subscription
   * calls it then; PortfolioFragment sets it right after building the frames.
   */
  private TabIndexProvider tabIndexProvider;

  /**
   * Initializes
   *
   * @param context Activity context
   * @param tabType tab type
   * @param title tab name
   */
  public PortfolioListFrame(Context context, int tabType, String title, String trackerPageName) {
    super(View.inflate(context, R.layout.exchange_and_portfolio_list_view, null), title);
    this.context = context;
    this.tabType = tabType;
    recyclerView = (RecyclerView) findViewById(R.id.portfolioRecyclerView);
    refreshLayout = (PullToRefreshLayout) findViewById(R.id.swipeRefreshView);
    refreshLayout.setRefreshEnabled(true);
    listHeader = (PortfolioListTitleHeader) findViewById(R.id.portfolio_list_title);
    // The context must be a BaseActivity for this cast.
    presenter = new PortfolioPresenter(tabType, (BaseActivity) context, this);
    initialize();
    // Before layout the list height is 0, so this call usually defers the sizing to
    // PortfolioListLayoutListener.
    adjustHeight();
    setTrackingName(trackerPageName);
  }

  private void initialize() {
    setupRefresh();
    setupRecyclerLayout();
    initAdapter();
    subscribeTabChanges();
    // Only hides the banner; showMessage later replaces this listener with one that also saves the
    // notice.
    findViewById(R.id.clear_icon).setOnClickListener(v -> {
      findViewById(R.id.tip_layout).setVisibility(View.GONE);
    });
    lastMarketFlag = AppConfigManager.getInstance().isGreenUpRedDown();
  }

  /**
   * Initializes stock list
   */
  private void initAdapter() {
    adapter = new PortfolioListAdapter(context, tabType);
    adapter.reloadPortfolio();
    recyclerView.setAdapter(adapter);
    // Clicks on the pinned header's price and change-rate titles go to the adapter's listeners.
    listHeader.setPortfolioListChangeController(adapter.getChangeController());
    listHeader.setChangeRateTitleClickListener(adapter.changeRateClickListener);
    listHeader.setPriceTitleClickListener(adapter.priceClickListener);
    recyclerView.addOnScrollListener(new PortfolioListScrollListener(this));
  }

  private void subscribeTabChanges() {
    disposables.add(RxBus.getInstance()
        .observe(IndexModel.class)
        .subscribe(indexModel -> {
          if (adapter != null) {
            // Every IndexModel clears the quote-refresh listener in every frame; showSyncState
            // installs it again after a sync.
            adapter.setQuoteRefreshListener((PortfolioIndexView.HsRefreshQuoteListener) null);
          }
          // Resumes when the posted type or the fragment's current type equals this tab's type;
          // switching to the type 3 page resumes only the type 3 frame.
          if (indexModel.getCount() == tabType ||
              tabIndexProvider.getIndex() == tabType) {
            refreshAdapter();
          }
        }));
  }

  private void syncTitleHeader() {
    listTitleHeader = adapter.titleHeader;
    updateTitleVisibility();
  }


  private void setupRecyclerLayout() {
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
  }

  private void setupRefresh() {
    refreshLayout.setLastUpdateTimeRelateObject(this);
    refreshLayout.setRefreshListener(refreshView -> disposables.add(presenter.syncPortfolio(true)));
  }

  /**
   * Type 2 always sorts, type 1 sorts only while the adapter is refreshing quotes, and other types
   * never sort.
   */
  private boolean isSortEnabled() {
    if (tabType == 2) {
      return true;
    } else if (tabType == 1 && adapter != null) {
      return adapter.isQuoteRefreshing();
    }
    return false;
  }

  private void refreshAdapter() {
    if (adapter != null) {
      adapter.resumeQuoteRefresh();
    }
  }

  /**
   * Adjusts height of recycler view.
   */
  final void adjustHeight() {
    // A height of 0 means the list is not laid out yet, so the work waits for the next global
    // layout.
    int listHeight = recyclerView.getHeight();
    if (listHeight != 0) {
      adapter.setListHeight(listHeight);
      adapter.refreshHints();
    } else {
      // wait until the list has been laid out
      recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new PortfolioListLayoutListener(this));
    }
  }

  private void checkMarketChange() {
    boolean newFlag = AppConfigManager.getInstance().isGreenUpRedDown();
    // On a change the rows are redrawn and quotes fetched again.
    if (lastMarketFlag != newFlag) {
      lastMarketFlag = newFlag;
      if (adapter != null) {
        adapter.notifyDataSetChanged();
        adapter.refreshQuoteList();
      }
    }
  }

  /**
   * Shows title of selection header if listview scrolled up.
   */
  final void updateTitleVisibility() {
    if (listTitleHeader == null) {
      return;
    }
    // The cast relies on the LinearLayoutManager set in setupRecyclerLayout.
    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    // The pinned header shows once the in-list header has scrolled above the top, with a negative
    // Y, or the first visible row is past 0, and only while there are rows to show.
    if ((listTitleHeader.getY() < 0 || position > 0) && !adapter.getDisplayList().isEmpty()) {
      listHeader.setVisibility(View.VISIBLE);
    } else {
      listHeader.setVisibility(View.GONE);
    }
  }

  private void resetAdapter() {
    adapter.reloadPortfolio();
  }

  public int getTabType() {
    return tabType;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.unregister();
    disposables.dispose();
  }

  @Override
  public void onHide() {
    super.onHide();
    presenter.unregister();
  }

  public void refresh(boolean syncNeeded) {
    checkMarketChange();
    syncTitleHeader();
    resetAdapter();
    adjustHeight();
    // The sync is optional, but the presenter is registered and a market-close observer is added
    // on each refresh.
    if (syncNeeded) {
      disposables.add(presenter.syncPortfolio(isSortEnabled()));
    }
    presenter.register();
    disposables.add(presenter.observeMarketCloseInfo());
  }

  @Override
  public void onShow() {
    super.onShow();
    refresh(true);
  }

  @Override
  public void showSyncState(boolean needSort) {
    // When sorting is needed the adapter reloads and fetches quotes before the list is sized
    // again.
    if (needSort) {
      resetAdapter();
      adapter.refreshQuoteList();
    }
    adjustHeight();
    if (adapter != null) {
      // Later quote-refresh requests from the adapter trigger a presenter sync with the flag the
      // adapter supplies.
      adapter.setQuoteRefreshListener(s -> disposables.add(presenter.syncPortfolio(s)));
    }
  }

  @Override
  public void showLoading(boolean success) {
    refreshLayout.finishRefresh(success);
  }

  @Override
  public void showQuotes(List<PortfolioQuoteResp> list) {
    adapter.updateQuotes(list);
  }

  @Override
  public void showCount(int error) {
    // Code 5000 shows no toast; any other code goes to ErrorMessageHelper.
    if (5000 != error) {
      ErrorMessageHelper.showErrorToast(error);
    }
  }

  @Override
  public void showMessage(String notice) {
    View noticeView = findViewById(R.id.tip_layout);
    TextView noticeTv = (TextView) noticeView.findViewById(R.id.banner_text);
    // notice must be non-null; an empty one hides the banner, and closing a shown one passes its
    // text to presenter.saveNotice.
    if (!notice.isEmpty()) {
      noticeTv.setText(notice);
      noticeView.setVisibility(View.VISIBLE);
      noticeTv.requestFocus();
      View clearIcon = findViewById(R.id.clear_icon);
      clearIcon.setOnClickListener(v -> {
        noticeView.setVisibility(View.GONE);
        presenter.saveNotice(noticeTv.getText().toString());
      });
    } else {
      noticeView.setVisibility(View.GONE);
    }
  }

  public void setTabIndexProvider(TabIndexProvider provider) {
    this.tabIndexProvider = provider;
  }

  public interface TabIndexProvider {

    int getIndex();
  }
}
