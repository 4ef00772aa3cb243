/*
 * Supplies the OkHttpClient for one Retrofit setup: each get() pulls an OkHttpComponent from the
 * provider and hands it to RetrofitModule.createClient, which picks or extends a client according
 * to the module's request type and options.
 */
package com.seldanix.network.di2;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import com.seldanix.network.di.component.OkHttpComponent;

public final class ClientFactory implements Factory<OkHttpClient> {
  private final RetrofitModule module;
  private final Provider<OkHttpComponent> requestProvider;

  public ClientFactory(
      RetrofitModule module,
      Provider<OkHttpComponent> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  @Override
  public OkHttpClient get() {
    // The component is fetched on every call, so what each get() sees depends on the provider; a
    // null client from the module throws here.
    return Preconditions.checkNotNull(
        module.createClient(requestProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      RetrofitModule module,
      Provider<OkHttpComponent> requestProvider) {
    return new ClientFactory(module, requestProvider);
  }
}
