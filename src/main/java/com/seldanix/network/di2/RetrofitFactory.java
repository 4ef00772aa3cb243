/*
 * Supplies a Retrofit instance by gathering a converter factory, a call adapter factory and an
 * OkHttpClient from three providers and passing them to RetrofitModule.createRetrofit, which adds
 * the module's base URL. Nothing is cached, so every get() queries all three providers and builds
 * a new Retrofit.
 */
package com.seldanix.network.di2;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final RetrofitModule module;
  private final Provider<Converter.Factory> converterFactoryProvider;
  private final Provider<CallAdapter.Factory> callAdapterFactoryProvider;
  private final Provider<OkHttpClient> clientProvider;

  public RetrofitFactory(
      RetrofitModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<CallAdapter.Factory> callAdapterFactoryProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.converterFactoryProvider = converterFactoryProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The provider calls run in order: converter, then call adapter, then client; an exception
    // from any of them, or from Retrofit's builder on an invalid base URL, propagates out of
    // get().
    return Preconditions.checkNotNull(
        module.createRetrofit(
            converterFactoryProvider.get(),
            callAdapterFactoryProvider.get(),
            clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      RetrofitModule module,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<CallAdapter.Factory> callAdapterFactoryProvider,
      Provider<OkHttpClient> clientProvider) {
    return new RetrofitFactory(
        module,
        converterFactoryProvider,
        callAdapterFactoryProvider,
        clientProvider);
  }
}
