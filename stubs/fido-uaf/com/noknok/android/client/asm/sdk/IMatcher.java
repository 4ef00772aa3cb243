/*
 * Stand-in for the matcher interface of the FIDO UAF ASM SDK, which no registry serves: only
 * the nested types the project's matcher output parameters extend and pass on.
 */
package com.noknok.android.client.asm.sdk;

import java.util.List;

public interface IMatcher {

    /** Outcome of one user verification. */
    enum RESULT {
    }

    /** One matcher extension (id and data), passed through untouched. */
    class Extension {
    }

    /** What a matcher hands back to the ASM: the result, the user id and output extensions. */
    class MatcherOutParams {
        protected RESULT m_MatchResult;
        protected byte[] m_UserID;
        protected List<Extension> m_ExtensionList;

        public MatcherOutParams() {
        }

        public MatcherOutParams(RESULT result, byte[] userId, List<Extension> extensions) {
            m_MatchResult = result;
            m_UserID = userId;
            m_ExtensionList = extensions;
        }
    }
}
