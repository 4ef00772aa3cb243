/*
 * Builds the SSL socket factory and trust manager pair, returned as HttpClientConfig, used for TLS
 * connections. createSslFactory turns certificate streams into a trust store, optionally loads a
 * BKS client key store, and wraps the resulting X509 manager in PinnedTrustManager.
 * createDefaultSslFactory handles the case with no usable certificates, using the platform trust
 * store. Helper failures are logged and returned as null rather than thrown, which drives that
 * fallback. Exceptions from obtaining or initialising the SSLContext still propagate.
 */
package com.seldanix.network.api.ssl;

import cn.belnorex.logger.LoggerFacade;

import com.seldanix.network.api.config.HttpClientConfig;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactories {
    /**
     * Builds a TLS factory that trusts only the platform's default store, offers no client keys
     * and lets the context pick its randomness source. The factory must yield exactly one X509
     * trust manager; anything else throws IllegalStateException.
     */
    public static HttpClientConfig createDefaultSslFactory() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Using null here initialises the TMF with the default trust store.
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, null);
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        return new HttpClientConfig(sslSocketFactory, trustManager);
    }

    /**
     * Pinning without a client certificate: the null key store and password make createKeyManagers
     * return null.
     */
    public static HttpClientConfig createSslFactory(InputStream[] certs, CertVerifyConfig certVerifyConfig) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        return createSslFactory(certs, null, null, certVerifyConfig);
    }

    public static HttpClientConfig createSslFactory(InputStream[] certs, InputStream bksFile, String password,
                                                    CertVerifyConfig certVerifyConfig) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {
        TrustManager[] trustManagers = createTrustManagers(certs);
        KeyManager[] keyManagers = createKeyManagers(bksFile, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // With no certificate streams, or any that failed to load, trustManagers is null and the
        // platform default factory is returned; the key managers built above are then not used.
        if (trustManagers != null) {
            X509TrustManager x509TrustManager = findX509TrustManager(trustManagers);
            // The returned config carries the pinning wrapper, so the trust manager handed back
            // matches the one the context uses.
            PinnedTrustManager trustManager = new PinnedTrustManager(x509TrustManager, certVerifyConfig);
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, new SecureRandom());
            return new HttpClientConfig(sslContext.getSocketFactory(), trustManager);
        } else {
            return createDefaultSslFactory();
        }

    }

    private static TrustManager[] createTrustManagers(InputStream... certs) {
        // Null or empty input returns null, which createSslFactory treats as a request for the
        // platform default.
        if (certs != null && certs.length > 0) {
            try {
                // 读Https证书文件
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                // 创建一个默认类型的KeyStore，存储我们信任的证书
                KeyStore keyStoreTrust = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty key store, which must happen before entries
                // can be added.
                keyStoreTrust.load(null);
                int index = 0;
                for (InputStream item : certs) {
                    // Aliases are the stream positions "0", "1", "2"…, so every certificate gets
                    // its own entry. Every stream is closed once reading ends.
                    keyStoreTrust.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(item));
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // 用我们之前的keyStore实例初始化TrustManagerFactory,这样tmf就会信任keyStore中的证书
                trustManagerFactory.init(keyStoreTrust);
                // A failure on any one certificate returns null for the whole set, so a bad stream
                // drops pinning entirely rather than pinning a subset.
                return trustManagerFactory.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
                LoggerFacade.error("prepareTrustManager NoSuchAlgorithmException :" + e.getMessage());
                return null;
            } catch (CertificateException e) {
                LoggerFacade.error("prepareTrustManager CertificateException :" + e.getMessage());
                return null;
            } catch (KeyStoreException e) {
                LoggerFacade.error("prepareTrustManager KeyStoreException :" + e.getMessage());
                return null;
            } catch (Exception e) {
                LoggerFacade.error("prepareTrustManager Exception :" + e.getMessage());
                return null;
            } finally {
                for (InputStream item : certs) {
                    if (item != null) {
                        try {
                            item.close();
                        } catch (IOException e) {
                            LoggerFacade.error("prepareTrustManager IOException");
                        }
                    }
                }
            }
        }
        return null;
    }

    private static KeyManager[] createKeyManagers(InputStream keyStoreBks, String password) {
        // Both the stream and the password are required; null key managers mean no client
        // certificate is offered.
        if (keyStoreBks != null && password != null) {
            try {
                // BKS is the Bouncy Castle key store format on Android; the same password unlocks
                // both the store and its private keys.
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(keyStoreBks, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                return keyManagerFactory.getKeyManagers();
            } catch (KeyStoreException e) {
                LoggerFacade.error("prepareKeyManager KeyStoreException :" + e.getMessage());
                return null;
            } catch (NoSuchAlgorithmException e) {
                LoggerFacade.error("prepareKeyManager NoSuchAlgorithmException :" + e.getMessage());
                return null;
            } catch (UnrecoverableKeyException e) {
                LoggerFacade.error("prepareKeyManager UnrecoverableKeyException :" + e.getMessage());
                return null;
            } catch (CertificateException e) {
                LoggerFacade.error("prepareKeyManager CertificateException :" + e.getMessage());
                return null;
            } catch (IOException e) {
                LoggerFacade.error("prepareKeyManager IOException :" + e.getMessage());
                return null;
            } catch (Exception e) {
                LoggerFacade.error("prepareKeyManager Exception :" + e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the first X509 manager in array order, or null if there is none.
     */
    public static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }
}
