/*
 * Forwards each received broadcast to the owning activity's handleUserStatusError. BaseActivity
 * registers it for "user_status_error" only while resumed.
 */
package com.zenbedex.core.base;

import android.content.Context;
import android.content.Intent;

import com.zenbedex.core.ContextReceiver;

class UserStatusReceiver extends ContextReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleUserStatusError(intent);
    }

    UserStatusReceiver(BaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    final BaseActivity activity;
}
