/*
 * Launch screen that checks the APK signature and then hands control to SplashAdManager, which
 * calls back through SplashContract. showAd shows a cached ad with a SplashCountdownTimer. When
 * the timer ends or the skip button is tapped, skipAd asks the manager to navigate, and the
 * manager later calls navigateToHome or navigateToProtocol. A tap on the ad instead routes to the
 * ad's link and finishes. With a bad signature only an exit dialog appears and nothing else
 * starts.
 */
package com.zenbedex.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.utils.file.CacheFileUtils;

import com.zenbedex.R;
import com.zenbedex.core.MyApplication;
import com.zenbedex.core.base.AnimationType;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.AppSignatureChecker;
import com.zenbedex.helper.DialogHelper;
import com.zenbedex.http.model.misc.SplashResponseDataResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.util.LocaleUtils;
import com.zenbedex.ui.protocol.ProtocolSignActivity;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.widget.graph.library.GraphLibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>
 * 开屏页
 * <p>
 */

public class SplashActivity extends BaseActivity implements SplashContract {

    /**
     * Package-private so that SplashCountdownTimer can write the remaining seconds into it.
     */
    TextView countdownText;
    private ImageView adImage;
    private ImageView copyrightImage;
    private SplashAdManager presenter;
    /**
     * False after a failed signature check, in which case onResume does nothing.
     */
    private boolean signatureValid;

    private boolean checkSignature() {
        // On an invalid signature the dialog cannot be cancelled, and its button exits the app.
        if (AppSignatureChecker.isSignatureInvalid(SplashActivity.this)) {
            DialogHelper.showMessageDialog(SplashActivity.this, R.string.twice_signature_apk, false,
                    v -> MyApplication.exitApp()).show();
            return false;
        }
        return true;
    }

    final void skipAd() {
        adImage.setVisibility(View.GONE);
        copyrightImage.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        // Passes whether the activity is resumed: if it is, the manager navigates now; if not,
        // navigation waits for onResume.
        presenter.setPaused(isActivityResumed());
    }


    @Override
    public void initViews() {
        setContentView(R.layout.portfolio_splash_activity);
        setGestureEnabled(false);

        adImage = findViewById(R.id.advertise_pic);
        copyrightImage = findViewById(R.id.iv_icbca_bottom_copyright);
        countdownText = findViewById(R.id.time_left);

        presenter = new SplashAdManager(this);

        // The check runs before the manager starts, so a bad signature stops all startup work,
        // including domain resolution and ad loading.
        signatureValid = checkSignature();

        if (!signatureValid) return;

        presenter.start();

        setPageName("启动页面");

        // A "system" language setting is replaced with the code of the locale cached for it, and
        // the chart library's English flag is set from the result.
        if ("system".equals(AppConfigManager.getInstance().getLanguage())) {
            String languageLocale = AppConfigManager.getInstance().getLanguage();
            LoggerFacade.info("set language locale, languageLocale = %s", languageLocale);
            AppConfigManager.getInstance().setLanguage(this, LocaleUtils.localeToCode(LocaleUtils.getCachedLocale(languageLocale)));
            GraphLibrary.INSTANCE.getConfig().setEnglish(AppConfigManager.getInstance().isEnglish());
        }


    }

    @Override
    public void handleUserStatusError(Intent intent) {

    }


    @Override
    public void navigateToHome() {
        finish();
        // When resumeNext returns false there is no pending route, so the main activity opens with
        // a fade transition.
        if (!RouteManager.getInstance().resumeNext(SplashActivity.this)) {
            SystemUtils.startActivityWithBundle(SplashActivity.this, FragmentMainActivity.class, null);
            overrideTransition(AnimationType.FADE_IN_FADE_OUT);
        }

    }


    @Override
    public void navigateToProtocol() {
        // The splash finishes right after the launch, so Back from the protocol page does not
        // return here.
        Intent intent = new Intent(this, ProtocolSignActivity.class);
        intent.putExtra("protocolType", "splash");
        intent.putExtra("protocolTitleEnable", true);
        intent.putExtra("record", true);
        startActivity(intent);
        finish();
        overrideTransition(AnimationType.FADE_IN_FADE_OUT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the process at once, so the super call below is not reached for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoggerFacade.info("exit app");
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!signatureValid) return;

        // Completes a navigation that skipAd put off while the activity was not resumed.
        presenter.resumePendingShow();
    }

    @Override
    public void showAd(final SplashResponseDataResp.DataBean adData) {
        // The ad's md5 also names its cache file, which is the file SplashAdManager downloads and
        // checks.
        final String adImagePath = adData.md5;

        // 开始计时
        final SplashCountdownTimer countDownTimer = new SplashCountdownTimer(this, adData.duration * 1000, 200, adData);
        // duration is in seconds: a value of 5 gives a 5000 ms countdown that ticks every 200 ms,
        // and the timer starts before the image is decoded.
        countDownTimer.start();
        adImage.setVisibility(View.VISIBLE);
        copyrightImage.setVisibility(View.VISIBLE);
        countdownText.setVisibility(View.VISIBLE);
        File cacheFile = CacheFileUtils.getFile(this, adImagePath);
        // A missing or unreadable file gives a null bitmap, which leaves the image view empty
        // while the countdown still runs.
        Bitmap bm = decodeBitmap(cacheFile);

        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImage.setImageBitmap(bm);
        copyrightImage.setImageResource(R.drawable.icbca_advertising_copyright);

        adImage.setOnClickListener(v -> {
            LoggerFacade.info("click ad, ad's id = " + adData.id + ",skip url = " + adData.clickLink);
            String skipUrl = adData.clickLink;
            // An ad with an empty click link does nothing on tap; otherwise the tap is tracked,
            // routed, and the splash finishes.
            if (!TextUtils.isEmpty(skipUrl)) {
                EventTracker.track(SplashActivity.this, "V2_T5_08_001", "id", adData.id);
                // Links with the "yfficbca:" scheme are app routes appended after mainPage; any
                // other link opens in the WebView route as its "url" string.
                if (skipUrl.startsWith("yfficbca:")) {
                    RouteBuilder route = RouteManager.route("mainPage").then(skipUrl);
                    route.go();
                }else {
                    RouteBuilder route = RouteManager.route("mainPage").then("WebView");
                    route.withString("url", skipUrl);
                    route.go();
                }
                finish();
            }

        });

        countdownText.setOnClickListener(v -> {
            LoggerFacade.info("click skip ad btn, can skip = " + adData.canSkip());
            // If the ad cannot be skipped the tap is ignored, and the timer's onFinish does the
            // skip instead.
            if (adData.canSkip()) {
                countDownTimer.cancel();
                skipAd();
            }
        });
    }

    @Override
    public void showError(String errorText) {
        showMessage(errorText);
    }

    private Bitmap decodeBitmap(File file) {
        // Returns null when the file is missing or reading fails; both cases are only logged.
        Bitmap bitmap = null;
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (FileNotFoundException exception) {
            LoggerFacade.warn("not found this file when loading bitmap, file path = %s, error = %s", file, exception);
        } catch (IOException exception) {
            LoggerFacade.error(exception);
        }
        return bitmap;
    }

}
