/*
 * Converts a UAF client's short error code to a FidoStatus by delegating to
 * UafLocalClient.fromErrorCode.
 */
package com.ixdario.appsdk.error;

import com.ixdario.appsdk.commlib.UafLocalClient;
import com.ixdario.appsdk.commlib.api.FidoStatus;

/**
 * UAF client error code -> FidoStatus.
 */
public final class ErrorCodeMapper {

    private ErrorCodeMapper() {
    }

    public static FidoStatus toFidoStatus(short errorCode) {
        return UafLocalClient.fromErrorCode(errorCode);
    }
}
