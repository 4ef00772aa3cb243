package com.seldanix.network.core.converter;

/**
 * The trade certificate: the auth2 token (sent as X-auth2) and the hex trade random key (the
 * signing and body key). Retrofit writes it into the internal trade certificate header with
 * toString(), and the interceptors read it back with parse().
 */
public class AuthInfo {
    private final String auth2Token;
    private final String randomKey;

    public AuthInfo(String auth2Token, String randomKey) {
        this.auth2Token = auth2Token == null ? "" : auth2Token;
        this.randomKey = randomKey == null ? "" : randomKey;
    }

    public String getAuth2Token() {
        return auth2Token;
    }

    public String getRandomKey() {
        return randomKey;
    }

    /**
     * Token and key joined by ';'. The key is hex, so the last ';' always separates the two.
     */
    @Override
    public String toString() {
        return auth2Token + ";" + randomKey;
    }

    public static AuthInfo parse(String header) {
        int split = header.lastIndexOf(';');
        if (split < 0) {
            throw new IllegalArgumentException("Malformed trade certificate");
        }
        return new AuthInfo(header.substring(0, split), header.substring(split + 1));
    }
}
