/*
 * Wires a family of OkHttp clients from a NetworkModule and a CookieComponent. The cookie manager
 * feeds a cookie jar, and the jar and a cache feed one base client. Each named client is then
 * derived from that base client by its own factory. All providers are created in initialize but
 * build nothing until first requested. Every provider except the cookie-manager adapter is
 * memoized with DoubleCheck, so each client is built at most once per component instance.
 */
package com.seldanix.network.di.component;

import android.webkit.CookieManager;

import com.seldanix.network.di2.CacheFactory;
import com.seldanix.network.di2.CloneClientFactory;
import com.seldanix.network.di2.CookieJarFactory;
import com.seldanix.network.di2.Interceptor0Factory;
import com.seldanix.network.di2.Interceptor1Factory;
import com.seldanix.network.di2.Interceptor2Factory;
import com.seldanix.network.di2.Interceptor3Factory;
import com.seldanix.network.di2.Interceptor4Factory;
import com.seldanix.network.di2.Interceptor5Factory;
import com.seldanix.network.di2.Interceptor6Factory;
import com.seldanix.network.di2.Interceptor7Factory;
import com.seldanix.network.di2.NetworkModule;
import com.seldanix.network.di2.OkHttpClientFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public final class DaggerOkHttpComponent implements OkHttpComponent {
  /**
   * This adapter is not memoized itself, but its only consumer is the memoized cookie jar
   * provider.
   */
  private Provider<CookieManager> cookieManagerProvider;

  private Provider<CookieJar> cookieJarProvider;

  private Provider<okhttp3.Cache> cacheProvider;

  /**
   * Root of every client below: the cookie jar and cache go into its factory, and all derived
   * clients are produced from this single memoized instance.
   */
  private Provider<OkHttpClient> baseClientProvider;

  private Provider<OkHttpClient> retryClientProvider;

  private Provider<OkHttpClient> connectionClientProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<OkHttpClient> dispatcherClientProvider;

  private Provider<OkHttpClient> timeoutClientProvider;

  private Provider<OkHttpClient> authClientProvider;

  private Provider<OkHttpClient> proxyClientProvider;

  private Provider<OkHttpClient> cacheClientProvider;

  private Provider<OkHttpClient> loggingClientProvider;

  private DaggerOkHttpComponent(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Order matters here. Each provider must be assigned before it is passed to a later factory,
    // or that factory would capture null. For example, cookieJarProvider and cacheProvider must
    // exist before OkHttpClientFactory receives them.
    this.cookieManagerProvider = new CookieManagerProvider(builder.component);
    this.cookieJarProvider =
        DoubleCheck.provider(CookieJarFactory.create(builder.module, cookieManagerProvider));
    this.cacheProvider = DoubleCheck.provider(CacheFactory.create(builder.module));
    this.baseClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(builder.module, cookieJarProvider, cacheProvider));
    // The retry client comes from CloneClientFactory, while the others come from numbered
    // interceptor factories; all of them take the same memoized base client.
    this.retryClientProvider = DoubleCheck.provider(CloneClientFactory.create(builder.module, baseClientProvider));
    this.connectionClientProvider = DoubleCheck.provider(Interceptor0Factory.create(builder.module, baseClientProvider));
    this.okHttpClientProvider = DoubleCheck.provider(Interceptor1Factory.create(builder.module, baseClientProvider));
    this.dispatcherClientProvider = DoubleCheck.provider(Interceptor2Factory.create(builder.module, baseClientProvider));
    this.timeoutClientProvider = DoubleCheck.provider(Interceptor3Factory.create(builder.module, baseClientProvider));
    this.authClientProvider = DoubleCheck.provider(Interceptor4Factory.create(builder.module, baseClientProvider));
    this.proxyClientProvider = DoubleCheck.provider(Interceptor5Factory.create(builder.module, baseClientProvider));
    this.cacheClientProvider = DoubleCheck.provider(Interceptor6Factory.create(builder.module, baseClientProvider));
    this.loggingClientProvider = DoubleCheck.provider(Interceptor7Factory.create(builder.module, baseClientProvider));
  }


    
  /**
   * Each getter only calls get() on its memoized provider. The first call builds the base client
   * if needed, and later calls return the cached result.
   */
  @Override
  public OkHttpClient getLoggingClient() {
    return loggingClientProvider.get();
  }

  @Override
  public OkHttpClient getAuthClient() {
    return authClientProvider.get();
  }

  @Override
  public OkHttpClient getCacheClient() {
    return cacheClientProvider.get();
  }

  @Override
  public OkHttpClient getTimeoutClient() {
      return timeoutClientProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return okHttpClientProvider.get();
  }

  @Override
  public OkHttpClient getDispatcherClient() {
    return dispatcherClientProvider.get();
  }

  @Override
  public OkHttpClient getConnectionClient() {
    return connectionClientProvider.get();
  }

  @Override
  public OkHttpClient getProxyClient() {
    return proxyClientProvider.get();
  }

  @Override
  public OkHttpClient getRetryClient() {
    return retryClientProvider.get();
  }

  /**
   * Bridges a CookieComponent into a Provider. A null from the component is rejected with a
   * NullPointerException carrying the message below instead of flowing into the cookie jar.
   */
  private static class CookieManagerProvider implements Provider<CookieManager> {
    private final CookieComponent component;

    CookieManagerProvider(CookieComponent component) {
      this.component = component;
    }

    @Override
    public CookieManager get() {
      CookieManager cookieManager = component.getCookieManager();
      return Preconditions.checkNotNull(cookieManager, "Cannot return null from a non-@Nullable component method");
    }
  }


  
    public static final class Builder {
    private NetworkModule module;

    private CookieComponent component;

    private Builder() {
    }

    /**
     * The module and the cookie component are both required; a missing one throws
     * IllegalStateException naming the absent type. The setters already reject null with a
     * NullPointerException.
     */
    public OkHttpComponent build() {
      if (module == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(CookieComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerOkHttpComponent(this);
    }

    public Builder setModule(NetworkModule module){
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }
        public Builder setCookieComponent(CookieComponent component) {
            Preconditions.checkNotNull(component);
            this.component = component;
            return this;
        }
  }
}
