package com.zenbedex.base.network;

/**
 * Network state wrapper
 */
public class ConnectionState {

    /**
     * Network type, -1 when there is no connection.
     */
    private final int type;

    public ConnectionState(int type) {

        this.type = type;
    }

    /**
     * Only -1 means disconnected; every other type value reads as connected.
     */
    public boolean isConnected() {

        return type != -1;
    }
}
