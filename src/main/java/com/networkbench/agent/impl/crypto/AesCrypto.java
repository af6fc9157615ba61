/*
 * Provides static symmetric encryption helpers that generate a key, encrypt and decrypt byte
 * arrays, and wrap those steps for hex-encoded keys and data. Every cipher comes from
 * createCipher, built from the TRANSFORMATION and ALGORITHM constants with a new Bouncy Castle
 * provider, so a round trip needs the same key bytes on both sides. The hex and string variants
 * convert with ByteUtils and the CHARSET constant around encrypt or decrypt. Most of them catch
 * any Throwable from the cipher work and return an empty string or null instead of throwing.
 */
package com.networkbench.agent.impl.crypto;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

import app.crypto.PairDecoder;

/**
 * 对称加密
 */

public class AesCrypto {
    /**
     * Key length that generateKeyHex passes to generateKey: 128 bits is 16 key bytes, which toHex
     * turns into 32 characters.
     */
    public static final int KEY_SIZE_BITS = 128;
    private static final String CHARSET = PairDecoder.decodePair("", "");
    public static final String ALGORITHM = PairDecoder.decodePair("", "");             // 算法名称
    public static final String TRANSFORMATION = PairDecoder.decodePair("", "");         // 加解密算法/反馈模式/填充方式
    /**
     * Lowercase digits indexed by a 4-bit value in toHex.
     */
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * 生成密钥的Hex编码
     */
    public static String generateKeyHex() throws Exception {
        return new String(toHex(generateKey(KEY_SIZE_BITS)));
    }

    /**
     * 使用指定的密钥对数据进行加密
     */
    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        Cipher encrypt = createCipher(TRANSFORMATION, Cipher.ENCRYPT_MODE, key);
        return encrypt.doFinal(data);
    }

    /**
     * 使用指定的密钥对数据进行解密,返回字符串
     */
    public static String decryptToString(byte[] key, byte[] encryptedData) {
        try {
            byte[] data = AesCrypto.decrypt(key, encryptedData);
            // Any failure, such as a wrong key or bad padding, is printed and turned into an empty
            // string, the same value an empty plaintext would give.
            return new String(data, CHARSET);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            return "";
        }
    }


    public static byte[] decrypt(byte[] key, byte[] encrypted) throws Exception {
        Cipher decrypt = createCipher(TRANSFORMATION, Cipher.DECRYPT_MODE, key);
        return decrypt.doFinal(encrypted);
    }

    /**
     * Writes two characters per byte, high nibble first, so the output is twice the input length;
     * for example, byte 0xA7 becomes 'a' then '7'.
     */
    public static char[] toHex(byte[] data) {
        int len = data.length;
        char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            // Masking with 0xF0 before the unsigned shift keeps a negative byte, sign-extended to
            // int, inside the 0 to 15 index range.
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }
        return out;
    }

    /**
     * 使用指定的Hex密钥对Hex数据进行解密,返回字符串
     */
    public static String decryptHex(String encryptionKeyHex, String srcHex) {
        byte[] encryptionKey = ByteUtils.fromHexString(encryptionKeyHex);
        byte[] encrypted = ByteUtils.fromHexString(srcHex);
        try {
            byte[] data = AesCrypto.decrypt(encryptionKey, encrypted);
            return new String(data, CHARSET);
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            return "";
        }
    }

    /**
     * 生成加密密钥
     */
    public static byte[] generateKey(int bits) throws Exception {
        // Passing a new provider instance selects Bouncy Castle for this generator whether or not
        // it is registered with the JVM.
        KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM, new BouncyCastleProvider());
        generator.init(bits, new SecureRandom());
        SecretKey secretKey = generator.generateKey();
        // Returns the raw key bytes, which createCipher accepts directly.
        return secretKey.getEncoded();
    }

    /**
     * Shared by encrypt and decrypt; the key bytes are wrapped as a SecretKeySpec for ALGORITHM,
     * and the cipher is initialised without an explicit parameter spec.
     */
    private static Cipher createCipher(String transformation, int mode, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation, new BouncyCastleProvider());
        Key k = new SecretKeySpec(key, ALGORITHM);
        cipher.init(mode, k);
        return cipher;
    }

    /**
     * Returns null instead of throwing when encryption fails.
     */
    public static byte[] encryptSafe(byte[] key, byte[] data) {
        try {
            return encrypt(key, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Encodes the text with CHARSET, encrypts it and returns the ciphertext as hex; any failure,
     * including a null text, returns null without logging.
     */
    public static String encryptHex(String keyHex, String text) {
        try {
            byte[] key = ByteUtils.fromHexString(keyHex);
            byte[] encrypted = encrypt(key, text.getBytes(CHARSET));
            return ByteUtils.toHexString(encrypted);
        } catch (Throwable ignore) {
        }
        return null;
    }


    /**
     * Compares byte for byte against raw encoded with CHARSET; unlike the other hex helpers, it
     * lets decryption errors reach the caller.
     */
    public static boolean matchesDecrypted(String keyHex, String encryptedHex, String raw) throws Exception {
        byte[] k = ByteUtils.fromHexString(keyHex);
        byte[] data = ByteUtils.fromHexString(encryptedHex);
        byte[] text = decrypt(k, data);
        return Arrays.equals(text, raw.getBytes(CHARSET));
    }
}
