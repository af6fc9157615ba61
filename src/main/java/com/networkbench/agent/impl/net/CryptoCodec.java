/*
 * Encrypts and decrypts byte arrays with a process-wide key and initialization vector, and
 * gzip-compresses or decompresses them. The key and IV are static state shared by every caller.
 * setKey and setIv must fill them before encrypt or decrypt produce output, and encrypt returns an
 * empty array while no key is set. Each call builds a fresh Cipher from the transformation string,
 * so no cipher object is kept between calls.
 */
package com.networkbench.agent.impl.net;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.util.AgentConfig2;
import com.networkbench.agent.impl.util.AgentUtils;

import app.crypto.PairDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoCodec {
    /**
     * The algorithm name for the key spec and the cipher transformation are both resolved once,
     * when the class loads.
     */
    private static final String algorithm = PairDecoder.decodePair("", "");
    private static final String transformation = PairDecoder.decodePair("", "");
    /**
     * Raw key bytes produced by setKey from hex text; null until setKey runs.
     */
    private static byte[] key;
    private static String iv;
    private static AgentLogger logger = AgentConfig2.logger;
    public static byte[] encrypt(byte[] content) throws Exception {

        // Null input, empty input and an unset key all yield an empty array rather than an
        // exception.
        if (content == null || content.length == 0 || key == null) {
            return new byte[0];
        }
        SecretKeySpec keyspec = new SecretKeySpec(key, algorithm);
        // The IV is the platform-default byte encoding of the iv string, so setIv must have run
        // first, or getBytes is called on null.
        IvParameterSpec iv = new IvParameterSpec(CryptoCodec.iv.getBytes());// 初始化向量

        Cipher cipher;

        cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, iv);
        return cipher.doFinal(content);///加密
    }

    public static byte[] decrypt(byte[] content) throws Exception {

        if (content == null || content.length == 0) {
            return new byte[0];
        }
        // Built outside the try, so a key error here propagates as-is instead of being wrapped
        // below.
        SecretKeySpec keyspec = new SecretKeySpec(key, algorithm);

        try {
            IvParameterSpec iv = new IvParameterSpec(CryptoCodec.iv.getBytes());// 初始化向量
            Cipher cipher;
            cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, keyspec, iv);
            return cipher.doFinal(content);//解密

        } catch (Throwable e) {
            // Any cipher failure is rethrown wrapped in an unchecked RuntimeException with the
            // original as cause.
            throw new RuntimeException(PairDecoder.decodePair("", ""), e);
        }

    }

    public static byte[] gzipCompress(byte[] data) {
        if (data == null || data.length == 0) {
            // Empty input returns null here, unlike encrypt, which returns an empty array.
            return null;
        }

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut);
            gzipOut.write(data);
            // Closing writes the gzip trailer; reading byteOut before close would give an
            // incomplete stream.
            gzipOut.close();
        } catch (IOException e) {
            // An I/O error is only printed, and whatever bytes reached byteOut are still returned.
            e.printStackTrace();
        }
        byte[] result = byteOut.toByteArray();
        return result;
    }

    public static byte[] gzipDecompress(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
        try {
            GZIPInputStream ungzip = new GZIPInputStream(byteIn);
            byte[] buffer = new byte[256];
            int n;
            // Copies up to 256 bytes per read until read reports end of stream with -1.
            while ((n = ungzip.read(buffer)) >= 0) {
                byteOut.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A corrupt stream is printed, and the bytes decoded so far are returned, possibly
            // none.
            e.printStackTrace();
        }
        byte[] result = byteOut.toByteArray();
        return result;
    }

    public static void setIv(String value) {
        // Null is ignored, so a previously set IV stays in place.
        if (value != null) {
            iv = value;
        }
    }

    public static String getIv() {
        return iv;
    }

    public static void setKey(String value) {
        if (value != null) {
            // The key arrives as hex text and is stored as raw bytes; null leaves the old key.
            key = AgentUtils.hexToBytes(value);
        }
    }
}
