package com.ixdario.asm.fp.akselector;

import com.noknok.android.client.asm.sdk.IAKSelector;

/**
 * Key selector of the software-attestation fingerprint authenticator.
 */
public class FpSoftwareAttestationAkSelector implements IAKSelector {
}
