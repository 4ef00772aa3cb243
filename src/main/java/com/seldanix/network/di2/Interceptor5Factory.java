/*
 * Supplies an OkHttpClient with the type 5 interceptor chain added, obtained by passing the
 * provider's client through NetworkModule.withInterceptor5.
 */
package com.seldanix.network.di2;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class Interceptor5Factory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;

  public Interceptor5Factory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpClient get() {
    // If the type 5 chain is empty, the result is just a new client with the source's
    // configuration; a null result fails with the message below.
    return Preconditions.checkNotNull(
        module.withInterceptor5(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider) {
    return new Interceptor5Factory(module, clientProvider);
  }
}
