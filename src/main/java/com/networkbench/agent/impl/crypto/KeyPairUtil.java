/*
 * Creates and parses elliptic-curve key pairs through Bouncy Castle, giving each method a new
 * provider instance. generateKeyPair builds keys from a named parameter spec and returns both keys
 * as encoded strings, public key first. The parse methods reverse this: the private key is read as
 * PKCS#8, and the public key as X.509 from an encoded string or from raw bytes. Each parse method
 * swallows all errors and returns null, so callers such as CertificateChecker get a null key
 * rather than an exception.
 */
package com.networkbench.agent.impl.crypto;

import com.networkbench.agent.impl.util.Codec;

import app.crypto.PairDecoder;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class KeyPairUtil {

    public static String[] generateKeyPair() throws Exception {

        SecureRandom privateKeyRandom = new SecureRandom();

        ECGenParameterSpec ecParameterSpec = new ECGenParameterSpec(PairDecoder.decodePair("", ""));
        KeyPairGenerator kpGen = KeyPairGenerator.getInstance(PairDecoder.decodePair("", ""), new BouncyCastleProvider());
        kpGen.initialize(ecParameterSpec);
        // This second call, with an explicit SecureRandom, is the initialisation that takes
        // effect.
        kpGen.initialize(ecParameterSpec, privateKeyRandom);

        KeyPair kp = kpGen.generateKeyPair();

        // 获取公私钥对象
        PrivateKey privateKey = kp.getPrivate();
        PublicKey publicKey = kp.getPublic();
        // Index 0 holds the X.509-encoded public key and index 1 the PKCS#8-encoded private key,
        // each passed through Codec.encode so that parsePublicKeyBase64 and parsePrivateKey can
        // read them back.
        return new String[]{new String(Codec.encode(publicKey.getEncoded())), new String(Codec.encode(privateKey.getEncoded()))};//返回编码之后的
    }

    public static PrivateKey parsePrivateKey(String privateKeyEncoded) {
        PrivateKey key = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Codec.decodeBytes(privateKeyEncoded));
            KeyFactory keyFactory = KeyFactory.getInstance(PairDecoder.decodePair("", ""), new BouncyCastleProvider());
            key = keyFactory.generatePrivate(keySpec);
        } catch (Throwable ignore) {

        }
        // Null if the string cannot be decoded or the factory rejects the key spec.
        return key;
    }


    /**
     * 解析编码后的公钥字符串
     */
    public static PublicKey parsePublicKeyBase64(String publicKeyEncoded) {
        PublicKey key = null;
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Codec.decodeBytes(publicKeyEncoded));
            KeyFactory keyFactory = KeyFactory.getInstance(PairDecoder.decodePair("", ""), new BouncyCastleProvider());
            key = keyFactory.generatePublic(keySpec);
        } catch (Throwable ignore) {

        }
        // Null on any decoding or key-factory error.
        return key;
    }

    /**
     * 解析X.509编码的公钥字节
     */
    public static PublicKey parsePublicKey(byte[] publicKeyEncoded) {
        // Takes bytes such as PublicKey.getEncoded() output, which is how CertificateChecker
        // converts certificate keys to Bouncy Castle key objects.
        PublicKey key = null;
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyEncoded);
            KeyFactory keyFactory = KeyFactory.getInstance(PairDecoder.decodePair("", ""), new BouncyCastleProvider());
            key = keyFactory.generatePublic(keySpec);
        } catch (Throwable ignore) {

        }
        return key;
    }

}
