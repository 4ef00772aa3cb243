/*
 * Shows capital-flow data for one security in a page frame: today's flow, an intraday flow trend,
 * multi-day big-order flow, a hold-ratio panel and a short-selling panel. onShow starts a request
 * stream that repeats every five seconds while AccountStatus reports an active state, and
 * otherwise runs once. Each successful response is bound to the panels in bindMoneyInfo. onHide
 * and onDestroy dispose the stream, and the retry control re-enters onShow. hasLoaded records
 * whether any response has succeeded; it decides whether the loading dot appears and is passed to
 * the error view.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.widget.CapitalFlowTrendLayout;
import com.zenbedex.ui.market.widget.HKStockHoldRatioLayout;
import com.zenbedex.ui.market.widget.MultiBigOrderFlowLayout;
import com.zenbedex.ui.market.widget.ShortSellLayout;
import com.zenbedex.ui.market.widget.TodayCapitalFlowLayout;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CapitalFlowPage
  extends BaseFrame
{
  private final PlaceholderViewSwitcher refreshHelper;
  /**
   * Set by the first successful response and never cleared, so later onShow calls skip the loading
   * dot.
   */
  private boolean hasLoaded = false;
  private String marketCode;
  /**
   * Current request stream. startPolling replaces it and cancelPolling disposes it.
   */
  private Disposable pollSubscription;
  private RichFrameLayout rootLayout;
  private ScrollView scrollView;
  private TodayCapitalFlowLayout todayFlowLayout;
  private CapitalFlowTrendLayout flowTrendLayout;
  private MultiBigOrderFlowLayout bigOrderLayout;
  private HKStockHoldRatioLayout holdRatioLayout;
  private ShortSellLayout shortSellLayout;
  private String securityCode;
  private String securityType;
  
  public CapitalFlowPage(Context context, String title, SecurityBasicInfo info, boolean showHoldRatio)
  {
    super(new DisclaimerFrameLayout(context, context), title);
    // setStockInfo must run before updateHoldRatioVisibility at the end of the constructor,
    // because that method reads securityType.
    setStockInfo(info);
    refreshHelper = new PlaceholderViewSwitcher();
    // Retry goes through onShow, so it restarts polling and shows the dot again only if nothing
    // has loaded yet.
    refreshHelper.setRetryListener(view -> onShow());
    rootLayout = ((RichFrameLayout) getContentView());
    scrollView = ((ScrollView)findViewById(R.id.scroll_view));
    todayFlowLayout = ((TodayCapitalFlowLayout)findViewById(R.id.today_capital_flow_layout));
    flowTrendLayout = ((CapitalFlowTrendLayout)findViewById(R.id.capital_flow_trend_layout));
    bigOrderLayout = ((MultiBigOrderFlowLayout)findViewById(R.id.multi_big_order_flow_layout));
    holdRatioLayout = ((HKStockHoldRatioLayout)findViewById(R.id.hk_stock_through_layout));
    shortSellLayout = ((ShortSellLayout)findViewById(R.id.short_sell_layout));
    updateHoldRatioVisibility(showHoldRatio);
  }
  
  private void setFlowMinutes(List<MoneyInfoResp.FlowMinute> flowMinutes)
  {
    flowTrendLayout.setData(flowMinutes);
  }
  
  private void cancelPolling()
  {
    if ((pollSubscription != null) && (!pollSubscription.isDisposed())) {
      pollSubscription.dispose();
    }
  }
  
  private void startPolling()
  {
    // Disposing the previous stream first keeps two streams from binding data at once when onShow
    // runs repeatedly.
    cancelPolling();
    Observable<Data<MoneyInfoResp>> source;
    // poll every 5 seconds while active, otherwise load once
    if (AccountStatus.isStateActive()) {
      // interval(0, 5, SECONDS) emits at once and then every five seconds. Each tick issues a
      // fresh request on the io scheduler.
      source = Observable.interval(0L, 5L, TimeUnit.SECONDS).flatMap(tick -> ProviderHolder.INSTANCE.getMarketProvider().getMoneyInfo(marketCode, securityCode).subscribeOn(Schedulers.io()).toObservable());
    } else {
      source = ProviderHolder.INSTANCE.getMarketProvider().getMoneyInfo(marketCode, securityCode).subscribeOn(Schedulers.io()).toObservable();
    }
    // observeOn comes before map, so the success check and the view updates inside map run on the
    // main thread.
    pollSubscription = source.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).map(data -> {
      if (!data.isSuccess()) {
        // A failed response becomes an error. This ends the stream, so polling stops until
        // onShow runs again.
        throw new ActionException(data.code, data.error);
      }
      refreshHelper.restoreContent();
      rootLayout.removeText();
      hasLoaded = true;
      return data;
    }).subscribe(resp -> bindMoneyInfo((MoneyInfoResp)resp.entity), throwable -> {
      rootLayout.removeDot();
      ErrorMessageHelper.showThrowableError(throwable);
      refreshHelper.showError(getFrameView(), hasLoaded);
    });
  }
  
  private void showEmptyState()
  {
    // 4 is INVISIBLE: the first child keeps its space but is hidden behind the empty-state text.
    rootLayout.getChildAt(0).setVisibility(4);
    String emptyText = getContext().getString(R.string.empty_result);
    TextView textView = rootLayout.showText(emptyText, 16, -2);
    textView.setCompoundDrawablePadding(18);
    textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0);
  }
  
  @Override
  public void onShow()
  {
    super.onShow();
    EventTracker.trackEvent(getContext(), "V2_T3_17_011");
    if (!hasLoaded) {
      rootLayout.showDot();
    }
    startPolling();
  }
  
  public void updateHoldRatioVisibility(boolean visible)
  {
    // The panel is shown (0, VISIBLE) only when the security type passes isCategoryOne and the
    // caller asks for it. Otherwise it is GONE (8).
    if ((MarketUtils.isCategoryOne(securityType)) && (visible))
    {
      holdRatioLayout.setVisibility(0);
      return;
    }
    holdRatioLayout.setVisibility(8);
  }
  
  @Override
  public boolean isInactive()
  {
    // Direction -1 checks upward, so this is true while the content is scrolled away from the top.
    return scrollView.canScrollVertically(-1);
  }
  
  @Override
  public void onDestroy()
  {
    cancelPolling();
    super.onDestroy();
  }
  
  public void setStockInfo(SecurityBasicInfo info)
  {
    marketCode = info.marketCode;
    securityCode = info.securityCode;
    securityType = info.getSecurityType();
  }
  
  @Override
  public void onHide()
  {
    super.onHide();
    cancelPolling();
  }
  
  private void bindMoneyFlow(MoneyInfoResp.MoneyFlow moneyFlow)
  {
    todayFlowLayout.setData(moneyFlow);
  }
  
  private void bindMultiDayMoney(MoneyInfoResp.MultiDayMoney multiDayMoney)
  {
    bigOrderLayout.setData(multiDayMoney);
  }
  
  private void bindShortSell(MoneyInfoResp moneyInfo)
  {
    // Only a flag of exactly 1 shows and fills the panel. Any other value hides it as GONE.
    if (moneyInfo.getSupportShortSelling() == 1)
    {
      shortSellLayout.setVisibility(0);
      shortSellLayout.setData(moneyInfo);
      return;
    }
    shortSellLayout.setVisibility(8);
  }
  
  private void bindHgtRate(MoneyInfoResp.HgtRate hgtRate)
  {
    holdRatioLayout.setData(hgtRate);
  }
  
  private void bindMoneyInfo(MoneyInfoResp moneyInfo)
  {
    rootLayout.removeDot();
    // A successful response whose entity is null shows the empty state instead of binding the
    // panels.
    if (moneyInfo != null)
    {
      bindMoneyFlow(moneyInfo.getMoneyFlow());
      setFlowMinutes(moneyInfo.getMoneyMinutes());
      bindMultiDayMoney(moneyInfo.getMultiDayMoney());
      bindHgtRate(moneyInfo.getHgtRate());
      bindShortSell(moneyInfo);
      return;
    }
    showEmptyState();
  }
}
