/*
 * Declares the single accessor through which callers obtain SharedPreferences from a component.
 */
package com.zenbedex.base.injection;

import android.content.SharedPreferences;

public interface PreferencesComponent {

    SharedPreferences getPreferences();
}
