/*
 * Callbacks that SplashAdManager uses to drive the splash screen; SplashActivity implements them.
 */
package com.zenbedex.ui;

import com.zenbedex.http.model.misc.SplashResponseDataResp;

public interface SplashContract {

    void navigateToProtocol();

    void navigateToHome();

    void showAd(final SplashResponseDataResp.DataBean adData);

    void showError(String errorText);
}
