/*
 * Extends the SDK's matcher output so a matcher can return the match result, user ID and the
 * fingerprint CryptoObject it authenticated together. Setters return the same instance for
 * chaining, and the nested builder collects those three values and passes null extensions to the
 * superclass constructor.
 */
package com.ixdario.asm.fp.authenticator.matcherparams;

import android.hardware.fingerprint.FingerprintManager.CryptoObject;

import com.noknok.android.client.asm.sdk.IMatcher.Extension;
import com.noknok.android.client.asm.sdk.IMatcher.MatcherOutParams;
import com.noknok.android.client.asm.sdk.IMatcher.RESULT;

import java.util.List;

public class KSMatcherOutParams extends MatcherOutParams {

    /**
     * Kept alongside the inherited result and user ID, and stays null unless passed in or set.
     */
    private CryptoObject authenticatedCryptoObject;

    public KSMatcherOutParams(RESULT result, byte[] id, List<Extension> lExtensionOut, CryptoObject authenticatedCryptoObject) {
        super(result, id, lExtensionOut);
        this.authenticatedCryptoObject = authenticatedCryptoObject;
    }

    public CryptoObject getAuthenticatedCryptoObject() {
        return authenticatedCryptoObject;
    }

    public KSMatcherOutParams setAuthenticatedCryptoObject(CryptoObject authenticatedCryptoObject) {
        this.authenticatedCryptoObject = authenticatedCryptoObject;
        return this;
    }

    /**
     * Writes the inherited m_MatchResult field directly, so an instance's result can change after
     * construction.
     */
    public KSMatcherOutParams setResult(RESULT result) {
        this.m_MatchResult = result;
        return this;
    }

    public KSMatcherOutParams setUserID(byte[] aUserID) {
        this.m_UserID = aUserID;
        return this;
    }

    public static class KSMatcherOutParamsBuilder{

        private byte[] userID;
        private RESULT matchResult;
        private CryptoObject authenticatedCryptoObject;

        public KSMatcherOutParamsBuilder setAuthenticatedCryptoObject(CryptoObject cryptoObject) {
            this.authenticatedCryptoObject = cryptoObject;
            return this;
        }

        public KSMatcherOutParamsBuilder setMatchResult(RESULT matchResult) {
            this.matchResult = matchResult;
            return this;
        }

        public KSMatcherOutParamsBuilder setUserID(byte[] userID) {
            this.userID = userID;
            return this;
        }

        public KSMatcherOutParams createKSMatcherOutParams(){
            // The extension list is always null here, and any builder field left unset is passed
            // as null.
            return new KSMatcherOutParams(matchResult, userID, null, authenticatedCryptoObject);
        }
    }

    /**
     * Implicitly calls the superclass no-argument constructor and leaves the CryptoObject null.
     */
    public KSMatcherOutParams() {
    }
}
