/*
 * Builds a Retrofit instance from a RetrofitModule and an existing OkHttpComponent. The module
 * supplies the converter and call adapter factories, ClientFactory picks an OkHttpClient through
 * the OkHttpComponent, and RetrofitFactory combines the three. None of these providers is memoized
 * with DoubleCheck, so any reuse across calls is left to the factories.
 */
package com.seldanix.network.di.component;

import com.seldanix.network.di2.CallAdapterFactoryProvider;
import com.seldanix.network.di2.ClientFactory;
import com.seldanix.network.di2.ConverterFactoryProvider;
import com.seldanix.network.di2.RetrofitFactory;
import com.seldanix.network.di2.RetrofitModule;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class DaggerRetrofitComponent implements RetrofitComponent {
  private Provider<Converter.Factory> converterFactoryProvider;

  private Provider<CallAdapter.Factory> callAdapterFactoryProvider;

  private Provider<OkHttpComponent> okHttpComponentProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private DaggerRetrofitComponent(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.converterFactoryProvider = ConverterFactoryProvider.create(builder.module);

    this.callAdapterFactoryProvider = CallAdapterFactoryProvider.create(builder.module);

    // The already-built OkHttpComponent is wrapped as a constant provider so that ClientFactory
    // can take it like any other dependency.
    this.okHttpComponentProvider = InstanceFactory.create(builder.okHttpComponent);
    this.okHttpClientProvider = ClientFactory.create(builder.module, okHttpComponentProvider);


    // Retrofit creation must come after the three providers above, because it captures them as
    // arguments.
    this.retrofitProvider = RetrofitFactory.create(
        builder.module, converterFactoryProvider, callAdapterFactoryProvider, okHttpClientProvider);
  }

    @Override
  public Retrofit getRetrofit() {
    return retrofitProvider.get();
  }

    @Override
  public OkHttpClient getOkHttpClient() {
    // Calls ClientFactory independently of getRetrofit; whether both see one client instance
    // depends on ClientFactory and the OkHttpComponent.
    return okHttpClientProvider.get();
  }



    public static final class Builder {
    private RetrofitModule module;

    private OkHttpComponent okHttpComponent;

    private Builder() {
    }

    /**
     * Both dependencies are required; a missing one throws IllegalStateException naming its type.
     */
    public RetrofitComponent build() {
      if (module == null) {
        throw new IllegalStateException(RetrofitModule.class.getCanonicalName() + " must be set");
      }
      if (okHttpComponent == null) {
        throw new IllegalStateException(OkHttpComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRetrofitComponent(this);
    }

      public Builder setModule(RetrofitModule module) {
          Preconditions.checkNotNull(module);
          this.module = module;
          return this;
      }

    public Builder setOkHttpComponent(OkHttpComponent okHttpComponent) {
      Preconditions.checkNotNull(okHttpComponent);
      this.okHttpComponent = okHttpComponent;
      return this;
    }
  }
}
