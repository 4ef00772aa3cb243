/*
 * Deregistration callback that ignores both arguments and does nothing.
 */
package com.zenbedex.feature.fido

internal val DeregFidoBiometricsLoginCallback: (Boolean, String) -> Unit =
    { _: Boolean, _: String -> }
