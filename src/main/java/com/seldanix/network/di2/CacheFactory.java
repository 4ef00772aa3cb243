/*
 * Supplies the response Cache by calling NetworkModule.provideCache on each get(), and fails with
 * the given message if the module returns null.
 */
package com.seldanix.network.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;

public final class CacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  public CacheFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Cache get() {
    // Each call builds a new Cache, because neither this factory nor provideCache keeps one.
    return Preconditions.checkNotNull(
        module.provideCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(NetworkModule module) {
    return new CacheFactory(module);
  }
}
