/*
 * Holds an SSLSocketFactory together with the X509TrustManager behind it, set once in the
 * constructor and only read back through the getters.
 */
package com.seldanix.network.api.config;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * An SSLSocketFactory with the trust manager behind it, as OkHttp's sslSocketFactory takes them.
 */
public class HttpClientConfig {
    private final SSLSocketFactory sslSocketFactory;
    private final X509TrustManager trustManager;

    /**
     * No null check is made, so a null passed here is returned as is by its getter.
     */
    public HttpClientConfig(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }
}
