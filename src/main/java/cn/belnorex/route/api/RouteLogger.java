/*
 * Sends route log messages as local broadcasts through the application context held by the route
 * manager, flagging each one as error or info so a registered receiver can tell them apart.
 */
package cn.belnorex.route.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class RouteLogger {

    public static void error(String msg) {
        dispatch(true, msg);
    }

    public static void info(String msg) {
        dispatch(false, msg);
    }

    private static void dispatch(boolean isError, String msg) {
        Context context = RouteManager.getInstance().context;
        // Until init stores a context, messages only reach the system log as warnings.
        if (context == null) {
            Log.w("RouteLog", "context is null, ignore msg = " + msg);
            return;
        }

        Intent intent = new Intent("route_action")
                .putExtra("route_extra_is_error", isError)
                .putExtra("route_extra_msg", msg);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
