/*
 * Builds an in-memory key store holding one private key entry with its certificate chain; the
 * single-certificate variant wraps the certificate in a one-element chain.
 */
package com.networkbench.agent.impl.util.crypto;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import app.crypto.PairDecoder;

public class KeyStoreBuilder {
    public KeyStore createKeyStore(PrivateKey key, X509Certificate[] chain, char[] password)
            throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException,
            CertificateException, IOException {
        // Both the store type and the provider come from decoded names; an unregistered provider
        // raises NoSuchProviderException.
        KeyStore keyStore = KeyStore.getInstance(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
        // Loading with a null stream initializes an empty store, which must happen before any
        // entry is set.
        keyStore.load(null, password);
        // The store password also protects the key entry, which is stored under a fixed alias
        // together with the given chain.
        keyStore.setKeyEntry(PairDecoder.decodePair("", ""), key, password, chain);
        return keyStore;
    }

    public KeyStore createKeyStoreFromCertificate(PrivateKey key, X509Certificate cert, char[] password)
            throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, CertificateException, IOException {
        return createKeyStore(key, new X509Certificate[]{cert}, password);
    }
}
