/*
 * Stand-in for the authenticator descriptor interface of the FIDO UAF ASM SDK, which no
 * registry serves: the members the project's descriptors implement, with the nested types
 * they return.
 */
package com.noknok.android.client.asm.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IAuthenticatorDescriptor {

    Map<String, AAIDInfo> getAAIDInfo();

    boolean hasSettings();

    int getDescription();

    int getIcon();

    int getTitle();

    Class<? extends IMatcher> getMatcherClass();

    Class<? extends IAKSelector> getAuthenticatorSelectorClass();

    boolean isTransactionShownByAuthUI();

    boolean isAKManagedMatcher();

    IUAFDescriptor getUAFDescriptor();

    byte getMatcherVersion();

    IOSTPDescriptor getOSTPDescriptor();

    /** One authenticator id (AAID) with its label and attestation chain. */
    class AAIDInfo {
        public String aaid;
        public String label;
        public List<String> certificateChain;
        public boolean autoConfigure;
    }

    /** UAF metadata of the authenticator. */
    interface IUAFDescriptor {
        boolean isSecondFactorOnly();

        boolean isRoamingAuthenticator();

        String getTcDisplayContentType();

        short getTcDisplay();

        long getUserVerification();

        long getAttachmentHint();
    }

    /** Metadata of the server-side (OSTP) protocol the authenticator speaks. */
    interface IOSTPDescriptor {
        ArrayList<String> getAuthSchemes();

        ArrayList<String> getAuthSuites();

        ArrayList<String> getRegModes();

        ArrayList<String> getRegSchemes();

        String getVersion();

        Boolean isSecureDisplaySupported();

        String getAuthDBOldFileName();

        String getAuthFactor();

        String getAuthInstallMethod();

        String getAuthSecType();
    }
}
