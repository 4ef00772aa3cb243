/*
 * Adapts a SecurePreferencesProvider to a Dagger Factory. Each get call asks the provider for its
 * preferences and throws a NullPointerException with a message if the provider returns null.
 */
package com.zenbedex.base.secure;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {

    private final SecurePreferencesProvider module;

    public SharedPreferencesFactory(SecurePreferencesProvider module) {
        this.module = module;
    }

    public static Factory<SharedPreferences> create(SecurePreferencesProvider module) {
        return new SharedPreferencesFactory(module);
    }

    @Override public SharedPreferences get() {
        return Preconditions.checkNotNull(this.module.getPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
