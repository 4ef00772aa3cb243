/*
 * Builds a PreferencesComponent from a SecurePreferencesProvider. The Builder must receive the
 * provider through setModule before build is called. At construction the component wraps the
 * provider in a SharedPreferencesFactory, and each getPreferences call goes through that factory
 * to the provider's own getPreferences.
 */
package com.zenbedex.base.injection;

import android.content.SharedPreferences;

import com.zenbedex.base.secure.SecurePreferencesProvider;
import com.zenbedex.base.secure.SharedPreferencesFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPreferencesComponent implements PreferencesComponent {

    private Provider<SharedPreferences> preferencesProvider;

    private DaggerPreferencesComponent(Builder builder) {
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.preferencesProvider =
                SharedPreferencesFactory.create(builder.module);
    }

    @Override
    public SharedPreferences getPreferences() {
        // No caching happens at this level: each call asks the factory again, and the factory
        // throws if the provider returns null.
        return this.preferencesProvider.get();
    }

    public static final class Builder {

        private SecurePreferencesProvider module;

        private Builder() {
        }

        public PreferencesComponent build() {
            // This check means the factory is never created around a null provider, because
            // setModule also rejects null.
            if (this.module == null) {
                throw new IllegalStateException(
                        SecurePreferencesProvider.class.getCanonicalName() + " must be set");
            }
            return new DaggerPreferencesComponent(this);
        }

        public Builder setModule(SecurePreferencesProvider setPreferencesProvider) {
            Preconditions.checkNotNull(setPreferencesProvider);
            this.module = setPreferencesProvider;
            return this;
        }
    }
}
