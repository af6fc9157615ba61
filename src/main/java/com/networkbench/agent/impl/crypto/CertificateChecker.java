/*
 * Holds one built-in certificate, parsed from a PEM string when the eager singleton is built, and
 * uses it to check validity periods and to verify other certificates with its public key. PEM text
 * goes through decodePem, which removes two marker strings and decodes the rest with
 * Codec.decodeBytes into a stream for the certificate factory in parseCertificate. A parse failure
 * is logged and gives null, and the checks return false for a null certificate. encrypt uses a
 * given certificate's public key with Encryptor and returns hex, or an empty string on failure.
 */
package com.networkbench.agent.impl.crypto;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.util.Codec;
import com.networkbench.agent.impl.logging.StringUtils;
import com.networkbench.agent.impl.util.crypto.Encryptor;
import com.networkbench.agent.impl.util.crypto.signature.AppConfig;

import app.crypto.PairDecoder;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.pqc.math.linearalgebra.ByteUtils;

public class CertificateChecker {

    private static final String marker = PairDecoder.decodePair("", "");
    private static AgentLogger log = LoggerFactory.getLogger();
    /**
     * The built-in certificate; it stays null if its PEM failed to parse, and isValid and
     * verifySignature then return false.
     */
    private X509Certificate certificate;

    /**
     * Declared after log so that log is already set when the constructor's parseCertificate logs
     * an error; placed above it, log would still be null at that point.
     */
    private static CertificateChecker instance = new CertificateChecker();

    private CertificateChecker() {
        certificate = parseCertificate(PairDecoder.decodePair("", ""));
    }

    public static CertificateChecker getInstance() {
        return instance;
    }

    /**
     * 将PEM转换为输入流
     */

    private InputStream decodePem(String pem) {
        // The exception thrown for empty input is caught in parseCertificate, which then returns
        // null.
        if (StringUtils.isEmpty(pem)) {
            throw new IllegalArgumentException(PairDecoder.decodePair("", ""));
        }
        String base64 = pem.replace(PairDecoder.decodePair("", ""), "").replace(PairDecoder.decodePair("", ""), "");
        return new ByteArrayInputStream(Codec.decodeBytes(base64));
    }

    public boolean isValid() {
        if (certificate != null) {
            return isCertificateValid(certificate);
        }
        return false;
    }

    /**
     * A PEM that fails to parse gives null, which isCertificateValid reports as false.
     */
    public boolean isValidCertificate(String pem) {
        X509Certificate cert = parseCertificate(pem);
        return isCertificateValid(cert);
    }

    /**
     * 判断证书是否可用即是否在有效期内
     */
    public boolean isCertificateValid(X509Certificate certificate) {
        if (certificate == null) {
            return false;
        }
        try {
            // checkValidity compares against the current time, so the same certificate can pass
            // now and fail later.
            certificate.checkValidity();
            return true;
        } catch (CertificateExpiredException e) {
        } catch (CertificateNotYetValidException e) {
        }
        return false;
    }

    /**
     * 利用内置证书的公钥验证指定证书
     */
    public boolean verifySignature(X509Certificate cert) {
        if (certificate == null || cert == null) {
            return false;
        }
        PublicKey key = certificate.getPublicKey();
        // The built-in key is re-encoded and parsed back through KeyPairUtil so it can be cast to
        // BCECPublicKey before AppConfig checks cert against it.
        return AppConfig.verify((BCECPublicKey) KeyPairUtil.parsePublicKey(key.getEncoded()), cert);
    }

    public String encrypt(X509Certificate cert, String text) {
        try {
            log.info(PairDecoder.decodePair("", ""));
            // text.getBytes() uses the platform default charset, whereas AesCrypto encodes with
            // its CHARSET constant.
            return ByteUtils.toHexString(Encryptor.encrypt((BCECPublicKey) KeyPairUtil.parsePublicKey(cert.getPublicKey().getEncoded()), text.getBytes()));
        } catch (Throwable e) {
            log.error(PairDecoder.decodePair("", ""), e);
        }
        return "";
    }

    /**
     * 根据PEM编码字符串返回X509证书对象
     *
     * @param pem PEM编码字符串
     * @return X509证书对象
     */
    public X509Certificate parseCertificate(String pem) {
        X509Certificate result = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance(PairDecoder.decodePair("", ""));
            InputStream in = decodePem(pem);
            result = (X509Certificate) cf.generateCertificate(in);
            in.close();
        } catch (CertificateException e) {
            log.error(PairDecoder.decodePair("", ""), e);
        } catch (Throwable e) {
            log.error(PairDecoder.decodePair("", ""), e);
        }

        // Null when the PEM is empty or cannot be decoded, or when the factory rejects it.
        return result;
    }


}
