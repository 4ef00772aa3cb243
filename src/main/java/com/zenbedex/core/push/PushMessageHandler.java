/*
 * Builds the notification for every incoming push message. Along the way it parses the raw JSON
 * into PushRawMessage, and when the body's custom part has msgType "20001" it sends a local
 * "user_status_error" broadcast. That broadcast carries code 7012 with the device type, login time
 * and session. Whether parsing succeeds or not, the message is then shown through
 * buildNotification on the general channel.
 */
package com.zenbedex.core.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.util.JsonUtil;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class PushMessageHandler extends UmengMessageHandler {

    private Notification buildNotification(Context context, UMessage uMessage) {
        LoggerFacade.info("push create notification");
        // Channels exist only from Android 8.0, which requires one for every notification.
        // Creating the same ID again does not add a duplicate.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String notificationChannelName = context.getString(R.string.notification_channel_name_general);
            String notificationChannelId = "channel_id_general";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId,
                    notificationChannelName, importance);
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel ID must match the one created above, and older versions ignore it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_id_general");
        builder.setSmallIcon(R.drawable.ic_notification_small);
        builder.setContentTitle(uMessage.title);
        builder.setContentText(uMessage.text);
        builder.setTicker(uMessage.ticker);
        builder.setAutoCancel(true);
        return builder.build();
    }

    @Override
    public Notification getNotification(Context context, UMessage uMessage) {
        String rawJson = uMessage.getRaw().toString();

        LoggerFacade.info("receive push message, json = %s", rawJson);

        PushRawMessage pkg = JsonUtil.fromJson(rawJson, PushRawMessage.class);
        // Both the parsed package and its body may be null, and either case skips the broadcast.
        PushRawMessage.Custom customMsg = pkg != null && pkg.getBody() != null ?
                pkg.getBody().getCustom() : null;
        if (customMsg != null) {
            String actualMsgType = customMsg.getMsgType();
            if ("20001".equals(actualMsgType)) {
                Intent userStatusError = new Intent("user_status_error");
                userStatusError.putExtra("code", 7012);
                userStatusError.putExtra("deviceType",
                        NumberUtils.parseIntOr(customMsg.getDeviceType(), 0));
                userStatusError.putExtra("loginTime",
                        NumberUtils.parseLongOr(customMsg.getLoginTime(), 0L));
                userStatusError.putExtra("session", customMsg.getSession());
                BaseApplication.sendLocalBroadcast(userStatusError);
            }
        } else {
            LoggerFacade.info("umeng push custom is null");
        }
        // The notification is built whether or not the custom part was present.
        return buildNotification(context, uMessage);
    }
}
