package com.ixdario.appsdk;

import com.ixdario.appsdk.commlib.api.FidoStatus;

import org.json.JSONObject;

/**
 * Result of a FidoAppSDK call; status stays null until assigned.
 */
public class FIDOReInfo {
    public FidoStatus status;
    /** UAF response message to send to the server */
    public String mfacResponse;
    public JSONObject deviceInfo;

    public void setDeviceInfo(JSONObject deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /** status, as the network-support check reads it */
    public FidoStatus getFpStatus() {
        return status;
    }
}
