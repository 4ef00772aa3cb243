/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zenbedex.base.injection;

class PreferencesModule {
}
