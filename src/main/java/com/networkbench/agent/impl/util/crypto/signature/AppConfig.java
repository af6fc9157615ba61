package com.networkbench.agent.impl.util.crypto.signature;

import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.cert.X509Certificate;

/**
 * Checks that a certificate was signed with the agent's built-in EC key.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static boolean verify(BCECPublicKey publicKey, X509Certificate certificate) {
        try {
            certificate.verify(publicKey, new BouncyCastleProvider());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
