/*
 * Starts push registration on a new thread so the caller is not blocked. The main process also
 * sets the sound mode, the click and message handlers, the notification count and the app-start
 * call first, while other processes only register. Each path uses its own callback, which logs the
 * result.
 */
package com.zenbedex.core.push;

import android.content.Context;

import com.umeng.message.PushAgent;

import io.reactivex.schedulers.Schedulers;

public class PushInitializer {

    public static void initInMainProcess(Context context) {
        final PushAgent pushAgent = PushAgent.getInstance(context);
        Schedulers.newThread().createWorker().schedule(() -> {
            // configure runs before register on the same worker, so the handlers are set before
            // registration begins.
            configure(pushAgent);
            pushAgent.register(new PushMainRegisterCallback());
        });
    }

    public static void initInOtherProcess(Context context) {
        final PushAgent pushAgent = PushAgent.getInstance(context);
        Schedulers.newThread().createWorker().schedule(() -> pushAgent.register(new PushOtherRegisterCallback()));
    }

    private static void configure(PushAgent pushAgent) {
        // notification sound mode flag
        pushAgent.setNotificationPlaySound(1);
        pushAgent.setNotificationClickHandler(new PushClickHandler());
        pushAgent.setMessageHandler(new PushMessageHandler());
        pushAgent.setDisplayNotificationNumber(10);
        pushAgent.onAppStart();
    }
}
