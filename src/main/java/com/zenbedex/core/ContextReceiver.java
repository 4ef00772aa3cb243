package com.zenbedex.core;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * A broadcast receiver that keeps the context it was made with. Subclasses handle the broadcast in
 * onReceive; the owner registers and unregisters them.
 */
public abstract class ContextReceiver extends BroadcastReceiver {
    protected final Context context;

    public ContextReceiver(Context context) {
        this.context = context;
    }
}
