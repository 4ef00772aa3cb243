/*
 * Ends a log upload for SettingAboutActivity: it shows a failure toast, or a success toast that
 * includes the returned message, and hides the activity's loading overlay in both cases.
 */
package com.zenbedex.ui.personal.setting;

import android.view.View;

import com.zenbedex.R;
import com.zenbedex.helper.LogUploadHelper;

class ReportUploadCallback implements LogUploadHelper.ReportListener {
    final SettingAboutActivity activity;

    ReportUploadCallback(SettingAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        activity.showMessage(activity.getResources().getString(R.string.upload_failed));
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String message) {
        activity.showMessage(activity.getResources().getString(R.string.upload_succeed, message));
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
