/*
 * Each check goes through platformTrustManager, which gets the factory for the default algorithm,
 * initialises it from the system store and returns its first X509 manager. Nothing is cached
 * between calls, and every lookup failure becomes a CertificateException, which fails the check.
 * getAcceptedIssuers does not use this path and returns an empty array.
 */
package com.free.voice.translator.app.tls;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Both checks delegate to the platform's default X509 trust manager, so certificates are
 * validated against the system certificate authorities, not accepted blindly.
 */
public class SystemTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A fresh platform trust manager is built on every check; any CertificateException it
        // throws rejects the chain.
        platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Takes the same path as the client check; an exception thrown here rejects the server's
        // chain.
        platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Reports no accepted issuers, so a peer asking for client certificates gets no issuer
        // hints from this manager.
        return new X509Certificate[0];
    }

    // Validates against the system's trusted certificate authorities.
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // An unknown algorithm throws NoSuchAlgorithmException, a GeneralSecurityException,
            // which is caught below.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted certificate
            // authorities.
            factory.init((KeyStore) null);
            // Returns the first X509 manager the factory offers and skips any other kind.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup or init failures surface as CertificateException, so the handshake fails
            // instead of continuing unchecked.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509 manager at all.
        throw new CertificateException("No default X509TrustManager available");
    }
}
