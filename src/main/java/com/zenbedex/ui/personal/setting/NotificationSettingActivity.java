/*
 * Lets the user switch a push-message subscription on or off by adding or deleting one tag through
 * the push service's tag manager, and shows a banner when the app's notifications are turned off
 * at system level. Each switch change runs the matching tag call inside a Single, moves the result
 * to the main thread, and sets the switch to the state that result implies. onResume reads the
 * tags again, so the switch is checked exactly when the tag is absent. The updatingSwitch flag is
 * shared by the listener and setSwitchChecked, so these programmatic updates are not treated as
 * user input.
 */
package com.zenbedex.ui.personal.setting;

import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.android.permission.PermissionUtils;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.widget.SwitchButton;
import com.umeng.message.PushAgent;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class NotificationSettingActivity extends BaseActivity {
    private final String tag = "tagA1";
    SwitchButton infoPushSwitch;
    /**
     * True only while setSwitchChecked is changing the switch; the listener returns early during
     * that window, so writing a result back never starts another tag call.
     */
    private boolean updatingSwitch;
    private NotificationManagerCompat notificationManager;
    private View remindBanner;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_notification);

        this.notificationManager = NotificationManagerCompat.from(this);
        remindBanner = findViewById(R.id.remind_banner);
        // Opens the app's system settings page, where notifications can be turned back on;
        // onResume checks again when the user returns and hides the banner.
        findViewById(R.id.to_open_notify).setOnClickListener(view -> {
            LoggerFacade.info("click to enter application system settings page");
            PermissionUtils.INSTANCE.openAppSettings(NotificationSettingActivity.this);
        });
        infoPushSwitch = findViewById(R.id.info_push_switch);
        infoPushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (updatingSwitch) {
                return;
            }
            // Checking the switch removes the tag: on success the switch stays checked, and on
            // failure setSwitchChecked(false) rolls it back.
            if (isChecked) {
                LoggerFacade.info("close info push");
                addDisposables2(
                        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                            PushAgent.getInstance(this).getTagManager().deleteTags((isSuccess, s) -> {
                                LoggerFacade.info("delete tag, tags = %s，result = %s", tag, s);
                                emitter.onSuccess(isSuccess);
                            }, tag);
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> {
                                    setSwitchChecked(aBoolean);
                                })
                );

            } else {
                LoggerFacade.info("open info push");
                // Unchecking adds the tag; the result is inverted, so success leaves the switch
                // unchecked and failure puts it back to checked.
                addDisposables2(
                        Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                            PushAgent.getInstance(this).getTagManager().addTags((b, s) -> {
                                LoggerFacade.info("add tag, tags = %s，result = %s", tag, s);
                                emitter.onSuccess(b);
                            }, tag);
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> {
                                    setSwitchChecked(!aBoolean);
                                })
                );

            }
        });
        setPageName("消息通知页面");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so the banner reflects changes made in system settings
        // while the page was in the background.
        if (notificationManager.areNotificationsEnabled()) {
            remindBanner.setVisibility(View.GONE);
        } else {
            remindBanner.setVisibility(View.VISIBLE);
        }
        addDisposables2(
                Single.create((SingleOnSubscribe<Boolean>) emitter -> {
                    PushAgent.getInstance(this).getTagManager().getTags((b, list) -> {
                        LoggerFacade.info("check the tag exists, tag = %s，isSuccess = %s, result = %s", tag, b, list);
                        // A null or empty list is read as "tag absent", which leaves the switch
                        // checked.
                        if (list == null || list.isEmpty()) {
                            emitter.onSuccess(false);
                        } else {
                            emitter.onSuccess(list.contains(tag));
                        }
                    });
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aBoolean -> {
                            setSwitchChecked(!aBoolean);
                        })
        );
    }

    /**
     * The finally block clears the flag even if setChecked throws; otherwise the listener would
     * ignore every later user toggle.
     */
    private void setSwitchChecked(boolean checked) {
        updatingSwitch = true;
        try {
            infoPushSwitch.setChecked(checked);
        } finally {
            updatingSwitch = false;
        }
    }
}
