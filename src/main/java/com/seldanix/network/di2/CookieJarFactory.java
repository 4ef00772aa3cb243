/*
 * Supplies OkHttp's cookie jar by taking a WebView CookieManager from its provider and passing it
 * to NetworkModule.provideCookieJar, which wraps it together with the module's settings in a
 * WebViewCookieJar.
 */
package com.seldanix.network.di2;

import android.webkit.CookieManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.CookieJar;

public final class CookieJarFactory implements Factory<CookieJar> {
  private final NetworkModule module;
  private final Provider<CookieManager> cookieManagerProvider;

  public CookieJarFactory(NetworkModule module, Provider<CookieManager> cookieManagerProvider) {
    this.module = module;
    this.cookieManagerProvider = cookieManagerProvider;
  }

  @Override
  public CookieJar get() {
    // The manager is requested before the module call on every get(), so the jar wraps whatever
    // manager the provider returns at that moment; a null jar throws.
    return Preconditions.checkNotNull(
        module.provideCookieJar(cookieManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CookieJar> create(NetworkModule module,
      Provider<CookieManager> cookieManagerProvider) {
    return new CookieJarFactory(module, cookieManagerProvider);
  }
}
