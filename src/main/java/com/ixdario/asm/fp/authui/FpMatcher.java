package com.ixdario.asm.fp.authui;

import com.noknok.android.client.asm.sdk.IMatcher;

/**
 * Fingerprint matcher of the fingerprint authenticators; the ASM finds it through the
 * descriptors' getMatcherClass().
 */
public class FpMatcher implements IMatcher {
}
