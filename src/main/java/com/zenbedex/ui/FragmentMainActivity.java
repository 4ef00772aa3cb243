/*
 * Hosts the five main tabs, switching between fragment instances that are created lazily and then
 * hidden or shown. The selected tab is kept in currentTabIndex and in the static currentTab name,
 * which can come from the intent's "tab" extra. initViews wires the radio group, receivers, config
 * and feature-switch fetches, security checks and app-state listener; onDestroy removes the
 * receivers and listener. Each resume refreshes CMS notices, masks, biometric binding and the
 * personal-tab badge. Most async work is registered through addDisposables2.
 */
package com.zenbedex.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentTransaction;

import cn.belnorex.appsecure.SecurityChecks;
import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.android.permission.PermissionHelper;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.lifecycle.ActivityLifecycleTracker;
import com.zenbedex.base.network.RxBus;
import com.zenbedex.base.simple.RxSafeObserver;
import com.zenbedex.core.MyApplication;
import com.zenbedex.core.base.BaseFragment;
import com.zenbedex.core.base.ShareActivity;
import com.zenbedex.feature.fido.FidoBiometrics;
import com.zenbedex.feature.fido.FidoBiometricsHelper;
import com.zenbedex.helper.AppSignatureChecker;
import com.zenbedex.helper.AppUpdateManager;
import com.zenbedex.helper.CmsNotificationHelper;
import com.zenbedex.helper.DialogHelper;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.MaskManager;
import com.zenbedex.helper.UsStockSubscriberDialog;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.misc.CMSNotificationResp;
import com.zenbedex.http.model.user.UinReq;
import com.zenbedex.jockey.JockeyWebView;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.cache.FeatureSwitchApplier;
import com.zenbedex.middleware.cache.PushMessageCache;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.util.LocaleUtils;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.MessageManager;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.middleware.manager.SpreadCalculator;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.information.InfoFragment;
import com.zenbedex.ui.market.tabview.MarketFragment;
import com.zenbedex.ui.personal.login.LoginFlow;
import com.zenbedex.ui.personal.tab.PersonalTabFragment;
import com.zenbedex.ui.portfolio.PortfolioFragment;
import com.zenbedex.ui.portfolio.model.IndexModel;
import com.zenbedex.ui.trade.tabview.TradeEntryFragment;
import com.zenbedex.widget.badgeView.BadgeRadioButton;
import com.zenbedex.widget.dialog.BaseDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;
import io.reactivex.Single;

import kotlin.Unit;

public class FragmentMainActivity extends ShareActivity {

    /**
     * Tab order here defines the indices used by tabFragments, selectTab and tabToButtonId; index
     * 0 is portfolio and 4 is personal.
     */
    public static final String[] tabNames = new String[]{"portfoliotab", "tradetab", "infotab", "marketstab", "metab"};
    private int currentTabIndex = 0;
    /**
     * Static, so the last selected tab name survives this activity being recreated within the same
     * process; findCurrentTabIndex falls back to it when no "tab" extra is given.
     */
    static String currentTab = "portfoliotab";
    private RadioGroup radioGroup;
    private BroadcastReceiver broadcastReceiver;
    /**
     * One slot per tab, filled the first time that tab is checked; a null slot means the fragment
     * has not been added yet.
     */
    private BaseFragment[] tabFragments = new BaseFragment[5];

    private long lastBackPressTime = 0;
    private ActivityLifecycleTracker.AppStateListener appStateListener;
    /**
     * Per-instance guard so the CMS notification dialog is shown at most once for this activity,
     * even though refreshCmsData runs on every resume.
     */
    private boolean notificationShown;
    /**
     * Static, so the app update check runs once per process, and only after server info has
     * loaded; if it has not loaded yet, a later initViews call retries.
     */
    private static boolean initialized = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to JockeyWebView so web pages that started an activity receive its
        // outcome.
        JockeyWebView.sendActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the three registrations made in initViews.
        LocaleUtils.unregisterLocaleReceiver(this);
        BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{broadcastReceiver});
        MyApplication.getLifecycleTracker().removeAppStateListener(appStateListener);
    }


    @Override
    public void initViews() {
        super.initViews();
        // Runs before setContentView so currentTabIndex already points at the requested tab when
        // radioGroup.check below fires the listener.
        restoreCurrentTab();
        if (!initialized && AppConfigManager.getInstance().isServerInfoLoaded()) {
            AppUpdateManager manager = new AppUpdateManager();
            manager.checkUpdate(this);
            initialized = true;
        }
        LocaleUtils.registerLocaleReceiver(this);
        setContentView(R.layout.activity_icbc_main);
        broadcastReceiver = new LanguageChangeReceiver(this, this);

        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // On each check: hide the current fragment, switch the index, lazily create the new tab's
        // fragment, then add it (tagged with its tab name) or show it. An unknown id leaves the
        // index unchanged, so the same fragment is hidden and shown again.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (tabFragments[currentTabIndex] != null) {
                tabFragments[currentTabIndex].setUserVisibleHint(false);
                transaction.hide(tabFragments[currentTabIndex]);
            }

            boolean addTransaction = false;
            switch (checkedId) {
                case R.id.btnPortfolio:
                    // Each tab logs its own tracking event key before switching.
                    EventTracker.track(self(), "V2_T1_01_001");
                    selectTab(0);
                    if (tabFragments[currentTabIndex] == null) {
                        addTransaction = true;
                        tabFragments[currentTabIndex] = PortfolioFragment.newInstance(null);
                    }
                    break;

                case R.id.btnTrade:
                    EventTracker.track(self(), "V2_T2_01_001");
                    selectTab(1);
                    if (tabFragments[currentTabIndex] == null) {
                        addTransaction = true;
                        tabFragments[currentTabIndex] = TradeEntryFragment.newInstance(null);
                    }
                    break;
                case R.id.btnInformation:
                    EventTracker.track(self(), "V2_T6_01_001");
                    selectTab(2);
                    if (tabFragments[currentTabIndex] == null) {
                        addTransaction = true;
                        tabFragments[currentTabIndex] = new InfoFragment();
                    }
                    break;
                case R.id.btnMarket:
                    EventTracker.track(self(), "V2_T3_01_001");
                    selectTab(3);
                    if (tabFragments[currentTabIndex] == null) {
                        addTransaction = true;
                        tabFragments[currentTabIndex] = MarketFragment.newInstance(null);
                    }
                    break;
                case R.id.btnPersonal:
                    EventTracker.track(self(), "V2_T4_01_001");
                    selectTab(4);
                    // Opening the personal tab hides its badge, which also clears the stored
                    // unread flag.
                    setBadgeVisible(checkedId, false);
                    if (tabFragments[currentTabIndex] == null) {
                        addTransaction = true;
                        tabFragments[currentTabIndex] = PersonalTabFragment.newInstance(null);
                    }
                    break;
                default:
                    break;
            }
            LoggerFacade.info("%s tab clicked", tabNames[currentTabIndex]);

            if (addTransaction) {
                transaction.add(R.id.id_content, tabFragments[currentTabIndex], tabNames[currentTabIndex]);
                // A new fragment is marked visible here; a reused one is only shown by the
                // transaction.
                tabFragments[currentTabIndex].setUserVisibleHint(true);
            } else {
                transaction.show(tabFragments[currentTabIndex]);
            }


            transaction.commit();
        });

        IntentFilter filter = new IntentFilter();
        // broadcastReceiver handles language changes and logout events; it is registered through
        // BaseApplication and removed the same way in onDestroy.
        filter.addAction("successModifyLanguage");
        filter.addAction("logout_event");
        BaseApplication.registerLocalReceiver(broadcastReceiver, filter);
        MaskManager.showMasks(this);

        // Checking the button fires the listener above, which creates and adds the first visible
        // fragment. For example, a "tab" extra of "marketstab" gives index 3 and btnMarket.
        radioGroup.check(tabToButtonId(currentTabIndex));

        disableGestureAndUpdateSpread();
        checkLoginStatus();
        ServerDataManager.getInstance().startConfigSync();

        // On failure or null data, the error code is logged and the feature switches are not
        // applied.
        addDisposables2(ServerDataManager.getInstance().fetchFeatureSwitch().subscribe(resp -> {
            if (!resp.isSuccess() || resp.getData() == null) {
                LoggerFacade.error("getFeatureSwitch failed, error code is %s", resp.getCode());
                return;
            }
            FeatureSwitchApplier.INSTANCE.applyFeatureSwitches(resp.getData());
        }, error -> LoggerFacade.error("getFeatureSwitch failed, error = %s", error)));

        checkDeviceSecurity();
        addDisposables2(FidoBiometrics.initSdk(this));
        // The listener is kept in a field so onDestroy can remove the same instance.
        appStateListener = new AppLifecycleListener(this);
        MyApplication.getLifecycleTracker().addAppStateListener(appStateListener);
    }

    public void disableGestureAndUpdateSpread() {
        setGestureEnabled(false);
        // The subscription is tied to this activity's disposables.
        addDisposables2(SpreadCalculator.updateQuoteSpread());
    }

    /**
     * Writes nothing and skips super, so no view or fragment state is put into the bundle for
     * recreation.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void checkDeviceSecurity() {
        // A failed signature check shows a message dialog whose button exits the app.
        if (AppSignatureChecker.isSignatureInvalid(this)) {
            DialogHelper.showMessageDialog(this, R.string.twice_signature_apk, false, v -> {
                exitApp();
            }).show();
        }

        // The emulator and root checks run on the io thread; a true result shows an exit dialog on
        // the main thread, and a failed check is only logged.
        addDisposables2(Single.fromCallable(() -> SecurityChecks.isEmulator() || SecurityChecks.isRooted())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isRoot -> {
                    if (isRoot) {
                        DialogHelper.showMessageDialog(this, R.string.run_in_root_or_simulator, false,
                                v -> exitApp()).show();
                    }
                }, error -> LoggerFacade.error("AppSecure detect emulator or root error, msg = %s", error.getMessage())));
    }

    /**
     * Skips the server check when there is no trade session.
     */
    final void checkLoginStatus() {
        if (!UserAccountManager.hasTradeSession()) {
            return;
        }

        addDisposables2(ProviderHolder.INSTANCE.getSsoProvider().checkAbnormity(new UinReq(UserAccountManager.getUinString()))
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    LoggerFacade.verbose("user login status check is abnormal, error = %s", throwable);
                    return new Data<>("");
                })
                .flatMapCompletable(resp -> {
                    if (resp.isSuccess()) {
                        return Completable.complete();
                    } else {
                        // A non-success response becomes an ActionException carrying the server
                        // code and message, so the error handler can branch on the code.
                        return Completable.error(new ActionException(resp.code, resp.error));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> LoggerFacade.info("user login status is normal"),
                        error -> {
                            LoggerFacade.error("user login status check is abnormal，error = %s", error);

                            // If the user is no longer logged in by the time the result arrives,
                            // nothing is shown.
                            if (!UserAccountManager.isTradeLoggedIn()) {
                                LoggerFacade.info("user not logged in,no need to show dialog");
                                return;
                            }

                            if (error instanceof ActionException) {
                                int errorCode = ((ActionException) error).getCode();
                                // Only code 2291 triggers logout and the abnormal-login dialog;
                                // other codes and other exceptions are just logged.
                                if (2291 == errorCode) {
                                    addDisposables2(UserApi.logout().subscribe());
                                    DialogHelper.showAbnormalLoginDialog(self()).enqueue();
                                }
                            }
                        })
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here; other keys return false without calling super.
            handleBackPress();
            return true;
        }
        return false;
    }

    private void handleBackPress() {
        // Two presses within 2000 ms exit. For example, with the last press at 0, a press at
        // 10,000 shows the toast and stores 10,000; a press at 11,500 (1,500 ms later) exits.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2_000) {
            SuperToast.showResId(BaseApplication.getAppContext(), R.string.exit_Process);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        MyApplication.exit();
    }

    private int findCurrentTabIndex() {
        // Refreshes currentTab from the intent's "tab" extra; without that extra the previous
        // static value is kept.
        RouteManager.autoValue(this);
        for (int i = 0; i < tabNames.length; i++) {
            if (tabNames[i].equals(currentTab)) {
                return i;
            }
        }
        // -1 means no tab name matched, including when currentTab is null.
        return -1;
    }

    /**
     * Only updates the index and name; the fragment is attached later, when the radio button is
     * checked.
     */
    private void restoreCurrentTab() {
        int index = findCurrentTabIndex();
        if (index >= 0) {
            selectTab(index);
        }
    }

    private void checkUserBinding() {
        // After the profile loads: if biometrics are enabled, the FIDO registration is removed and
        // the profile is fetched again before syncing the bio binding; otherwise it syncs
        // directly. The quote subscription dialog is offered in both cases.
        addDisposables2(UserApi.getUserProfileSafe(UserAccountManager.getUinString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.isSuccess()) {
                        if (UserAccountManager.isBioEnabled()) {
                            // The callback re-checks login because deregistration finishes
                            // asynchronously and the user may have logged out meanwhile.
                            addDisposables2(FidoBiometrics.deregister(self(), (x, y) -> {
                                if (UserAccountManager.isTradeLoggedIn()) {
                                    addDisposables2(UserApi.getUserProfileSafe(UserAccountManager.getUinString())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(r -> {
                                                if (r.isSuccess()) {
                                                    syncTouchIdBinding();
                                                } else {
                                                    ErrorMessageHelper.showErrorToast(r.code);
                                                }
                                            }));
                                }
                                // The callback's return value is not used here.
                                return null;
                            }));
                        } else {
                            syncTouchIdBinding();
                        }

                        if (UserAccountManager.isAStockQuoteEnabled()) {
                            UsStockSubscriberDialog.showSubscriberDialog(self());
                        }
                    } else {
                        ErrorMessageHelper.showErrorToast(resp.code);
                    }
                }));
    }

    private void refreshCmsData() {
        ServerDataManager.getInstance().fetchCmsNotification().subscribe(new RxSafeObserver<CMSNotificationResp>() {
            @Override
            public void onSafeError(Throwable e) {
                LoggerFacade.error(" error occurs when checking notification error = %s", e);
            }

            @Override
            public void onSafeNext(CMSNotificationResp resp) {
                if (CmsNotificationHelper.shouldShowNotification(resp)) {
                    // Once a dialog has been shown in this activity, later matching responses are
                    // ignored.
                    if (notificationShown) {
                        LoggerFacade.info("current notification has already been showed");
                        return;
                    }

                    BaseDialog dialog = DialogHelper.showNotificationDialog(self(), resp);
                    // The count is updated when the dialog's callback runs, not when it is
                    // enqueued.
                    dialog.setCallback(() -> {
                        LoggerFacade.info("show MR test notification dialog");
                        notificationShown = true;
                        DiskCache diskCache = DiskCache.open(BaseApplication.getAppContext(), "notification_cache");
                        // Show counts are stored per notification version in the
                        // "notification_cache" disk cache; for example, version 7 with a stored
                        // count of 2 becomes 3.
                        int showCount = diskCache.getInt(String.valueOf(resp.version), 0);
                        diskCache.putInt(String.valueOf(resp.version), showCount + 1);
                    });
                    dialog.enqueue();
                }
            }
        });

        // App config and personal icon refreshes run on every resume; only their success or
        // failure is logged.
        addDisposables2(ServerDataManager.getInstance().fetchAppConfigure()
                .subscribe(resp -> LoggerFacade.info("refresh cms data success")
                        , error -> LoggerFacade.verbose("refresh cms data fail" + error.toString())));

        addDisposables2(ServerDataManager.getInstance().refreshPersonalIcon());
    }

    private void postTabRefreshEvent() {
        // Called from selectTab before the index changes, so the IndexModel event is posted
        // whenever the previously selected tab was portfolio, including when portfolio is selected
        // again.
        if (currentTabIndex == 0) {//首页
            RxBus.getInstance().post(new IndexModel());
        }
    }

    private void syncTouchIdBinding() {
        // Only a bioReset value of 1 counts as bound; then bioUin is set to the current uin,
        // otherwise to 0.
        boolean isBound = UserAccountManager.getBioReset() == 1;
        if (isBound) {
            LoggerFacade.info("the user is bound touchid, cached bioUin");
            UserAccountManager.setBioUin(UserAccountManager.getUin());
        } else {
            LoggerFacade.info("the user is unbound touchid, reset bioUin");
            UserAccountManager.setBioUin(0);
        }
    }

    private void refreshPersonalBadge() {
        // Skipped while the personal tab is selected, since opening that tab hides its badge
        // anyway.
        if (tabToButtonId(currentTabIndex) != R.id.btnPersonal) {
            LoggerFacade.info("%s start to request message center data", FragmentMainActivity.class.getCanonicalName());

            addDisposables2(MessageManager.getInstance().requestMessageCenter(array -> {
                // The first true entry sets both push flags and stops the scan; the badge then
                // shows the unread flag, which may still be true from an earlier visit even if
                // every entry is false.
                for (int i = 0; i < array.size(); i++) {
                    if (array.get(array.keyAt(i))) {
                        PushMessageCache.setPushMessageRedFlag(PushMessageCache.getPushMessageUnreadKey(), true);
                        PushMessageCache.setPushMessageRedFlag(PushMessageCache.getPushMessageKey(), true);
                        break;
                    }
                }
            }).subscribe(() -> setBadgeVisible(R.id.btnPersonal, PushMessageCache.getPushMessageRedFlag(PushMessageCache.getPushMessageUnreadKey()))));
        }
    }

    private void clearBadge(@IdRes int id) {
        if (id == R.id.btnPersonal) {
            // Only the personal tab has a stored badge flag to clear.
            PushMessageCache.setPushMessageRedFlag(PushMessageCache.getPushMessageUnreadKey(), false);
        }
    }

    /**
     * Keeps currentTabIndex and the static currentTab name in step; index must be 0 to 4.
     */
    private void selectTab(int index) {
        postTabRefreshEvent();
        currentTabIndex = index;
        currentTab = tabNames[index];
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cleared first so that an intent without a "tab" extra gives -1 instead of reusing the
        // old name.
        currentTab = null;
        setIntent(intent);
        int index = findCurrentTabIndex();
        LoggerFacade.info("onNewIntent, new tab index=" + index);
        // If there is no requested tab, or it is already current, the state is just re-applied
        // without touching the radio group.
        if (index < 0 || index == currentTabIndex) {
            selectTab(currentTabIndex);
        } else {
            int id = tabToButtonId(index);
            RadioButton button = radioGroup.findViewById(id);
            if (button != null) {
                // Checking the button goes through the radio-group listener, which switches
                // fragments.
                button.setChecked(true);
            }
        }

        // Runs on every new intent, whether or not the tab changed.
        triggerNeedRelogin(getIntent());
    }

    private void triggerNeedRelogin(Intent intent) {
        // When biometrics are available, login starts only after READ_PHONE_STATE is granted, and
        // a denial is only logged; otherwise login starts at once with different flags.
        if (intent.getBooleanExtra("needRelogin", false)) {
            FidoBiometricsHelper.checkBiometricsAvailability(this, success -> {
                if (success) {
                    PermissionHelper.requestFromActivity(this, new String[]{Manifest.permission.READ_PHONE_STATE})
                            .observe(granted -> {
                                LoggerFacade.info("authenticate fido biometrics login requestPermissions for needRelogin succeed, permissions = %s",
                                        Manifest.permission.READ_PHONE_STATE);
                                LoginFlow.startLogin(this, true, null, false);
                                return Unit.INSTANCE;
                            }, denied -> {
                                LoggerFacade.error("authenticate fido biometrics login requestPermissions for needRelogin failed, permissions = %s",
                                        Manifest.permission.READ_PHONE_STATE);
                                return Unit.INSTANCE;
                            });
                } else {
                    LoginFlow.startLogin(this, false, null, true);
                }
                // The callback's return value is not used here.
                return null;
            });
        }
    }

    @Override
    protected void onPause() {
        //在此处理viewtpgerflagment的可见性
        super.onPause();
        // Manual visibility for the hide/show fragments: the current tab is marked hidden on pause
        // and visible again on resume.
        tabFragments[currentTabIndex].setUserVisibleHint(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabFragments[currentTabIndex].setUserVisibleHint(true);
        refreshCmsData();
        addDisposables2(MaskManager.fetchMaskData(this));
        // The binding check needs a trade login.
        if (UserAccountManager.isTradeLoggedIn()) {
            checkUserBinding();
        }

        refreshPersonalBadge();
    }

    private void setBadgeVisible(@IdRes int id, boolean show) {
        BadgeRadioButton button = (BadgeRadioButton) radioGroup.findViewById(id);
        // Hiding the badge also clears its stored flag, so a later refreshPersonalBadge does not
        // show it again unless new unread messages set it.
        button.setBadgeShown(show);
        if (!show) {
            clearBadge(id);
        }
    }

    /**
     * Index 0 and any unknown value both map to the portfolio button.
     */
    private int tabToButtonId(int selected) {
        switch (selected) {
            case 1:
                return R.id.btnTrade;
            case 2:
                return R.id.btnInformation;
            case 3:
                return R.id.btnMarket;
            case 4:
                return R.id.btnPersonal;
            default:
                return R.id.btnPortfolio;
        }
    }

}
