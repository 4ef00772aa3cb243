/*
 * Contract for nine OkHttpClient variants, annotated @Singleton. DaggerOkHttpComponent backs each
 * getter with a provider memoized per component instance.
 */
package com.seldanix.network.di.component;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

@Singleton
public interface OkHttpComponent {

    OkHttpClient getOkHttpClient();

    OkHttpClient getLoggingClient();

    OkHttpClient getAuthClient();

    OkHttpClient getCacheClient();

    OkHttpClient getTimeoutClient();

    OkHttpClient getDispatcherClient();

    OkHttpClient getConnectionClient();

    OkHttpClient getProxyClient();

    OkHttpClient getRetryClient();
}
