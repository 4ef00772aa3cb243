/*
 * Hosts three trade frames (order entry, holdings, and an order frame) in a ViewPager behind a
 * TradeLockLayout. createContentView builds the hint popup, wires the pager listener and registers
 * the account-switch receiver, but it does not build the tabs. Each time the fragment becomes
 * visible, refreshContent builds the tabs once, unless the server is in maintenance, and then
 * requests margin scales for every margin account. The initialized flag, the badge receiver and
 * the adapter's frames live for one view only. onDestroyView unregisters the receivers, clears the
 * frames and resets the flag so the next view builds everything again.
 */
package com.zenbedex.ui.trade.tabview;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.core.base.BaseFragment;
import com.zenbedex.helper.CmsNotificationHelper;
import com.zenbedex.helper.TradeErrorMessageHelper;
import com.zenbedex.http.model.trade.MarginScaleReq;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.http.wrapper.TradeWrapper;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.widget.badgeView.BadgeDrawer;
import com.zenbedex.widget.badgeView.BadgeTextView;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;
import com.zenbedex.widget.popup.FramedPopupWindow;
import com.zenbedex.widget.trade.TradeLockLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TradeHasAccountFragment extends BaseFragment {
  /**
   * These keys are shared with BadgeReceiver, which reads the broadcast extras under them.
   */
  public static String EXTRA_DATA = "data";
  public static String EXTRA_UPDATE_BADGE_STOCK_CODE = "update_badge_stock_code";

  /**
   * Set only after initView succeeds and cleared in onDestroyView, so the tabs are built at most
   * once per view.
   */
  private boolean initialized = false;
  private boolean showBackButton;
  private int initialPage;
  private StockBaseModel stockModel;
  private BroadcastReceiver accountSwitchReceiver;
  private BroadcastReceiver badgeReceiver;
  private TradeLockLayout lockLayout;
  private CenterScaleIndicator pagerIndicator;

  /**
   * These fields stay package-private because BadgeReceiver and PageChangeTracker read them
   * directly.
   */
  FramedPopupWindow hintPopup;
  OrderEntryPage transactionTab;
  HoldingTabView positionTab;
  OrderNewFrame fundTab;

  ViewPager viewPager;
  private FramePagerAdapter pagerAdapter;
  BadgeTextView badgeView;

  /**
   * The arguments are stored in fields; initialPage and stockModel take effect only when initView
   * first builds the tabs.
   */
  public static TradeHasAccountFragment newInstance(boolean showBackButton, int initialPage, StockBaseModel stockModel) {
    TradeHasAccountFragment result = new TradeHasAccountFragment();
    result.showBackButton = showBackButton;
    result.initialPage = initialPage;
    result.stockModel = stockModel;
    return result;
  }

  @Override
  protected void createContentView(Bundle savedInstanceState) {
    inflateView(R.layout.fragment_trade_has_account);
    lockLayout = (TradeLockLayout) findView(R.id.lockLayout);
    lockLayout.setBackButtonVisible(showBackButton);
    // Tapping the lock layout, for example on the maintenance tip, retries the refresh.
    lockLayout.setOnClickListener(v -> refreshContent());
    lockLayout.showContent();

    hintPopup = new FramedPopupWindow(getActivity());
    // The popup closes only through its close button, the 2.5-second timer, or a status-0 badge
    // broadcast.
    hintPopup.setDismissOnTouchOutside(false);
    hintPopup.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
    hintPopup.setContentLayout(R.layout.trade_popup_layout);
    hintPopup.findViewCast(R.id.close).setOnClickListener(v -> hintPopup.dismiss());
    // Index 2 is the third frame, the one that carries the badge.
    hintPopup.findViewCast(R.id.order_hint_tv).setOnClickListener(view -> viewPager.setCurrentItem(2));

    viewPager = (ViewPager) findView(R.id.viewPager);
    viewPager.addOnPageChangeListener(new PageChangeTracker(this));
    findView(com.syvotec.ocrdemo.R.id.back).setOnClickListener(view -> getActivity().finish());

    pagerIndicator = (CenterScaleIndicator) findView(R.id.pagerIndicator);

    accountSwitchReceiver = new AccountSwitchReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("accountSwitch");
    // Registered once per view; the matching unregister is in onDestroyView.
    LocalBroadcastManager.getInstance(requireContext()).registerReceiver(accountSwitchReceiver, filter);
  }

  private void initView() {

    transactionTab = new OrderEntryPage(requireContext(), this.getString(R.string.transaction));
    transactionTab.setStock(this.stockModel);

    positionTab = new HoldingTabView(this, this.getString(R.string.position));
    fundTab = new OrderNewFrame(requireContext());

    // The list order sets the pager positions 0, 1 and 2. PageChangeTracker's event ids and the
    // badge on tab 2 depend on this order.
    ArrayList frames = new ArrayList<>();
    frames.add(transactionTab);
    frames.add(positionTab);
    frames.add(fundTab);

    this.pagerAdapter = new FramePagerAdapter(frames);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(this.initialPage);

    pagerIndicator.setViewPager(viewPager);
    findView(com.syvotec.ocrdemo.R.id.back).setVisibility(this.showBackButton ? View.VISIBLE : View.GONE);

    // This must come after setViewPager, because setupBadge reads tab 2's text view from the
    // indicator.
    setupBadge();
  }

  final void hideHintPopupLater() {
    // The timer result is delivered on the main thread, since it touches the popup, and is tracked
    // with the fragment's other disposables.
    addDisposables(Observable.timer(2500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
      hintPopup.dismiss();
    }));
  }

  /**
   * Needs the tabs to exist; transactionTab stays null until the first refresh outside
   * maintenance.
   */
  public void showStock(StockBaseModel stock) {
    transactionTab.setStock(stock);
    viewPager.setCurrentItem(0);
  }

  /**
   * In maintenance only the tip is shown and no tabs are built. Otherwise tabs are built once per view, and
   * every refresh shows the current frame and refetches margin scales.
   */
  private void refreshContent() {
    if (ServerDataManager.getInstance().isMaintenance()) {
      lockLayout.showMaintenance(CmsNotificationHelper.getMaintenanceTip());
    } else {
      if (!initialized) {
        this.initView();
        initialized = true;
      }
      // This runs on every visible refresh, not just the first, to pair with hideCurrentFrame in
      // onUserInvisible.
      pagerAdapter.showCurrentFrame();
      lockLayout.hide();
      updateMarginScales();
    }
  }

  private void setupBadge() {
    TextView target = pagerIndicator.getTabTextView(2);
    // The measured width of the tab's label is passed to the badge view along with the label
    // itself.
    int textWidth = (int) target.getPaint().measureText(target.getText().toString());
    badgeView = new BadgeTextView(getActivity(), textWidth, 0);
    badgeView.setTargetView(target);
    BadgeDrawer drawer = badgeView.setBadgeNumber(0);
    drawer.setOffsetY(DensityUtil.dp2px(10.0f));
    drawer.setOffsetX(DensityUtil.dp2px(10.0f));
    badgeView.setTextView(target);
    DiskCache preference = DiskCache.getInstance(BaseApplication.getAppContext());
    // Brings back a badge that BadgeReceiver stored as 1 before the view was rebuilt.
    if (preference.getInt("badge_key", 0) == 1) {
      badgeView.setBadgeVisible(true);
    }
    // The null check stops a second registration if setupBadge runs again in the same view;
    // onDestroyView clears the field.
    if (badgeReceiver == null) {
      badgeReceiver = new BadgeReceiver(this, getActivity(), preference);
      IntentFilter filter = new IntentFilter();
      filter.addAction("badgeView");
      LocalBroadcastManager.getInstance(requireContext()).registerReceiver(badgeReceiver, filter);
    }
  }

  private void updateMarginScales() {
    // Non-margin accounts are skipped. Each margin account gets its own request, and each response
    // is handled on its own.
    for (String accountId : UserAccountManager.getTradableAccountIds()) {
      if (AccountHelper.isMarginAccount(accountId)) {
        this.fetchMarginScale(accountId);
      }
    }
  }

  private void fetchMarginScale(String accountId) {
    LoggerFacade.info("start to update per securities account margin info");
    MarginScaleReq request = new MarginScaleReq(UserAccountManager.getEbcClientId(), UserAccountManager.getAccountCode(accountId));
    // On success the scale is stored before both tabs refresh, so they read the new value. On
    // failure the server's code and message are logged and shown.
    addDisposables(TradeWrapper.queryMarginScale(request).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
      if (resp.isStrictSuccess()) {
        LoggerFacade.info("query margin scale info is succeed");
        AccountHelper.updateMarginScale(accountId, resp.getData().getData().getMvMonitorGroup());
        this.positionTab.refreshAccountSwitch();
        this.transactionTab.refreshAccountSwitch();
      } else {
        LoggerFacade.error("query margin scale info is failed, errorCode = %s, errorMsg = %s", resp.getCode(), resp.getMsg());
        TradeErrorMessageHelper.showError(requireContext(), resp.getCode(), resp.getMsg());
      }
    }));
  }

  @Override
  public void onUserVisible() {
    super.onUserVisible();
    this.refreshContent();
  }

  @Override
  public void onUserInvisible() {
    super.onUserInvisible();
    // The adapter is null if the tabs were never built, for example when every refresh so far hit
    // maintenance.
    if (pagerAdapter != null) {
      pagerAdapter.hideCurrentFrame();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(accountSwitchReceiver);
    LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(badgeReceiver);
    badgeReceiver = null;
    if (pagerAdapter != null) {
      pagerAdapter.clearFrames();
    }
    // Cleared so the next onUserVisible builds fresh tabs for the new view.
    initialized = false;
  }
}
