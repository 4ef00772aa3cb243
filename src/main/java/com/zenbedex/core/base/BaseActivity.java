/*
 * Base for the app's activities. The final onCreate fixes the setup order: swipe-back support, the
 * loading dialog, the connectivity receiver and the orientation capture all come before the
 * subclass's initViews. Each register or page-track call in onCreate or onResume has its undo in
 * onDestroy or onPause. For activities first created in landscape, orientation is locked to
 * landscape while visible and released on pause, stop and destroy. A local "user_status_error"
 * broadcast, received only while resumed, goes to handleUserStatusError, which clears cookies or
 * shows one relogin dialog. Every Rx subscription added here is disposed when the activity is
 * destroyed.
 */
package com.zenbedex.core.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.ContextReceiver;
import com.zenbedex.helper.DialogHelper;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.http.HttpManager;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.util.ErrorCodes;
import com.zenbedex.middleware.util.LocaleUtils;
import com.zenbedex.ui.FragmentMainActivity;
import com.zenbedex.ui.SplashActivity;
import com.zenbedex.widget.dialog.NotifyDialog;
import com.zenbedex.widget.keyboard.KeyboardManager;
import com.zenbedex.widget.dialog2.LoadingDialog;
import com.zenbedex.widget.snackbar.TSnackbar;
import com.zenbedex.widget.swipeBackLayout.SwipeBackHelper;
import com.zenbedex.widget.swipeBackLayout.SwipeBackHost;
import com.zenbedex.widget.swipeBackLayout.SwipeBackLayout;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.DateUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseActivity extends FragmentActivity implements SwipeBackHost {
    /**
     * The disposables are disposed in onDestroy. Adding to a CompositeDisposable that is already
     * disposed disposes the new items at once, so late callbacks never run.
     */
    public void addDisposables2(Disposable... disposables) {
        this.disposables.addAll(disposables);
    }

    /**
     * Returns false, and relaunches the splash screen, when server info was never loaded, meaning
     * the activity is running without the normal startup path. SplashActivity is exempt, since
     * that is where the info gets loaded; without the exemption it would restart itself.
     */
    private boolean checkAppRecovered() {
        if (this instanceof SplashActivity) {
            return true;
        }

        if (AppConfigManager.getInstance().isServerInfoLoaded()) {
            return true;
        }

        LoggerFacade.verbose("the app has recovered exceptionally, we need to restart");
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so no other restored
        // activity can resume without config.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overrideTransition(AnimationType.FADE_IN_FADE_OUT);
        finish();
        return false;
    }

    /**
     * Reads the orientation recorded in onCreate. Before onCreate the field still holds its
     * portrait default, so this returns false.
     */
    private boolean isOriginallyLandscape() {
        if (this.originalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    private void setLandscape() {
        // Applied only on API 27 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setPortrait() {
        // Applied only on API 27 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Callers pass true when becoming visible (onCreate, onResume) and false when leaving
     * (onPause, onStop, onDestroy). Activities that started in portrait are never touched.
     */
    protected void fixOrientation(boolean flag) {
        if (!isOriginallyLandscape()) {
            return;
        }

        LoggerFacade.debug(className + " onFixOrientation isActivityVisible " + flag);
        if (flag) {
            setLandscape();
        } else {
            setPortrait();
        }
    }

    /**
     * Does nothing when no view has focus. Otherwise it forces the soft keyboard open for the
     * focused view.
     */
    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();

        if (v != null) {
            inputMethodManager.showSoftInputFromInputMethod(v.getWindowToken(), 0);
            inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    public void showToast(String toast, int duration) {
        SuperToast.showWithDuration(BaseApplication.getAppContext(), toast, duration);
    }

    /**
     * Wraps the base context with the configured app language before any resource is looked up, so
     * getString and layouts use that locale. Subclasses can change this through wrapContext.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(wrapContext(context));
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public abstract void initViews();

    public BaseActivity self() {
        return this;
    }

    public void showSnackbar(String s) {
        TSnackbar.make(this, s, TSnackbar.LENGTH_SHORT).show();
    }

    public void showMessage(String messageText) {
        showToast(messageText, Toast.LENGTH_SHORT);
    }

    /**
     * Created lazily. The fail type is read from getDisplayMode only on the first call, so an
     * override of getDisplayMode must not depend on state set later.
     */
    public PlaceholderViewSwitcher getHelper() {
        if (helper == null) {
            helper = new PlaceholderViewSwitcher();
            helper.setFailType(getDisplayMode());
        }
        return helper;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    public void finishAndHideKeyboard() {
        finish();
        hideKeyboard();
    }

    /**
     * Relies on inputMethodManager, which is assigned in onCreate, so it must not be called before
     * onCreate.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Uses the dialog built in onCreate. Cancel, unlike dismiss, also triggers the dialog's cancel
     * listener.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingDialog.show();
        } else {
            loadingDialog.cancel();
        }
    }

    /**
     * True only after onResume has passed the recovery check, and false again from onPause.
     */
    public boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Subclasses may return extra text for the onCreate log line. A null or empty value logs the
     * plain line.
     */
    public String getLogParam() {
        return null;
    }

    /**
     * Passed to the placeholder helper's setFailType the first time getHelper runs. Subclasses
     * override this to pick a different fail type.
     */
    public int getDisplayMode() {
        return 2;
    }

    /**
     * Final so that every activity keeps this order. orientation must be read before
     * fixOrientation(true). initViews runs last, so subclasses find swipeBackHelper, loadingDialog
     * and inputMethodManager already set; ShareActivity creates its share helper there.
     */
    @Override
    @SuppressLint({"HandlerLeak"})
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
        loadingDialog = new LoadingDialog(this);
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // Replaces the portrait default before fixOrientation reads it.
        originalOrientation = getResources().getConfiguration().orientation;
        LoggerFacade.debug(BaseActivity.this.className + " lifecycle onCreate get the originalOrientation : " + originalOrientation);
        fixOrientation(true);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        if (TextUtils.isEmpty(getLogParam())) {
            LoggerFacade.info(className + " lifecycle onCreate");
        } else {
            LoggerFacade.info(className + " lifecycle onCreate, additional param = {%s}", getLogParam());
        }
    }

    @Override
    protected void onDestroy() {
        LoggerFacade.info(className + " lifecycle onDestroy");
        // Releases the landscape lock before the activity goes away.
        fixOrientation(false);
        KeyboardManager.INSTANCE.finishKeyboardConnection(this);
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        // Runs after super.onDestroy, so pending share and logout subscriptions are cut off and
        // cannot reach a destroyed activity.
        disposables.dispose();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LoggerFacade.debug(className + " onLowMemory");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LoggerFacade.debug(className + " lifecycle onNewIntent");
    }

    @Override
    protected void onPause() {
        // Unregistered here and registered in onResume, so only the foreground activity reacts to
        // user status errors. This stops several stacked activities from each showing a dialog.
        BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{userStatusReceiver});
        fixOrientation(false);
        LoggerFacade.debug(className + " lifecycle onPause");
        resumed = false;
        // Page start and end are tracked only when a subclass has called setPageName.
        if (!TextUtils.isEmpty(pageName)) {
            EventTracker.trackPageEnd(pageName);
        }
        EventTracker.trackActivityPause(this, className);
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        swipeBackHelper.onPostCreate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LoggerFacade.debug(className + " lifecycle onRestart");
    }

    @Override
    protected void onResume() {
        // The receiver and the orientation lock are set before the recovery check. When the check
        // fails, they are undone by the following onPause, while resumed stays false and no
        // tracking happens.
        BaseApplication.registerLocalReceiverForActions(userStatusReceiver, new String[]{"user_status_error"});
        fixOrientation(true);
        super.onResume();
        if (!checkAppRecovered()) {
            return;
        }

        LoggerFacade.debug(className + " lifecycle onResume");
        EventTracker.trackActivityResume(this, className);
        if (!TextUtils.isEmpty(pageName)) {
            EventTracker.trackPageStart(pageName);
        }

        resumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LoggerFacade.debug(className + " lifecycle onStart");
    }

    @Override
    protected void onStop() {
        fixOrientation(false);
        super.onStop();
        LoggerFacade.debug(className + " lifecycle onStop");
    }

    /**
     * Rescales the activity's display metrics in place so the screen width equals 375 density
     * units. For example, 1080 px gives density 2.88 and densityDpi 460 (460.8 truncated).
     * scaledDensity keeps the app's font-scale ratio: 3.3 / 3.0 * 2.88 = 3.168.
     */
    @Deprecated
    protected void adaptScreenWidth() {
        DisplayMetrics metrics_app = getApplication().getResources().getDisplayMetrics();
        float density_app = metrics_app.density;
        float scaledDensity_app = metrics_app.scaledDensity;
        float density = getResources().getDisplayMetrics().widthPixels / 375.0F;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity_app / density_app * density;
        metrics.densityDpi = (int) (density * 160.0F);
    }

    @Deprecated
    protected void syncDisplayMetrics() {
        DisplayMetrics appDisplayMetrics = getApplication().getResources().getDisplayMetrics();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        displayMetrics.density = appDisplayMetrics.density;
        displayMetrics.scaledDensity = appDisplayMetrics.scaledDensity;
        displayMetrics.densityDpi = appDisplayMetrics.densityDpi;
    }

    /**
     * Takes effect only when called right after startActivity or finish, as with
     * overridePendingTransition itself.
     */
    public void overrideTransition(AnimationType animationType) {
        overridePendingTransition(animationType.getEnterAnim(), animationType.getExitAnim());
    }

    public void setGestureEnabled(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    protected Context wrapContext(Context context) {
        return LocaleUtils.applyLocaleContext(context, AppConfigManager.getInstance().getLanguage());
    }

    /**
     * A code of 0, which is also the value when the extra is missing, is ignored. Without a trade
     * login, only the cookies are cleared. kickOffDialogShowing drops repeat events while a logout
     * is still running. The remaining branches choose a dialog by error code, and every dialog
     * leads to restartForRelogin.
     */
    public void handleUserStatusError(Intent intent) {
        int code = intent.getIntExtra("code", 0);
        if (0 == code) {
            LoggerFacade.info("ignore user status error, code is %s", code);
            return;
        } else if (!UserAccountManager.isTradeLoggedIn()) {
            HttpManager.getService().clearCookies();
            LoggerFacade.info("just clear cookies, code is %s", code);
            return;
        }

        if (kickOffDialogShowing) {
            return;
        }
        String session = intent.getStringExtra("session");

        // Only applies when the event's session matches the stored mobile number, so a message
        // meant for another account is ignored.
        if (ErrorCodes.isLoginExpiredCode(code) && !TextUtils.isEmpty(session)) {
            if (!UserAccountManager.getMobile().equals(session)) {
                LoggerFacade.verbose("session not equal, ignore kick off message");
                return;
            }
            long loginTime = intent.getLongExtra("loginTime", 0L);
            int type = intent.getIntExtra("deviceType", -1);
            String lastLoginTime = "";
            // A loginTime of 0 means none was sent, and the dialog then gets an empty time string.
            // Otherwise the value is formatted as seconds.
            if (loginTime != 0L){
                lastLoginTime = DateUtils.formatSeconds(loginTime, "yyyy-MM-dd HH:mm", "");
            }
            String deviceType = getOsName(type);
            LoggerFacade.info("user status is kicked out of login, show kicked off error dialog");
            showDialogAsync(DialogHelper.showLogoutConfirmDialog(this, lastLoginTime, deviceType, view -> restartForRelogin(true)));
        } else if (ErrorCodes.isKickOffCode(code)) {
            // The session-expired dialog appears only when a trade session exists. The trade login
            // is cleared and the logout action is broadcast in either case.
            if (UserAccountManager.hasTradeSession()) {
                LoggerFacade.info("user status is trade login and ebc session invalid, show trade session expired dialog");
                showDialogIfNotShowing(DialogHelper.showSessionExpiredDialog(this, view -> restartForRelogin(false), view -> restartForRelogin(true)));
            }

            UserAccountManager.clearTradeLogin();

            BaseApplication.sendLocalAction("ebc_logout_event");
        } else {
            String message = ErrorMessageHelper.getErrorMessage(code);
            LoggerFacade.info("user status is other login session error, show login session expired dialog");
            showDialogAsync(DialogHelper.showSingleButtonDialog(this, message, view -> restartForRelogin(true)));
        }
    }

    /**
     * Sets the flag before the logout starts, so broadcasts that arrive meanwhile stop at the
     * kickOffDialogShowing check. The callback clears the flag and shows the dialog only once the
     * logout completes. The subscription is tracked, so destroying the activity cancels it.
     */
    private void showDialogAsync(NotifyDialog dialog) {
        kickOffDialogShowing = true;
        addDisposables2(UserApi.logoutWithCallback(() -> {
            kickOffDialogShowing = false;
            showDialogIfNotShowing(dialog);
            return null;
        }).subscribe());
    }

    /**
     * Shows at most one dialog at a time. A second dialog that arrives while the first is showing
     * is discarded, not queued.
     */
    private void showDialogIfNotShowing(NotifyDialog dialog2) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog2.show();
        dialog = dialog2;
    }

    /**
     * 重启后重新登录
     *
     * @param needRelogin 是否需要重新登录
     */
    private void restartForRelogin(Boolean needRelogin) {
        // CLEAR_TOP finishes every activity above the main screen. The needRelogin extra tells the
        // main screen whether to ask for login again; the session-expired dialog offers both
        // choices.
        Intent intent = new Intent(this, FragmentMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //已有实例时只走onNewIntent，不重新创建
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("needRelogin", needRelogin);
        startActivity(intent);
    }

    /**
     * Maps 1 to "iOS" and 2 to "Android". Any other value, including the -1 used when the extra is
     * missing, gives the localized "other" string.
     */
    private String getOsName(int type) {
        String deviceType = getString(com.zenbedex.R.string.other);
        if (1 == type) {
            deviceType = "iOS";
        } else if (2 == type) {
            deviceType = "Android";
        }
        return deviceType;
    }

    /**
     * Canonical name of the concrete subclass, used as the prefix of every log line. It is null
     * for anonymous subclasses.
     */
    protected String className = getClass().getCanonicalName();
    private boolean kickOffDialogShowing;
    private boolean resumed;
    private Dialog dialog;
    /**
     * Created with the activity, but it only receives broadcasts between onResume and onPause.
     */
    private final ContextReceiver userStatusReceiver = new UserStatusReceiver(this, this);
    private BroadcastReceiver networkReceiver;
    private PlaceholderViewSwitcher helper;
    private SwipeBackHelper swipeBackHelper;
    private LoadingDialog loadingDialog;
    private String pageName;
    private CompositeDisposable disposables;
    private InputMethodManager inputMethodManager;
    /**
     * The portrait default keeps fixOrientation a no-op until onCreate records the real
     * orientation.
     */
    private int originalOrientation = Configuration.ORIENTATION_PORTRAIT;

    {
        pageName = null;
        disposables = new CompositeDisposable();
        kickOffDialogShowing = false;
        // Holds a reference to this activity, so its toasts and broadcasts come from the activity
        // that registered it.
        networkReceiver = new NetworkChangeReceiver(this);
    }
}
