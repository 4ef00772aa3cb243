/*
 * Supplies the base OkHttpClient: each get() obtains a CookieJar and then a Cache from their
 * providers and passes both to NetworkModule.provideOkHttpClient, which adds fixed timeouts and
 * any DNS from settings.
 */
package com.seldanix.network.di2;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<CookieJar> cookieJarProvider;
  private final Provider<Cache> cacheProvider;

  public OkHttpClientFactory(
      NetworkModule module,
      Provider<CookieJar> cookieJarProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.cookieJarProvider = cookieJarProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates the arguments left to right, so the cookie jar provider runs before the cache
    // provider; a null client throws with this message.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(cookieJarProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<CookieJar> cookieJarProvider,
      Provider<Cache> cacheProvider) {
    return new OkHttpClientFactory(module, cookieJarProvider, cacheProvider);
  }
}
