/*
 * Wraps an X509 trust manager built from bundled certificates to pin server certificates during
 * TLS handshakes, and SslSocketFactories installs it in the SSLContext. When the config disables
 * verification, checkServerTrusted defers to the platform trust store. Otherwise it requires a
 * chain certificate that matches one of the wrapped manager's accepted issuers before letting that
 * manager validate the chain. Client certificates are not checked and no issuers are advertised.
 */
package com.seldanix.network.api.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PinnedTrustManager implements X509TrustManager {
    private X509TrustManager defaultTrustManager;
    private CertVerifyConfig certVerifyConfig;

    public PinnedTrustManager(X509TrustManager trustManager, CertVerifyConfig certVerifyConfig) {
        this.defaultTrustManager = trustManager;
        this.certVerifyConfig = certVerifyConfig;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    }

    /**
     * Accepts the chain only if one of its certificates equals a bundled certificate
     * and the wrapped trust manager then validates it. When pinning is not enabled,
     * the platform's default trust store validates the chain.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (!certVerifyConfig.isVerifyEnabled()) {
            platformTrustManager().checkServerTrusted(chain, authType);
            return;
        }
        // Matching compares the signed TBS bytes, so two certificates match only when their
        // contents are identical. With two bundled certificates and a three-certificate chain, up
        // to six comparisons run before the exception.
        X509Certificate[] localCerts = defaultTrustManager.getAcceptedIssuers();
        for (X509Certificate localCert : localCerts) {
            for (X509Certificate remoteCert : chain) {
                if (Arrays.equals(localCert.getTBSCertificate(),
                    remoteCert.getTBSCertificate())) {
                    this.defaultTrustManager.checkServerTrusted(chain, authType);
                    return;
                }
            }
        }
        throw new CertificateException("certificate can not match");
    }

    /**
     * Built afresh on each call with verification off, from a factory over the default store.
     * Lookup and key store errors surface as CertificateException, so the handshake fails.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager trustManager = SslSocketFactories.findX509TrustManager(factory.getTrustManagers());
            if (trustManager == null) {
                throw new CertificateException("no default trust manager");
            }
            return trustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
