/*
 * Encrypts a byte array for the holder of an elliptic-curve public key, using the ECIES cipher
 * from BouncyCastle.
 */
package com.networkbench.agent.impl.util.crypto;

import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import javax.crypto.Cipher;

/**
 * Encrypts for the holder of an EC key (ECIES, BouncyCastle).
 */
public final class Encryptor {

    private Encryptor() {
    }

    public static byte[] encrypt(BCECPublicKey publicKey, byte[] data) throws Exception {
        // A new provider and cipher are created on every call, so no cipher state carries over
        // between calls.
        Cipher cipher = Cipher.getInstance("ECIES", new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
