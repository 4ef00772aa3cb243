/*
 * Builds a CookieComponent from a CookieManagerModule. The Builder insists on a module, and the
 * component then serves CookieManager instances through a factory provider.
 */
package com.seldanix.network.di.component;

import android.webkit.CookieManager;

import com.seldanix.network.di2.CookieManagerFactory;
import com.seldanix.network.di2.CookieManagerModule;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCookieComponent implements CookieComponent {
  private Provider<CookieManager> cookieManagerProvider;

  private DaggerCookieComponent(Builder builder) {
    initialize(builder);

  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // This provider is not wrapped in DoubleCheck, so whether repeated getCookieManager calls
    // share one instance depends on CookieManagerFactory.
    this.cookieManagerProvider = CookieManagerFactory.create(builder.module);
  }


  @Override
  public CookieManager getCookieManager() {
    return cookieManagerProvider.get();
  }

  public static final class Builder {
    private CookieManagerModule module;

    private Builder() {
    }

    public CookieComponent build() {
      // A missing module fails at build time with an IllegalStateException naming the module
      // class; setModule already rejects null.
      if (module == null) {
        throw new IllegalStateException(CookieManagerModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCookieComponent(this);
    }

    public Builder setModule(CookieManagerModule module){
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }
  }
}
