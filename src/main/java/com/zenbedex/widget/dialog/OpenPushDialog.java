/*
 * Bottom-anchored, full-width prompt that asks the user to turn on notifications and is offered at
 * most once per stored flag. shouldShow sets the flag in the system_configure DiskCache on its
 * first call and returns true only if notifications are off. isDisplayed reads the same flag. The
 * open button launches the app settings, and both buttons dismiss through BaseDialog.
 */
package com.zenbedex.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import cn.belnorex.utils.android.permission.PermissionUtils;

import com.zenbedex.R;
import com.zenbedex.base.cache.DiskCache;

public class OpenPushDialog extends BaseDialog {

    public OpenPushDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_open_push);
        // The back key and outside touches do not close it; only its two buttons do.
        setCancelable(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.BOTTOM);

        findViewById(R.id.tv_open).setOnClickListener(v -> {
            PermissionUtils.INSTANCE.openAppSettings(getContext());
            dismiss();
        });

        findViewById(R.id.tv_refuse).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public boolean shouldShow() {
        DiskCache diskCache = DiskCache.get(getContext(), "system_configure", true);
        // The flag is written before the notification check, so every call after the first returns
        // false, even when the first found notifications already enabled.
        if (!isDisplayed(getContext())) {
            diskCache.putBoolean("is_push_dialog_displayed", true);
            return !NotificationManagerCompat.from(getContext()).areNotificationsEnabled();
        }

        return false;
    }

    public static boolean isDisplayed(Context context) {
        DiskCache diskCache = DiskCache.get(context, "system_configure", true);
        return diskCache.getBoolean("is_push_dialog_displayed", false);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getName() {
        return "OpenPushAlertDialog";
    }
}
