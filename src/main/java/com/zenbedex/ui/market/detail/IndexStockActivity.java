/*
 * Runs the detail screen for a market index. It combines a candle chart, a portfolio checkbox, a
 * price-remind toggle, pull-to-refresh and a pager of constituent and derivative tabs.
 * createContentView reads the security from the "stock_param" extra, wires all views and requests
 * the index detail. Detail results come back through the DetailCallback methods and are applied in
 * bindIndexDetail. That method fills the title, chart and constituent list, and builds the tab
 * pager once. Candles load separately through loadGraphData, and older candles are fetched when
 * the chart asks for more. notifyState drives periodic refresh while the market is active and the
 * screen is resumed.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.support.DensityUtil;
import cn.belnorex.utils.support.ViewUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.AutoRefreshHelper;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.BaseQueryRequest;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.MarketIndexDetailResp;
import com.zenbedex.http.model.market.QueryLightReq;
import com.zenbedex.http.model.market.QueryLightResp;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockRemindInfo;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.ui.market.StockDetailView;
import com.zenbedex.ui.market.contract.DetailCallback;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.ui.market.finance.StockRemindManager;
import com.zenbedex.ui.personal.login.LoginFlow;
import com.zenbedex.ui.remind.helper.RemindHelper;
import com.zenbedex.widget.graph.layout.SuperGraphLayout;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;
import com.zenbedex.widget.market.StickyScrollView;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexStockActivity
  extends BaseStockDetailActivity
  implements DetailCallback
{
  ViewPager viewPager;
  StickyScrollView scrollView;
  private FramePagerAdapter tabAdapter;
  private CenterScaleIndicator tabIndicator;
  private StockDetailView graphLayout;
  private CheckBox portfolioCheckBox;
  private TextView remindView;
  private PullToRefreshLayout refreshLayout;
  private SecurityBasicInfo stockInfo;
  /**
   * Last bound index detail. It stays null until the first bind, and getRemindInfo and
   * updatePriceHeader check for that.
   */
  private MarketIndexDetailResp indexDetail;
  private TextView headerView;
  private IndexRankView constituentTab;
  private DerivativeDetailPage derivativeTab;
  /**
   * Sort key and tab index chosen in the constituent tab. Later detail loads and binds reuse them.
   */
  private int selectedTabIndex;
  private String sortKey;
  private MarketDataLoader marketRepository;
  private StockRemindManager portfolioRepository;
  private PortfolioManager portfolioManager;
  /**
   * Whether the in-page price view is on screen. It is cached so bindIndexDetail can reapply the
   * header after new data arrives.
   */
  private boolean headerVisible = false;
  /**
   * Guards the one-time tab setup, so the tab set is fixed by the first detail that is bound,
   * including cached data.
   */
  private boolean tabsInitialized = false;
  private Rect visibleRect = new Rect();
  
  private int getGraphType()
  {
    return graphLayout.getSuperGraphLayout().getCurrentGraphType();
  }
  
  final int getChartWidth()
  {
    // Content height minus 146 dp of fixed rows (44 + 40 + 62). For example, 1000 px of content at
    // density 2 gives 1000 − 292 = 708.
    return ViewUtils.getContentHeight(this) - DensityUtil.dpToPx(44.0F) - DensityUtil.dpToPx(40.0F) - DensityUtil.dpToPx(62.0F);
  }
  
  private void reloadDetail()
  {
    loadGraphData(true);
  }
  
  private void openLandscapeChart()
  {
    // Request code 100 is matched in onActivityResult to take back the graph type chosen in
    // landscape.
    startActivityForResult(LandscapeTechniqueActivity.newIntent(this, stockInfo, getGraphType()), 100);
  }
  
  private Disposable queryRemindStatus(String stockMark)
  {
    BaseQueryRequest request = new QueryLightReq().setKey(stockMark);
    // Subscribes on io and delivers on the main thread. The returned Disposable is added to the
    // activity's disposables by the caller.
    return ProviderHolder.INSTANCE.getMarketProvider().queryLight(request.getQuery()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Data<QueryLightResp>>()
    {
      public void accept(Data<QueryLightResp> data)
        throws Exception
      {
        LoggerFacade.info("check stock remind code: %s", new Object[] { data.code });
        if (data.isStrictSuccess())
        {
          // The toggle is selected only for a strict success whose status is "1". Any other
          // status, a non-strict response or an error clears it.
          remindView.setSelected("1".equals(((QueryLightResp)data.entity).getStatus()));
          return;
        }
        remindView.setSelected(false);
      }
    }, new Consumer<Throwable>()
    {
      public void accept(Throwable throwable)
        throws Exception
      {
        LoggerFacade.error("check stock remind error: %s", new Object[] { throwable });
        remindView.setSelected(false);
      }
    });
  }
  
  private void loadGraphData(final boolean forceRefresh)
  {
    // The graph type and candle position are captured at call time, so the response is applied
    // with the values it was requested for even if the chart changes meanwhile.
    final int i = getGraphType();
    final int candleRight = graphLayout.getSuperGraphLayout().getCandleRight();
    addDisposables2(marketRepository.getKLineWithCache(stockInfo, i, candleRight).subscribe(data -> {
      // A response without an entity leaves the chart untouched.
      if (data.hasEntity()) {
        graphLayout.updateCandleData(i, candleRight, data, forceRefresh);
      }
    }));
  }
  
  private void onPortfolioToggled(boolean checked)
  {
    // onResume calls setChecked, which fires this listener when the state changes. The early
    // return keeps a resync from adding a stock that is already held.
    if (checked)
    {
      if (portfolioManager.containsStock(stockInfo.getStockMark())) {
        return;
      }
      if (portfolioManager.addStock(stockInfo))
      {
        showMessage(getString(R.string.portfolio_added));
        return;
      }
      // addStock failing is reported as the portfolio limit, and the box is unchecked again.
      showMessage(getString(R.string.portfolio_limit_tips));
      portfolioCheckBox.setChecked(false);
      return;
    }
    // Removing the stock also clears the remind toggle and deletes its server-side remind.
    portfolioManager.removeStock(stockInfo.getStockMark());
    remindView.setSelected(false);
    addDisposables2(portfolioRepository.deleteStockRemind(stockInfo.getStockMark()));
    showMessage(getString(R.string.portfolio_removed));
  }
  
  @Override
  protected View createContentView()
  {
    stockInfo = ((SecurityBasicInfo)getIntent().getSerializableExtra("stock_param"));
    portfolioManager = PortfolioManager.getInstance();
    View view = View.inflate(this, R.layout.index_stock_detail, null);
    portfolioCheckBox = ((CheckBox)view.findViewById(R.id.portfolio));
    remindView = ((TextView)view.findViewById(R.id.remind));
    CheckBox checkBox = portfolioCheckBox;
    PortfolioManager manager = portfolioManager;
    SecurityBasicInfo info = stockInfo;
    // The box is checked before the listener is attached, so the initial state does not run
    // onPortfolioToggled. Membership is tested by market code followed by security code.
    checkBox.setChecked(manager.containsStock(info.marketCode.concat(info.securityCode)));
    portfolioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
      {
        onPortfolioToggled(isChecked);
      }
    });
    marketRepository = new MarketDataLoader(this);
    portfolioRepository = new StockRemindManager(this);
    tabIndicator = ((CenterScaleIndicator)view.findViewById(R.id.index_tab_indicator));
    viewPager = ((ViewPager)view.findViewById(R.id.index_view_pager));
    scrollView = ((StickyScrollView)view.findViewById(R.id.nested_scroll_view));
    FrameLayout container = (FrameLayout)view.findViewById(R.id.stock_container);
    remindView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        // Without trade login the remind click starts the login flow instead of opening remind
        // settings.
        if (!UserAccountManager.isTradeLoggedIn())
        {
          LoginFlow.startLogin(IndexStockActivity.this, true, new IndexStockBackHandler(IndexStockActivity.this));
          return;
        }
        RemindHelper.openRemindSetting(IndexStockActivity.this, getStockInfo(), getRemindInfo());
      }
    });
    graphLayout = new StockDetailView(this, stockInfo, false);
    graphLayout.setOnItemClickListener((itemView, position) -> {
      // An item click reloads both the index detail and the candles, with forced refresh.
      marketRepository.loadMarketIndexDetail(true, stockInfo.marketCode, stockInfo.securityCode, getGraphType(), sortKey);
      reloadDetail();
    });
    graphLayout.setGraphClickListener(new View.OnClickListener()
    {
      public void onClick(View clickedView)
      {
        EventTracker.trackEvent(getApplicationContext(), "V2_T3_15_007");
        openLandscapeChart();
        LoggerFacade.info("start detail landscape activity");
      }
    });
    graphLayout.setOverLoadingListener(callback -> {
      SuperGraphLayout superGraphLayout = graphLayout.getSuperGraphLayout();
      String startDate = superGraphLayout.getStartDate();
      int candleRight = superGraphLayout.getCandleRight();
      int graphType = superGraphLayout.getCurrentGraphType();
      // Fetches candles before the chart's current start date, to be appended.
      addDisposables2(marketRepository.getKLine(stockInfo, graphType, candleRight, startDate).subscribe(data -> {
        if (data.isSuccess()) {
          superGraphLayout.appendKLineData(graphType, candleRight, (List)data.entity);
        } else {
          ErrorMessageHelper.showErrorToast(data.code);
        }
        // The loading state is cleared and the callback fired on success and failure alike, so the
        // chart never stays waiting.
        superGraphLayout.clearCandleGraph();
        callback.onEvent();
      }));
    });
    headerView = graphLayout.getCurrentPriceView();
    container.addView(graphLayout.getFrameView());
    scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
    {
      public void onScrollChanged()
      {
        scrollView.getHitRect(visibleRect);
        // getLocalVisibleRect returns false once the price view has scrolled fully out, and the
        // title then switches to the compact price line.
        boolean visible = headerView.getLocalVisibleRect(visibleRect);
        headerVisible = visible;
        updatePriceHeader(visible);
      }
    });
    // Returns true only while a tab frame is active. With no tabs, tabAdapter stays null and the
    // answer is false.
    scrollView.setChildInterceptListener(() -> (tabAdapter != null) && (tabAdapter.isCurrentFrameActive()));
    scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new IndexStockLayoutListener(this));
    refreshLayout = ((PullToRefreshLayout)view.findViewById(R.id.pull_refresh_layout));
    refreshLayout.setLastUpdateTimeRelateObject(this);
    refreshLayout.setRefreshListener(refreshView -> {
      marketRepository.loadMore("MR");
      reloadDetail();
    });
    // Pull-to-refresh can start only when the scroll view is at the top.
    refreshLayout.setOnChildScrollUpCallback((refreshView, child) -> scrollView.canScrollVertically(-1));
    // Stores the chosen sort and tab before reloading, so the bind that follows keeps the same
    // selection.
    constituentTab = new IndexRankView(this, getString(R.string.constituent_stock), (key, index) -> {
      sortKey = key;
      selectedTabIndex = index;
      marketRepository.loadMarketIndexDetail(true, stockInfo.marketCode, stockInfo.securityCode, getGraphType(), sortKey);
    });
    derivativeTab = new DerivativeDetailPage(this, stockInfo, getString(R.string.derivative), null);
    // The first detail load, sorted by sortKey, which is still null here.
    marketRepository.loadMarketIndexDetail(true, stockInfo.marketCode, stockInfo.securityCode, getGraphType(), sortKey);
    resolvePageName(stockInfo);
    return view;
  }
  
  @Override
  protected boolean checkParams()
  {
    stockInfo = ((SecurityBasicInfo)getIntent().getSerializableExtra("stock_param"));
    // A missing extra or any empty code, type or market code rejects the screen before the
    // superclass check runs.
    if (stockInfo == null) {
      return false;
    }
    String securityCode = stockInfo.securityCode;
    String securityType = stockInfo.getSecurityType();
    String marketCode = stockInfo.marketCode;
    if (StringUtils.isAnyEmpty(new String[] { securityCode, securityType, marketCode }))
    {
      LoggerFacade.verbose("params contains null,  stockCode = %s, stockType = %s, marketCode = %s", new Object[] { securityCode, securityType, marketCode });
      return false;
    }
    return super.checkParams();
  }
  
  public SecurityBasicInfo getStockInfo()
  {
    return stockInfo;
  }
  
  public StockRemindInfo getRemindInfo()
  {
    StockRemindInfo info = new StockRemindInfo();
    // Before any detail is bound, the remind info is returned empty.
    if (indexDetail != null)
    {
      info.setTitle(indexDetail.getTitle());
      info.setPrice(indexDetail.getPrice().getLastPrice());
      info.setRate(indexDetail.getPrice().getChangeRatio());
      info.setPrecPrice(indexDetail.getPrevClosePrice());
      info.setColor(AppConfigManager.getInstance().getTextColor(indexDetail.getPrice().ct.intValue()));
    }
    return info;
  }
  
  public void updatePriceHeader(boolean visible)
  {
    if (indexDetail == null) {
      return;
    }
    if (visible)
    {
      setStateText(indexDetail.getSubtitle().getContent(), getResources().getColor(R.color.st_text_minor_common_white));
      return;
    }
    String changeRatio = indexDetail.getPrice().getChangeRatio();
    String changeValue = indexDetail.getPrice().getChangeValue();
    // Builds "last change ratio", for example "3012.5 +15.2 +0.51%", colored by the price's ct
    // value.
    setStateText(indexDetail.getPrice().getLastPrice() + " " + changeValue + " " + changeRatio, AppConfigManager.getInstance().getTextColor(indexDetail.getPrice().ct.intValue()));
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 100) && (data != null))
    {
      // Falls back to the current graph type when the result lacks "graphType".
      int graphType = data.getIntExtra("graphType", getGraphType());
      graphLayout.getSuperGraphLayout().setNextGraphType(graphType);
    }
    LoggerFacade.info("index onActivityResult - return to market stock activity");
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    graphLayout.onShow();
    // Re-checks the current graph type so the chart selector matches what is shown after
    // returning.
    graphLayout.getSuperGraphLayout().setCheckedGraphType(graphLayout.getSuperGraphLayout().getCurrentGraphType());
    CheckBox checkBox = portfolioCheckBox;
    PortfolioManager manager = portfolioManager;
    SecurityBasicInfo info = stockInfo;
    checkBox.setChecked(manager.containsStock(info.marketCode.concat(info.securityCode)));
    if (UserAccountManager.isTradeLoggedIn()) {
      // The remind status is refreshed on each resume, but only for a logged-in trade account.
      addDisposables2(queryRemindStatus(stockInfo.getStockMark()));
    }
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    graphLayout.onHide();
  }
  
  @Override
  public String getLogParam()
  {
    return "marketCode =" + stockInfo.marketCode + ", stockName = " + stockInfo.getSecurityName() + ", stockCode = " + stockInfo.securityCode + ", stockType = " + stockInfo.getSecurityType();
  }
  
  public static void start(Context context, String marketCode, String securityCode, String securityName, String securityType)
  {
    // Packs the codes into SecurityBasicInfo under "stock_param", the extra that checkParams and
    // createContentView read.
    SecurityBasicInfo info = SecurityBasicInfo.newBuilder().marketCode(marketCode).securityCode(securityCode).securityName(securityName).securityType(securityType).build();
    Intent intent = new Intent(context, IndexStockActivity.class);
    intent.putExtra("stock_param", info);
    context.startActivity(intent);
  }
  
  private void bindIndexDetail(MarketIndexDetailResp detail)
  {
    if (detail != null)
    {
      setTitleText(detail.getTitle());
      int delay = detail.getDelay();
      boolean hasDelayedItem = false;
      // A delay of exactly 1 shows the delay icon.
      showDelayIcon(delay == 1);
      graphLayout.setDetail(detail);
      if (detail.getHasConstituents() > 0)
      {
        // Reads the constituent group at the focus index of the info list.
        List<RankItemResp> rankItems = ((MarketIndexDetailResp.InfoItem)detail.getConstituents().getInfo().get(detail.getConstituents().getFocus())).getData();
        if (!rankItems.isEmpty())
        {
          // any delayed constituent shows the delay tip
          Iterator<RankItemResp> iterator = rankItems.iterator();
          while (iterator.hasNext())
          {
            if (iterator.next().getDelay() == 1)
            {
              hasDelayedItem = true;
              break;
            }
          }
        }
      }
      // The tip is set on every bind, so it is cleared when no delayed item remains.
      constituentTab.setDelayTipVisible(hasDelayedItem);
      // indexDetail is stored before updatePriceHeader, which reads it.
      indexDetail = detail;
      updatePriceHeader(headerVisible);
      if (detail.getHasConstituents() > 0)
      {
        constituentTab.setButtonTitles(detail.getConstituents().getInfo());
        constituentTab.setRankData(((MarketIndexDetailResp.InfoItem)detail.getConstituents().getInfo().get(detail.getConstituents().getFocus())).getData(), selectedTabIndex);
      }
      if (!tabsInitialized)
      {
        List tabs = new ArrayList();
        if (detail.getHasConstituents() > 0) {
          // Constituents become a tab when getHasConstituents is above 0, and derivatives when
          // getOptionFlag is exactly 1. The order puts constituents first.
          tabs.add(constituentTab);
        }
        if (detail.getOptionFlag() == 1) {
          tabs.add(derivativeTab);
        }
        if (!tabs.isEmpty())
        {
          tabAdapter = new FramePagerAdapter(tabs);
          viewPager.setAdapter(tabAdapter);
          tabIndicator.setViewPager(viewPager);
        }
        else
        {
          // With no tabs, the indicator and pager are GONE and the scroll view is told its list is
          // empty.
          tabIndicator.setVisibility(8);
          viewPager.setVisibility(8);
          scrollView.setIsListEmpty(true);
        }
        tabsInitialized = true;
      }
    }
  }
  
  @Override
  public void onDataLoaded(Object result, String message)
  {
    // Ends a pull-to-refresh, if one is running, before binding.
    if (refreshLayout.isRefreshing()) {
      refreshLayout.setRefreshing(false);
    }
    bindIndexDetail((MarketIndexDetailResp)result);
  }
  
  @Override
  public void onDataError(int errorCode, String message, String detail)
  {
    graphLayout.getSuperGraphLayout().showLoadError(graphLayout.getSuperGraphLayout().getCurrentGraphType(), errorCode);
    refreshLayout.setRefreshing(false);
  }
  
  @Override
  public void onCachedData(long elapsed, Object data)
  {
    // Cached detail is used only if it is at most 600000 ms (ten minutes) old and enabled is set.
    // Binding flips enabled to false, so later cache hits are skipped.
    if ((elapsed <= 600000L) && (enabled))
    {
      bindIndexDetail((MarketIndexDetailResp)data);
      enabled = !enabled;
    }
  }
  
  @Override
  public void onSuccess(int type, Object data)
  {
    // Only type 2 changes the remind toggle: selected when data is non-null.
    if ((type != 0) && (type == 2)) {
      remindView.setSelected(data != null);
    }
  }
  
  @Override
  public void onFailure(int type, Object data)
  {
    if (type == 0)
    {
      // For type 0 the data is a message string, and it is shown only when not empty.
      String message = (String)data;
      if (!TextUtils.isEmpty(message)) {
        SuperToast.show(BaseApplication.getAppContext(), message);
      }
    }
    else if (type == 2)
    {
      remindView.setSelected(false);
    }
  }
  
  private void resolvePageName(SecurityBasicInfo info)
  {
    if (info.getSecurityType() == null) {
      return;
    }
    String securityType = info.getSecurityType();
    String pageName = null;
    // The first matching type check wins. When none match, setPageName receives null.
    if (MarketUtils.isCode070102(securityType)) {
      pageName = "港股指数页面";
    } else if (MarketUtils.isCode070103(securityType)) {
      pageName = "美股指数页面";
    } else if (MarketUtils.isCode070101(securityType)) {
      pageName = "沪深指数页面";
    } else if (MarketUtils.isEligibleForLimit(securityType, info.securityCode)) {
      pageName = "沪股通指数页面";
    }
    setPageName(pageName);
  }
  
  @Override
  public void notifyState(boolean firstState, boolean secondState, boolean thirdState)
  {
    String marketCode = stockInfo.marketCode;
    // The chart is interactive only while the market of this index is open.
    graphLayout.getSuperGraphLayout().setOneGraphInteractive(MarketStateMonitor.getInstance().isMarketOpen(marketCode));
    // resolveByMarket picks which of the three state flags applies to this market code.
    boolean marketActive = MarketUtils.resolveByMarket(marketCode, firstState, secondState, thirdState);
    String securityType = stockInfo.getSecurityType();
    String securityCode = stockInfo.securityCode;
    // Auto refresh runs only while the market is active and the screen is resumed. Each run reloads the
    // detail and candles without forcing.
    AutoRefreshHelper.invokeIfRefreshable(marketActive && isActivityResumed(), marketCode, () -> {
      marketRepository.reload();
      loadGraphData(false);
      return null;
    }, securityType, securityCode);
  }
}
