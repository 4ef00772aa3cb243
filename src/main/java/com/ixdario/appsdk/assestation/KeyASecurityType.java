package com.ixdario.appsdk.assestation;

/**
 * How an attestation key is protected; AttestationData only carries the value.
 */
public enum KeyASecurityType {
}
