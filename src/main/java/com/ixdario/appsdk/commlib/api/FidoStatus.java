package com.ixdario.appsdk.commlib.api;

/**
 * Outcome of a FIDO call as the app sees it (UAF client error codes are mapped onto these).
 */
public enum FidoStatus {
    SUCCESS,
    WAIT_USER_ACTION,
    CANCELED,
    NO_MATCH,
    PROTOCOL_ERROR,
    APP_NOT_FOUND,
    KEY_INVALID_PERMANENTLY,
    INVALID_PARAM,
    FAILED
}
