/*
 * Routes a request carried in the launch intent and then always finishes itself.
 * RouteManager.autoValue first fills url and routePath from the intent extras. "openApp" brings
 * the app forward: directly if it is visible, otherwise through the Splash route. "browser" opens
 * url in a viewer. Any other path is logged and ignored.
 */
package com.zenbedex.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;

import com.zenbedex.base.BaseApplication;

public class FilterPathActivity extends Activity {

    String url;
    String routePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the checks below; until then routePath and url are null, so nothing
        // would match.
        RouteManager.autoValue(this);
        if ("openApp".equalsIgnoreCase(routePath)) {
            //主界面在前台,直启主界面,否则先启动闪屏页,然后在进入主界面
            if (BaseApplication.isVisible()) {
                launchApp();
            } else {
                // autoProceed is off on the splash step and "mainPage" is chained after it, so the
                // main page opens only after splash finishes.
                RouteBuilder builder = RouteManager.route("Splash");
                builder.setAutoProceed(false);
                builder.then("mainPage").go();
            }
        } else if ("browser".equalsIgnoreCase(routePath)) {
            openInBrowser();
        } else {
            LoggerFacade.verbose("ignore unmatched path -> routePath = " + routePath);
        }
        finish();
    }

    private void openInBrowser() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception ex) {
            // Catches errors from opening the URL, such as no app handling ACTION_VIEW or a null
            // url failing in Uri.parse, so they are logged instead of crashing.
            LoggerFacade.error("error when opening system browser, error = %s", ex);
        }
    }

    private void launchApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.setPackage(null);
            // NEW_TASK with RESET_TASK_IF_NEEDED brings the app's existing task to the front
            // instead of stacking a new root on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
    }

}
