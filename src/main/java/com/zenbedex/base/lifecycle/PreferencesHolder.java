/*
 * Holds one PreferencesComponent in a static field for process-wide access. getPreferencesProvider
 * returns null until setPreferencesProvider is called, and a later set replaces the earlier
 * component.
 */
package com.zenbedex.base.lifecycle;

import com.zenbedex.base.injection.PreferencesComponent;

public class PreferencesHolder {

    private static PreferencesComponent preferencesProvider;

    public static PreferencesComponent getPreferencesProvider() {
        return preferencesProvider;
    }
    public static void setPreferencesProvider(PreferencesComponent preferencesComponent) {
        PreferencesHolder.preferencesProvider = preferencesComponent;
    }
}
