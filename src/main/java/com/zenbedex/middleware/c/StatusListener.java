/*
 * Callback interface that delivers three boolean state flags together in one call.
 */
package com.zenbedex.middleware.c;

public interface StatusListener {
    void notifyState(boolean foreground, boolean visible, boolean resumed);
}
