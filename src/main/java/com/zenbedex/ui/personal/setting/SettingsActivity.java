/*
 * Settings screen that shows and edits cache size, stock rise/fall colours, app language, the
 * notification hint, portfolio recommendation status, biometric login and logout, and hides
 * account rows according to login state. initViews binds the views, creates the two presenters,
 * fills the cache, colour and language labels, wires the listeners and applies login-dependent
 * visibility. onResume then refreshes the notification hint and the recommendation hint. Biometric
 * state moves through FidoBiometrics and UserAccountManager, and refreshTouchIdBinding resyncs the
 * switch after each register or deregister attempt. Logout goes through AccountInfoPresenter,
 * which reports back through the LogoutView methods at the end of the class.
 */
package com.zenbedex.ui.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.android.permission.PermissionHelper;
import cn.belnorex.utils.support.CacheUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.base.network.RxBus;
import com.zenbedex.core.base.AnimationType;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.feature.fido.FidoBiometrics;
import com.zenbedex.feature.fido.FidoBiometricsHelper;
import com.zenbedex.feature.fido.FidoDialogs;
import com.zenbedex.helper.DialogHelper;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.util.LocaleUtils;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.PortfolioRecommendSettingActivity;
import com.zenbedex.ui.personal.callback.LogoutView;
import com.zenbedex.ui.personal.login.LoginStatus;
import com.zenbedex.ui.personal.login.LoginStatusEvent;
import com.zenbedex.ui.personal.presenter.AccountInfoPresenter;
import com.zenbedex.ui.personal.streaming.StreamingApplyRecordActivity;
import com.zenbedex.ui.personal.streaming.StreamingProtocolConfirmActivity;
import com.zenbedex.ui.portfolio.presenter.RecommendStockPresenter;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.SwitchButton;
import com.zenbedex.widget.dialog.NotifyDialog;
import com.zenbedex.widget.dialog2.BottomChooseDialog;
import com.zenbedex.widget.graph.library.GraphLibrary;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;

import kotlin.Unit;

public class SettingsActivity extends BaseActivity implements LogoutView {
    private SwitchButton touchIdSwitch;
    private LinearLayout switchContainer;
    private View portfolioRecommendLayout;
    private TextView portfolioRecommendHint;
    private TextView exitButton;
    private TextView cacheSizeText;
    private TextView stockColorText;
    private TextView languageText;
    /**
     * Order matters: index 0 is red-up/green-down and index 1 is green-up/red-down, which the
     * colour dialog maps to setGreenUpRedDown(i == 1).
     */
    private String[] colorOptions;
    private String[] languageOptions;
    /**
     * Both dialogs are built on first use and then reused, so their items stay fixed for this
     * activity instance.
     */
    private BottomChooseDialog stockColorDialog;
    private BottomChooseDialog languageDialog;
    private View logoutContainer;
    private RecommendStockPresenter portfolioPresenter;
    private AccountInfoPresenter logoutPresenter;
    private FailedLoadingEmptyLayout loadingLayout;
    private TextView noticeHintText;
    private NotificationManagerCompat notificationManager;
    private RelativeLayout accountSecurityLayout;
    private RelativeLayout applyStreamingLayout;
    private RelativeLayout applicationRecordLayout;
    private View accountSettingView;
    private View touchIdSettingView;
    private View touchIdTipView;

    private void showClearCacheDialog() {
        // The sheet holds a single confirm item, so any click on it clears the caches.
        String[] items = {getString(R.string.confirm_to_clear_cache)};
        BottomChooseDialog.ChooseDialogBuilder builder = BottomChooseDialog.builder(this);
        builder.setItems(items);
        builder.setOnItemClickListener((adapterView, view, i, l) -> {
            LoggerFacade.info("click to clear cache");
            // Clears the app's disk cache and both Android cache directories, then recomputes the
            // label so it shows the cleared state.
            DiskCache.getInstance(getApplicationContext()).clear();
            CacheUtils.clearExternalCache(this);
            CacheUtils.clearInternalCache(this);
            refreshCacheSize();
        });
        builder.show();
    }

    /**
     * Shown instead of the clear sheet when both measured cache sizes are already zero.
     */
    private void showCacheClearedDialog() {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(getString(R.string.cache_has_been_cleared));
        builder.setPositiveButton(getString(R.string.sure), null);
        builder.setDismissOnFocusLost(false);
        builder.create(this).show();
    }

    private void showLogoutDialog() {
        String[] items = {getString(R.string.logout)};
        BottomChooseDialog.ChooseDialogBuilder builder = BottomChooseDialog.builder(this);
        builder.setTitleColor(ContextCompat.getColor(this, R.color.st_text_common_stock_red));
        builder.setItems(items);
        // Logout is the only item, so any click on the sheet starts it.
        builder.setOnItemClickListener((adapterView, view, i, l) -> {
            LoggerFacade.info("click to logout");
            logout();
        });
        builder.show();
    }

    private long getCacheSize() {
        // refreshCacheSize divides this value by 1000000 before adding the other cache size.
        return DiskCache.getInstance(getApplicationContext()).getSize();
    }

    private void hideTouchIdViews() {
        touchIdSettingView.setVisibility(View.GONE);
        touchIdTipView.setVisibility(View.GONE);
    }

    private void hideAccountViews() {
        accountSecurityLayout.setVisibility(View.GONE);
        accountSettingView.setVisibility(View.GONE);
        // Touch-ID rows count as account rows, so they are hidden along with the rest.
        hideTouchIdViews();
        logoutContainer.setVisibility(View.GONE);
        applyStreamingLayout.setVisibility(View.GONE);
        applicationRecordLayout.setVisibility(View.GONE);
    }

    private void showLanguageText() {
        // The cached locale is turned back into one of the codes written by toLanguageCode; any
        // other code is shown as simplified Chinese, the same default toLanguageCode uses.
        String language = LocaleUtils.localeToCode(LocaleUtils.getCachedLocale(AppConfigManager.getInstance().getLanguage()));
        switch (language) {
            case "zh-hans":
                languageText.setText(getString(R.string.simplified_chinese));
                break;
            case "zh-hant":
                languageText.setText(getString(R.string.complex_traditional));
                break;
            case "en":
                languageText.setText(getString(R.string.english));
                break;
            default:
                languageText.setText(getString(R.string.simplified_chinese));
                break;
        }
    }

    private void logout() {
        // showLoading shows the loading view. hideLoading hides it again.
        this.showLoading();
        // The presenter was built with this activity as its LogoutView, so its result comes back
        // through showLogoutTimes and hideLoading.
        this.addDisposables2(logoutPresenter.queryUserAccount());
    }


    private void refreshTouchIdBinding() {
        // Without a trade login no profile is queried, and the switch keeps its current state.
        if (!UserAccountManager.isTradeLoggedIn()) {
            return;
        }
        addDisposables2(
                UserApi.getUserProfileSafe(UserAccountManager.getUinString())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> {
                            if (data.isSuccess()) {
                                // The switch state comes from the cached bio-reset flag, not from
                                // the fetched profile; the response only decides between updating
                                // and showing an error toast.
                                boolean isOn = UserAccountManager.getBioReset() == 1;
                                if (isOn) {
                                    LoggerFacade.info("the user is bound touchid, cached bioUin");
                                    // When on, the current user id is cached as the biometric
                                    // user; when off, 0 is stored.
                                    UserAccountManager.setBioUin(UserAccountManager.getUin());

                                } else {
                                    LoggerFacade.info("the user is unbound touchid, reset bioUin");
                                    UserAccountManager.setBioUin(0);
                                }
                                // Sets the switch without firing its change event, so this refresh
                                // never starts a register or deregister flow.
                                touchIdSwitch.setCheckedImmediatelyNoEvent(isOn);
                            } else {
                                ErrorMessageHelper.showErrorToast(data.code);
                            }
                        })
        );
    }

    private void showColorStyleText() {
        if (AppConfigManager.getInstance().isGreenUpRedDown()) {
            stockColorText.setText(getString(R.string.green_up_red_down));
        } else {
            stockColorText.setText(getString(R.string.red_up_green_down));
        }
    }

    private void refreshTouchIdSetting() {
        // Three cases: a trade login with a session shows account rows as set below; a login
        // without a session hides the account rows; no login also hides the portfolio
        // recommendation row.
        boolean isLoggedIn = UserAccountManager.isTradeLoggedIn();
        boolean hasSession = UserAccountManager.hasTradeSession();
        if (isLoggedIn && hasSession) {
            // Touch-ID rows appear only when this debug flag is on and the network check reports
            // support; in every other case they stay hidden.
            if (DebugFlags.instance.isEnabled()) {
                addDisposables2(FidoBiometrics.checkNetSupport(this, supported -> {
                    if (supported) {
                        showTouchIdViews();
                        boolean isOn = UserAccountManager.getBioReset() == 1;
                        touchIdSwitch.setCheckedImmediatelyNoEvent(isOn);
                    } else {
                        hideTouchIdViews();
                    }
                    return null;
                }));
            } else {
                hideTouchIdViews();
            }
            // The streaming apply and record rows are offered only while the account is not yet
            // active.
            if (UserAccountManager.isAccountActive()) {
                applyStreamingLayout.setVisibility(View.GONE);
                applicationRecordLayout.setVisibility(View.GONE);
            } else {
                applyStreamingLayout.setVisibility(View.VISIBLE);
                applicationRecordLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (isLoggedIn) {
                hideAccountViews();
            } else {
                hideAccountViews();
                // Hiding this row also makes refreshPortfolioRecommend return early on resume, so
                // no recommendation query runs without a login.
                portfolioRecommendLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showCloseBiometricsDialog() {
        FidoDialogs.createDisableFingerprintDialog(this, view -> {
            // The overlay stays up until the deregister callback runs, whatever its result.
            setLoadingVisible(true);
            addDisposables2(FidoBiometrics.deregister(self(), (isSuccess, s) -> {
                setLoadingVisible(false);
                if (isSuccess) {
                    SuperToast.showResId(BaseApplication.getAppContext(), R.string.feature_closed);
                } else {
                    // The failure toast adds the message returned by deregister in brackets.
                    SuperToast.show(BaseApplication.getAppContext(), getString(R.string.close_fail) + "(" + s + ")");
                }
                // Runs after both outcomes, so the switch and the cached biometric user id are
                // refreshed from the profile call.
                refreshTouchIdBinding();
                return null;
            }));
        }).show();
    }

    private void showStockColorDialog() {
        // Built on first use; colorOptions is filled in initViews, so this must not run before
        // initViews.
        if (stockColorDialog == null) {
            BottomChooseDialog.ChooseDialogBuilder builder = BottomChooseDialog.builder(self());
            builder.setItems(colorOptions);
            builder.setTitle(getString(R.string.choose_stock_color));
            builder.setOnItemClickListener((adapterView, view, i, l) -> {
                LoggerFacade.info("choose %s", i == 1 ? "rise: green, fall: red" : "rise: red, fall: green");
                // Index 1 is the green-up entry in colorOptions; any other index selects red-up.
                AppConfigManager.getInstance().setGreenUpRedDown(i == 1);

                // The chart library gets the rebuilt colour map and the new direction flag so
                // charts follow the choice; the label is then updated from the saved setting.
                Map<String, Integer> colorMap = AppConfigManager.getInstance().buildColorMap("default_color", "up_color", "down_color");
                GraphLibrary.INSTANCE.setGreenUpRedDown(AppConfigManager.getInstance().isGreenUpRedDown());
                GraphLibrary.INSTANCE.setColorMap(colorMap);

                showColorStyleText();
            });
            stockColorDialog = builder.build();
        }
        stockColorDialog.show();
    }

    private void showLanguageDialog() {
        if (languageDialog == null) {
            // The option order must match toLanguageCode: 0 is traditional, 1 simplified, 2
            // English.
            languageOptions = new String[]{getString(R.string.complex_traditional), getString(R.string.simplified_chinese), getString(R.string.english)};
            BottomChooseDialog.ChooseDialogBuilder builder = BottomChooseDialog.builder(self());
            builder.setItems(languageOptions);
            builder.setTitle(getString(R.string.choose_language_style));
            builder.setOnItemClickListener((adapterView, view, i, l) -> {
                LoggerFacade.info("choose language = %s", languageOptions[i]);

                AppConfigManager.getInstance().setLanguage(this, toLanguageCode(i));
                GraphLibrary.INSTANCE.setEnglish(AppConfigManager.getInstance().isEnglish());

                // After the language change, the device token is registered again with the current
                // login state and user id.
                UserApi.registerDeviceToken(UserAccountManager.isTradeLoggedIn(), UserAccountManager.getUinString());
                // Starts this screen again and finishes the old one, so every string is loaded
                // again under the new language, using the language transition animation.
                startActivity(new Intent(this, SettingsActivity.class));
                this.overrideTransition(AnimationType.LANGUAGE_ACTION);
                this.finish();
            });
            languageDialog = builder.build();
        }
        languageDialog.show();
    }

    private String toLanguageCode(int index) {
        // Index 1 and any unexpected index fall through to simplified Chinese.
        switch (index) {

            case 0:
                return "zh-hant";
            case 2:
                return "en";
            default:
                return "zh-hans";
        }
    }

    private void showTouchIdViews() {
        touchIdSettingView.setVisibility(View.VISIBLE);
        touchIdTipView.setVisibility(View.VISIBLE);
    }

    private void refreshCacheSize() {
        CacheUtils.CacheSize uiCacheSize = CacheUtils.getCacheSize(this, "M");
        // Example: a DiskCache size of 3,400,000 becomes 3 after integer division; adding a UI
        // cache size of 2 and then 0.5 gives 5.5, and the int cast truncates that to 5, followed
        // by the unit text from getFormatLevel. The disk part loses its fraction before the sum.
        String totalCacheSizeText = (int) (getCacheSize() / 1000000L + uiCacheSize.getSize() + 0.5) + uiCacheSize.getFormatLevel();
        cacheSizeText.setText(totalCacheSizeText);
    }

    private void refreshPortfolioRecommend() {
        // Skips the query while the row is hidden, which refreshTouchIdSetting does when there is
        // no login.
        if (portfolioRecommendLayout.getVisibility() == View.GONE) {
            return;
        }
        SettingsActivity context = this;
        addDisposables2(portfolioPresenter.isRecommendEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                    context.showPortfolioRecommendHint(it);
                }));
    }

    private void showPortfolioRecommendHint(boolean it) {
        // Shows whether automatic recommendation is enabled, using the same not-open text as the
        // notification hint.
        portfolioRecommendHint.setText(it ? R.string.has_open : R.string.not_open_remind);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_settings);
        accountSecurityLayout = findViewById(R.id.accountSecurity);
        cacheSizeText = findViewById(R.id.setting_cache);
        exitButton = findViewById(R.id.exit_bt);
        stockColorText = findViewById(R.id.setting_show_color_content);
        languageText = findViewById(R.id.setting_language_content);
        accountSettingView = findViewById(R.id.account_setting);
        touchIdSettingView = findViewById(R.id.touchId_setting);
        touchIdTipView = findViewById(R.id.turn_on_touch_id_tip);
        touchIdSwitch = findViewById(R.id.touch_id_switch);
        switchContainer = findViewById(R.id.ll_container_switch);
        logoutContainer = findViewById(R.id.logout_container);
        portfolioRecommendLayout = findViewById(R.id.portfolio_recommend_layout);
        portfolioRecommendHint = findViewById(R.id.portfolio_recommend_hint);
        loadingLayout = findViewById(R.id.flel_settings_loading);
        loadingLayout.setLoadingView(R.layout.resources_layout_loading);
        applyStreamingLayout = findViewById(R.id.rl_apply_streaming);
        applicationRecordLayout = findViewById(R.id.rl_application_record);
        portfolioPresenter = new RecommendStockPresenter();
        // Passing this makes the activity the presenter's LogoutView for the logout flow.
        logoutPresenter = new AccountInfoPresenter(this);

        // The labels are filled from stored settings before any listener is attached.
        refreshCacheSize();
        showColorStyleText();
        showLanguageText();
        colorOptions = new String[]{getString(R.string.red_up_green_down), getString(R.string.green_up_red_down)};
        noticeHintText = findViewById(R.id.notice_hint);
        // onResume reads noticeHintText and notificationManager, so both are set here.
        this.notificationManager = NotificationManagerCompat.from(this);
        initListeners();
        // Runs after initListeners, so the visibility choices, including a hidden recommendation
        // row, are in place before the first onResume.
        refreshTouchIdSetting();
        setPageName("设置页面");
    }

    public void initListeners() {
        findViewById(R.id.about_layout).setOnClickListener(view -> SettingAboutActivity.start(self()));

        findViewById(R.id.setting_show_color).setOnClickListener(view -> showStockColorDialog());
        //语言显示
        findViewById(R.id.setting_language).setOnClickListener(view -> showLanguageDialog());
        //清除缓存
        findViewById(R.id.setting_clear_cache).setOnClickListener((View v) -> {
            CacheUtils.CacheSize uiCacheSize = CacheUtils.getCacheSize(this, "M");
            // Only the zero case is tested, so the two sizes need no common unit here.
            if (getCacheSize() + uiCacheSize.getSize() == 0) {
                showCacheClearedDialog();
            } else {
                showClearCacheDialog();
            }
        });
        //退出登录
        exitButton.setOnClickListener(view -> showLogoutDialog());
        accountSecurityLayout.setOnClickListener(view -> DialogHelper.showAccountChangeTipDialog(this).show());
        //消息通知页面
        findViewById(R.id.notification_layout).setOnClickListener(view -> SystemUtils.startActivityByClass(self(), NotificationSettingActivity.class));
        //组合自动推荐
        portfolioRecommendLayout.setOnClickListener(view -> PortfolioRecommendSettingActivity.start(self(), false));

        applyStreamingLayout.setOnClickListener(view -> StreamingProtocolConfirmActivity.start(this, false));
        applicationRecordLayout.setOnClickListener(view -> StreamingApplyRecordActivity.start(this));
        //touchid开关
        switchContainer.setOnClickListener(view -> {
            //动态申请权限
            String permission = "android.permission.READ_PHONE_STATE";
            // READ_PHONE_STATE must be granted before either biometric flow starts; if it is
            // denied, only an error is logged and the switch is left as it is.
            PermissionHelper.requestFromActivity(this, new String[]{permission})
                    .observe(permissions -> {
                        LoggerFacade.info("open biometrics requestPermissions succeed, permissions = %s", permission);
                        // The click does not flip the switch itself; its current value picks the
                        // flow, and the switch is updated later through refreshTouchIdBinding.
                        boolean isOn = touchIdSwitch.isChecked();
                        if (isOn) { //关闭生物识别
                            showCloseBiometricsDialog();
                        } else {//开启生物识别
                            // Turning on starts with FidoBiometricsHelper.checkDeviceSafety; its
                            // subscription is held by addDisposables2 like the others.
                            addDisposables2(FidoBiometricsHelper.checkDeviceSafety(this));
                        }
                        return Unit.INSTANCE;
                    }, permissions -> {
                        LoggerFacade.error("open biometrics requestPermissions failed, permissions = %s", permission);
                        return Unit.INSTANCE;
                    });
        });
        //除此之外的共同操作进行fido注册的动作
        addDisposables2(RxBus.getInstance().observe(LoginStatusEvent.class).subscribe(event -> {
            LoggerFacade.info("LoginNotifyModel receive succeed, status is " + event.getLoginVerifyStatus());
            // Every login status event reaches this handler, but only BIOMETRICS_2FA_FINISH
            // triggers work.
            if (event.getLoginVerifyStatus() == LoginStatus.BIOMETRICS_2FA_FINISH) {
                LoggerFacade.info("start to register fido biometrics login");
                setLoadingVisible(true);
                // Any existing registration is deregistered first; register runs whatever the
                // deregister result, and the loading overlay stays up until register reports back.
                addDisposables2(FidoBiometrics.deregister(self(), (isSuccess, s) -> {
                    addDisposables2(FidoBiometrics.register(this, (result, errorInfo) -> {
                        setLoadingVisible(false);
                        LoggerFacade.info("register fido biometrics login complete, registerResult is " + result);
                        if (result) {
                            SuperToast.showResId(BaseApplication.getAppContext(), R.string.open_successfully);
                        } else {
                            SuperToast.show(BaseApplication.getAppContext(), getString(R.string.open_failed) + "(" + errorInfo + ")");
                        }
                        // Resyncs the switch and the cached biometric user id after either
                        // outcome.
                        refreshTouchIdBinding();
                        return null;
                    }));
                    return null;
                }));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on each resume, so the hint clears once notifications are enabled in
        // system settings.
        if (notificationManager.areNotificationsEnabled()) {
            noticeHintText.setText("");
        } else {
            noticeHintText.setText(R.string.not_open_remind);
        }
        refreshPortfolioRecommend();
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    public void showLoading() {
        loadingLayout.showLoading();
    }


    @Override
    public void showLogoutTimes(String msg, String remaining) {
        // Confirming the dialog finishes this screen and then clears EventTracker.
        DialogHelper.showLogoutSuccessDialog(this, msg, remaining, view -> {
            this.finish();
            EventTracker.clear();
        }).show();
    }

    @Override
    public void hideLoading() {
        loadingLayout.hideLoading();
    }

}
