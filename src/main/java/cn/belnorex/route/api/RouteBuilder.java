package cn.belnorex.route.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class RouteBuilder {

    int flags = 0;
    final String path;
    final Bundle extras;
    /**
     * Points to the builder this one was created from by then(). It is null for the builder made
     * by route().
     */
    RouteBuilder next;

    private RouteBuilder(RouteBuilder parent, String path) {
        this.path = path;
        this.extras = new Bundle();
        this.next = parent;
    }

    /**
     * 链式调用设置页面参数
     *
     * @param key   参数键
     * @param value 参数值
     */
    public RouteBuilder withString(String key, String value) {
        // Keys are lower-cased to match the lower-cased query-parameter keys.
        extras.putString(key.toLowerCase(), value);
        return this;
    }

    /**
     * 链式调用设置页面参数
     *
     * @param key   参数键
     * @param value 参数值
     */
    public RouteBuilder withBoolean(String key, boolean value) {
        // Stored as the string "true" or "false", not as a boolean extra.
        extras.putString(key.toLowerCase(), String.valueOf(value));
        return this;
    }

    /**
     * 设置当前路由的下一个路由是否自动触发
     * 如 URI 路径是 /aa/b1/c1/d1，那么如果 /aa/b1 不自动触发 /aa/b1/c1，则 /aa/b1/c1/d1 （即 /aa/b1 的下一个路由）将不会触发
     *
     * @param value 是否自动触发下一个路由，默认是true
     */
    public RouteBuilder setAutoProceed(boolean value) {
        // This key is not lower-cased. RouteManager reads it and treats a missing value as true.
        extras.putBoolean("route_is_auto_proceed", value);
        return this;
    }

    /**
     * 链式调用设置 {@link Serializable} 页面参数
     */
    public RouteBuilder withSerializable(String key, Serializable value) {
        extras.putSerializable(key.toLowerCase(), value);
        return this;
    }

    /**
     * 链式调用设置 {@link Parcelable} 页面参数
     */
    public RouteBuilder withParcelable(String key, Parcelable value) {
        extras.putParcelable(key.toLowerCase(), value);
        return this;
    }

    /**
     * 由 RouteManager.route() 创建Builder
     *
     * @param path 路由路径
     */
    RouteBuilder(String path) {
        this.path = path;
        this.extras = new Bundle();
    }


    /**
     * 设置目标界面的Intent Flags
     */
    public RouteBuilder setFlags(int flags) {
        // Replaces any earlier flags instead of adding to them.
        this.flags = flags;
        return this;
    }

    /**
     * 创建后续的路由构造器，其下一级为当前路由
     */
    public RouteBuilder then(String nextRoute) {
        // go() must be called on the returned builder. Calling go() on an earlier builder ignores
        // every later then() step.
        return new RouteBuilder(this, nextRoute);
    }

    /**
     * 开始跳转
     *
     * @param context 触发跳转的界面mActivity实例，可以为空，若不是 Activity 则跳转将开启新栈
     */
    public void go(Context context, Interceptor interceptor) {
        RouteManager.getInstance().navigate(context, this, interceptor);
    }

    /**
     * 开始跳转，不拦截
     *
     * @param context 触发跳转的界面mActivity实例，可以为空，若不是 Activity 则跳转将开启新栈
     */
    public void go(Context context) {
        go(context, null);
    }

    /**
     * 开始跳转，跳转将开启新栈
     */
    public void go() {
        go((Context) null);
    }

}
