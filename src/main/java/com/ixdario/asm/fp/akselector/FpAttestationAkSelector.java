package com.ixdario.asm.fp.akselector;

import com.noknok.android.client.asm.sdk.IAKSelector;

/**
 * Key selector of the keystore-attestation fingerprint authenticator.
 */
public class FpAttestationAkSelector implements IAKSelector {
}
