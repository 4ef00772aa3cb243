/*
 * Mutable holder carrying one FidoStatus value through a public field.
 */
package com.ixdario.appsdk.commlib;

import com.ixdario.appsdk.commlib.api.FidoStatus;

public final class StatusHolder {
    public FidoStatus status;
}
