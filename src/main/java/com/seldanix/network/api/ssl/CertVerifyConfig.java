package com.seldanix.network.api.ssl;

/**
 * Decides at handshake time whether PinnedTrustManager requires the bundled certificates.
 */
public interface CertVerifyConfig {
    boolean isVerifyEnabled();
}
