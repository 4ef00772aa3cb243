/*
 * About screen that shows the app version, opens the disclaimer protocol page and the developer
 * settings route, and uploads logs on request. The report click shows loadingLayout and starts the
 * upload. ReportUploadCallback reads loadingLayout directly and hides it again when the upload
 * finishes.
 */
package com.zenbedex.ui.personal.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteManager;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.buildinfo.BuildConfig;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.LogUploadHelper;
import com.zenbedex.middleware.http.config.AppUrlManager;
import com.zenbedex.middleware.http.info.DeviceInfo;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.protocol.ProtocolSignActivity;

public class SettingAboutActivity extends BaseActivity {
    /**
     * Package-private so ReportUploadCallback can hide it; it is assigned in initListeners before
     * the report listener that shows it.
     */
    RelativeLayout loadingLayout;
    private View developView;

    private void uploadReport() {
        // The upload takes the install channel, the log endpoint and the user id as a string; its
        // outcome arrives only through ReportUploadCallback.
        LogUploadHelper.uploadLog(this, DeviceInfo.getChannel(BaseApplication.getAppContext()),
                AppUrlManager.getInstance().getAppLogApiUrl(), UserAccountManager.getUinString(),
                new ReportUploadCallback(this));
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_settings_about);
        developView = findViewById(R.id.setting_develop);
        TextView versionName = findViewById(R.id.version_name);

        // Debug builds add the build number to the version label; other builds show the plain
        // version.
        versionName.setText(!BuildConfig.isDebug() ? "v1.2.0" : "v1.2.0(Build 710)");
        initListeners();
        setPageName("关于示例应用页面");
    }

    public void initListeners() {
        findViewById(R.id.settlement_layout).setOnClickListener((View v) -> {
            // 进入结算协议
            LoggerFacade.info("start to Read the disclaimer protocol");
            Intent intent = new Intent(this, ProtocolSignActivity.class);
            intent.putExtra("protocolType", "splash");
            intent.putExtra("protocolTitleEnable", true);
            intent.putExtra("close", true);
            startActivity(intent);

        });

        developView.setOnClickListener(view -> {
            RouteManager.route("DeveloperSetting").go(this);
            // The activity finishes after routing, so leaving developer settings does not come
            // back to this screen.
            this.finish();
        });
        loadingLayout = findViewById(R.id.rl_loading_content);
        findViewById(R.id.setting_report).setOnClickListener(view -> {
            LoggerFacade.info("setting_reporting");
            loadingLayout.setVisibility(View.VISIBLE);
            uploadReport();
        });
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, SettingAboutActivity.class));
    }

}
