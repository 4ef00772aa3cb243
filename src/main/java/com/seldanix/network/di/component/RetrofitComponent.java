/*
 * Exposes a Retrofit instance and an OkHttpClient from one component.
 */
package com.seldanix.network.di.component;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 非单例
 */
public interface RetrofitComponent {

    Retrofit getRetrofit();

    OkHttpClient getOkHttpClient();
}
