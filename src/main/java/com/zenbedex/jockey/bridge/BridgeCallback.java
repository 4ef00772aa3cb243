/*
 * Pairs a bridge handler with the response callback that an authentication callback reports to,
 * and only stores the two references it is given.
 */
package com.zenbedex.jockey.bridge;

import com.zenbedex.auth.AuthHandler;
import com.zenbedex.jockey.library.ResponseCallback;

class BridgeCallback implements AuthHandler.AuthCallback {
    final JockeyBridgeHandler bridge;
    final ResponseCallback callback;

    BridgeCallback(JockeyBridgeHandler bridge, ResponseCallback callback) {
        this.bridge = bridge;
        this.callback = callback;
    }
}
