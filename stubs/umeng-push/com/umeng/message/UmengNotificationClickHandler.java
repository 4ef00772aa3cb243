// Stand-in for the Umeng push SDK, which no registry serves: the handler told when the user opens
// a notification whose action is the app's own. The base does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
