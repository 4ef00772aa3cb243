/*
 * Turns route paths into activity intents using a generated table that maps paths to classes, then
 * launches them. init loads the table and keeps the application context. RouteBuilder.go calls
 * navigate, which has buildIntent turn the builder chain into nested intents, each stored as an
 * extra of the one launched before it. navigate starts the first intent and each following one
 * that auto-proceeds, sometimes after an interceptor, and a launched activity later calls
 * resumeNext to start the rest. autoValue separately fills an object's fields through a helper
 * class that it finds by name and caches.
 */
package cn.belnorex.route.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RouteManager {

    @SuppressLint("StaticFieldLeak")
    private static final RouteManager INSTANCE = new RouteManager();
    /**
     * Maps a lowercase route path to the activity class it opens; only init fills it, so before
     * init every lookup fails and nothing is built.
     */
    private final Map<String, Class<?>> routeMap = new HashMap<>();
    /**
     * Caches one helper instance per helper class name, so reflection runs only on the first
     * autoValue call for each class.
     */
    private final Map<String, AutoValueHelper> helpers = new HashMap<>();
    /**
     * Application context set by init; the logger also reads it, and it is the launch context
     * whenever the caller is not an activity.
     */
    Context context;

    private RouteManager() {
    }

    public static RouteManager getInstance() {
        return INSTANCE;
    }

    public static void autoValue(Object object) {
        RouteLogger.info("RouteManager, object = " + object);
        // For an object of class com.x.Foo the helper looked up is com.x.Foo_$AutoValueHelper; if
        // that class is absent, the catch below only logs the failure.
        final String clzName = object.getClass().getCanonicalName() + "_$AutoValueHelper";
        AutoValueHelper helper = INSTANCE.helpers.get(clzName);
        try {
            if (helper == null) {
                Class<?> helperClz = Class.forName(clzName);
                helper = ((AutoValueHelper) helperClz.newInstance());
                INSTANCE.helpers.put(clzName, helper);
            }
            helper.autoValue(object);
        } catch (Exception e) {
            RouteLogger.error("when autoValue, error = " + Log.getStackTraceString(e));
        }
    }

    public void init(Context context) {
        // Stores the application context rather than the one passed in, so the singleton does not
        // hold an activity; init must run before navigate.
        this.context = context.getApplicationContext();

        //从路由表自动生成文件加载路由表
        try {
            RouteMapLoader loader = (RouteMapLoader) Class.forName("cn.belnorex.route._$RouteMapLoader").getConstructor().newInstance();
            // The table is cleared only after the loader is created, so if that class cannot be
            // found the previous table stays, while a throwing load() leaves it empty; the info
            // line below is logged either way.
            routeMap.clear();
            routeMap.putAll(loader.load());
        } catch (Exception e) {
            RouteLogger.error("when loading route map, error = " + Log.getStackTraceString(e));
        }
        RouteLogger.info("loading route map from generate file");
    }

    /**
     * 工厂方法
     *
     * @param path 要解析的路由路径
     */
    public static RouteBuilder route(String path) {
        return new RouteBuilder(path);
    }

    /**
     * 由 RouteBuilder.go() 调用
     *
     * @param context  触发跳转的界面mActivity实例，可以为空，若不是 Activity 则跳转将开启新栈
     * @param builder  路由构造器
     * @param callback 拦截路由跳转的回调，可以为空
     */
    public void navigate(Context context, RouteBuilder builder, Interceptor callback) {
        if (builder == null) return;
        try {
            Intent intent = buildIntent(builder);
            if (intent == null) return;

            final boolean isAyRoot;
            final Context ctx;
            // Any context that is not an activity, null included, falls back to the application
            // context, and then every intent in the chain gets FLAG_ACTIVITY_NEW_TASK, which
            // Android requires when starting an activity from outside an activity.
            if (context instanceof Activity) {
                isAyRoot = false;
                ctx = context;
            } else {
                isAyRoot = true;
                ctx = this.context;
            }

            final List intents = new ArrayList(3);

            //第一次跳转开启新栈
            if (isAyRoot) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intents.add(intent);
            //解析后续跳转目的地
            while (intent.getBooleanExtra("route_is_auto_proceed", true)) {
                intent = intent.getParcelableExtra("route_next_intent");
                if (intent == null) break;
                //如果是被外部界面触发的，则所有跳转都开启新栈
                if (isAyRoot) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents.add(intent);
            }

            // An interceptor is consulted only when a single intent is launched; a chain of two or
            // more skips it. The interceptor receives the lowercase route path and allows the
            // launch by calling proceed on the starter.
            ActivityStarter starter = new ActivityStarter(this, intents, ctx);
            //如果不设置下一个界面，即 intent 只有一个的情况，才需要进行路由跳转拦截
            if (callback == null || intents.size() != 1) starter.proceed();
            else {
                callback.intercept(((Intent) intents.get(0)).getStringExtra("route_path"), starter);
            }
        } catch (Exception e) {
            RouteLogger.error(Log.getStackTraceString(e));
        }
    }

    /**
     * 根据给定的路由，查询路由表，返回目标界面的 mActivity intent，支持多级跳转解析
     *
     * @return 目标界面的 mActivity intent，若出错返回 null
     */
    private Intent buildIntent(RouteBuilder routeBuilder) {
        // Only the starting builder's path is checked here. The loop walks from the builder go was
        // called on back through next, so route("/a").then("/b") visits /b first, then /a.
        if (routeBuilder == null || TextUtils.isEmpty(routeBuilder.path)) return null;
        try {
            //统一跳转过程
            final List intents = new ArrayList(3);
            while (routeBuilder != null) {
                Uri uri = Uri.parse(routeBuilder.path);

                String path = uri.getPath();
                if (TextUtils.isEmpty(path)) {
                    //如 aaaa://User1?abc=222 的uri解析，完整路径是在host下，path为null
                    path = uri.getHost();
                }

                // Lookup uses the lowercased path, so /User/Info and /user/info reach the same
                // entry.
                path = path.toLowerCase();

                //生成目标启动Intent
                Class<?> targetClz = routeMap.get(path);
                // An unknown path ends the walk but keeps the intents already built; if the first
                // path visited is unknown, the list stays empty and null is returned.
                if (targetClz == null) break;
                Intent targetIntent = new Intent(context, targetClz);
                targetIntent.putExtra("route_path", path);

                targetIntent.addFlags(routeBuilder.flags);
                Bundle extras = routeBuilder.extras;
                targetIntent.putExtras(extras);

                //解析Uri上携带的参数
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                // Query parameters are added after the builder extras, with lowercased keys, so
                // withString("Id","1") together with ?id=2 leaves the extra id as "2".
                for (String item : queryParameterNames) {
                    String value = uri.getQueryParameter(item);
                    targetIntent.putExtra(item.toLowerCase(), value);
                }

                intents.add(targetIntent);
                //向下一级探测视图
                routeBuilder = routeBuilder.next;
            }
            if (intents.isEmpty()) return null;

            // Nests each intent in the one launched before it: visits [/c, /b, /a] return the /a
            // intent, /a holds /b under route_next_intent, and /b holds /c.
            int len = intents.size();
            // the last intent at position 0
            Intent intent = (Intent) intents.get(len - 1);
            Intent parent = intent;
            for (int i = len - 2; i >= 0; i--) {
                parent.putExtra("route_next_intent", (Intent) intents.get(i));
                parent = (Intent) intents.get(i);
            }
            return intent;
        } catch (Exception e) {
            RouteLogger.error("when creating route intent, error = " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * 被路由跳转的界面在生命周期回调中手动调用
     *
     * @param activity 被路由跳转的界面mActivity实例
     * @return 是否触发过跳转
     */
    public boolean resumeNext(Activity activity) {
        if (activity == null) return false;

        //只需要从当前 Activity 的 intent 的下一级字段拿目标 intent
        //单独向下一级 proceed
        Intent intent = activity.getIntent().getParcelableExtra("route_next_intent");
        // Starts from the successor stored in this activity's own intent, whatever that activity's
        // auto-proceed flag was, so an activity that paused the chain can release it here.
        if (intent == null) return false;

        final List intents = new ArrayList(4);
        intents.add(intent);
        // Collects further successors while each allows auto-proceed, as navigate does, but adds
        // no FLAG_ACTIVITY_NEW_TASK because an activity performs the launch.
        while (intent.getBooleanExtra("route_is_auto_proceed", true)) {
            intent = intent.getParcelableExtra("route_next_intent");
            if (intent == null) break;
            intents.add(intent);
        }

        if (intents.size() == 1) {
            activity.startActivity((Intent) intents.get(0));
        } else if (intents.size() > 1) {
            activity.startActivities((Intent[]) intents.toArray(new Intent[0]));
        }
        // True means a successor existed and was started, not that the whole chain ran.
        return true;
    }

}
