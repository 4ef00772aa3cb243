/*
 * Mutable holder of version, length, two KeyASecurityType values and signature bytes.
 */
package com.ixdario.appsdk.assestation;

public final class AttestationData {
    public int version;
    public int length;
    public KeyASecurityType keySecurityType;
    public KeyASecurityType userKeySecurityType;
    public byte[] signature;
}
