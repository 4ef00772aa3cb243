/*
 * Launches the prepared chain of intents once navigation may continue; it is the callback an
 * interceptor receives, so nothing starts until proceed runs.
 */
package cn.belnorex.route.api;

import android.content.Context;
import android.content.Intent;

import java.util.List;

class ActivityStarter implements Interceptor.Callback {

    final RouteManager manager;
    final List intents;
    final Context context;

    ActivityStarter(RouteManager manager, List intents, Context context) {
        this.manager = manager;
        this.intents = intents;
        this.context = context;
    }

    @Override
    public void proceed() {
        // One intent uses startActivity, several go through startActivities in list order, and an
        // empty list launches nothing.
        if (intents.size() == 1) {
            context.startActivity((Intent) intents.get(0));
        } else if (intents.size() > 1) {
            context.startActivities((Intent[]) intents.toArray(new Intent[0]));
        }
    }

}
