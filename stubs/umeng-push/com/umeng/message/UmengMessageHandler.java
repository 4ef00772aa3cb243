// Stand-in for the Umeng push SDK, which no registry serves: the handler asked for the
// notification of each arriving message. The base builds none.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
