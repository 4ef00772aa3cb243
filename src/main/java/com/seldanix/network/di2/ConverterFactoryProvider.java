/*
 * Supplies the Gson-based converter factory from RetrofitModule.createConverterFactory, which
 * registers number, map and UTC date adapters; each get() builds a new Gson and factory.
 */
package com.seldanix.network.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class ConverterFactoryProvider implements Factory<Converter.Factory> {
  private final RetrofitModule module;

  public ConverterFactoryProvider(RetrofitModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    // A null factory from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.createConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Converter.Factory> create(RetrofitModule module) {
    return new ConverterFactoryProvider(module);
  }
}
