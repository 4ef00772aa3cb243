package com.ixdario.appsdk.commlib.api;

/**
 * Receives the parsed answer of a request (a FidoOut).
 */
public interface ICommunicationClientResponse {
    void onResponse(Object response);
}
