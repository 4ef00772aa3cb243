/*
 * Message center screen: a list of message categories plus a banner that appears while system
 * notifications are turned off for the app. The category list is built once, when the views are
 * created. Each time the screen resumes, the banner is checked again and the list is refreshed
 * right away from what the adapter already holds. It is refreshed again once MessageManager
 * finishes requesting fresh message center data.
 */
package com.zenbedex.ui.personal;

import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.android.permission.PermissionUtils;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.middleware.manager.MessageManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.personal.adapter.MessageCenterAdapter;
import com.zenbedex.ui.personal.adapter.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    private NotificationManagerCompat notificationManager;
    private View remindBanner;
    private MessageCenterAdapter adapter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_message);
        setPageName("消息中心");
        notificationManager = NotificationManagerCompat.from(this);

        remindBanner = findViewById(R.id.remind_banner);
        // The settings shortcut relies on onResume: when the user comes back from the system
        // settings page, the banner's visibility is worked out again.
        findViewById(R.id.to_open_notify).setOnClickListener((v) -> {
            LoggerFacade.info("click to enter application system settings page");
            PermissionUtils.INSTANCE.openAppSettings(this);
        });

        //init entrances
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new MessageCenterAdapter(buildMessageItems());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The numbers and route names match the types that MessageListActivity parses: 1 system, 5
     * safety, 4 activity, 3 quote. The safety entry depends on trade login at build time, and the
     * list is not rebuilt on resume.
     */
    private List<MessageModel> buildMessageItems() {
        List<MessageModel> models = new ArrayList<>();
        models.add(new MessageModel(1, R.string.system_message, R.string.no_system_message, R.drawable.volume, "systemmessage"));
        boolean isTradeLogin = UserAccountManager.isTradeLoggedIn();
        if (isTradeLogin) {
            models.add(new MessageModel(5, R.string.safety_alert, R.string.no_safety_reminder, R.drawable.safe_icon, "safetymessage"));
        }
        models.add(new MessageModel(4, R.string.activity_message, R.string.no_activity_message, R.drawable.activity_icon, "activitymessage"));
        models.add(new MessageModel(3, R.string.quote_message, R.string.no_quote_message, R.drawable.quote_message_icon, "quotemessage"));
        return models;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (notificationManager.areNotificationsEnabled()) {
            remindBanner.setVisibility(View.GONE);
        } else {
            remindBanner.setVisibility(View.VISIBLE);
        }
        // Refreshing before the request shows the adapter's current state without waiting for the
        // network.
        refreshAdapter();

        LoggerFacade.info("%s start to request message center data", MessageCenterActivity.class.getCanonicalName());
        addDisposables2(MessageManager.getInstance()
                .requestMessageCenter(null)
                .subscribe(this::refreshAdapter));

    }

    private void refreshAdapter() {
        adapter.refreshChangedItems();
    }
}
