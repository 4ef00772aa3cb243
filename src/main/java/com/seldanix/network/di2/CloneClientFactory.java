/*
 * Supplies an OkHttpClient derived from another one: get() asks the provider for a source client
 * and passes it to NetworkModule.cloneClient, which builds a new client with the same settings.
 */
package com.seldanix.network.di2;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class CloneClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;

  public CloneClientFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpClient get() {
    // Nothing is cached here, so every call fetches the source client and builds another copy; a
    // null result throws with the message below.
    return Preconditions.checkNotNull(
        module.cloneClient(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider) {
    return new CloneClientFactory(module, clientProvider);
  }
}
