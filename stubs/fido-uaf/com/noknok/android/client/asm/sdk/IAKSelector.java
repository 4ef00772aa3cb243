/*
 * Stand-in for the authentication-key selector interface of the FIDO UAF ASM SDK, which no
 * registry serves: a marker the ASM uses to find the selector class of an authenticator.
 */
package com.noknok.android.client.asm.sdk;

public interface IAKSelector {
}
