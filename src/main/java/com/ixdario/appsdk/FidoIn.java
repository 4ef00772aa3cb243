package com.ixdario.appsdk;

/**
 * Input of a FIDO call: the server's UAF request, or for the network-support check the server's
 * answer and the auth types asked for.
 */
public class FidoIn {
    public String uafRequest;
    public String checkDeviceAbilityServerResp;
    public String[] authType;

    public static class Builder {
        public FidoIn setFidoIn(String uafRequest) {
            FidoIn fidoIn = new FidoIn();
            fidoIn.uafRequest = uafRequest;
            return fidoIn;
        }
    }
}
