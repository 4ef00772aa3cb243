/*
 * Supplies the process-wide WebView CookieManager through
 * CookieManagerModule.provideCookieManager, which prepares CookieSyncManager on older devices
 * before returning the shared instance.
 */
package com.seldanix.network.di2;

import android.webkit.CookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CookieManagerFactory implements Factory<CookieManager> {
  private final CookieManagerModule module;

  public CookieManagerFactory(CookieManagerModule module) {
    this.module = module;
  }

  @Override
  public CookieManager get() {
    // A null manager from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideCookieManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CookieManager> create(CookieManagerModule module) {
    return new CookieManagerFactory(module);
  }
}
