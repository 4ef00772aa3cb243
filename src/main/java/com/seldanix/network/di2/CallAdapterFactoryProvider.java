/*
 * Supplies Retrofit's call adapter factory by delegating to
 * RetrofitModule.createCallAdapterFactory, which returns an RxJava2 adapter factory, the type
 * RetrofitFactory takes as its call adapter input.
 */
package com.seldanix.network.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.CallAdapter;

public final class CallAdapterFactoryProvider implements Factory<CallAdapter.Factory> {
  private final RetrofitModule module;

  public CallAdapterFactoryProvider(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public CallAdapter.Factory get() {
    // A null factory from the module throws a NullPointerException carrying this message instead
    // of being passed on.
    return Preconditions.checkNotNull(
        module.createCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CallAdapter.Factory> create(RetrofitModule module) {
    return new CallAdapterFactoryProvider(module);
  }
}
