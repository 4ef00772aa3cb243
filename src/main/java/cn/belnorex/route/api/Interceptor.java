/*
 * Lets a caller check a route path, then continue by calling proceed.
 */
package cn.belnorex.route.api;

public interface Interceptor {
    void intercept(String path, Callback callback);

    interface Callback {
        void proceed();
    }
}
