/*
 * Builds a BouncyCastle EC private key whose DER encoding also carries the matching public point
 * and names the curve by the shared curveOid. The constructor runs the public key through
 * EcPublicKeyWrapper, parses the resulting SubjectPublicKeyInfo and keeps only its bit string.
 * getEncoded later places that bit string inside a SEC1 ECPrivateKey structure, wrapped in a
 * PKCS#8 PrivateKeyInfo.
 */
package com.networkbench.agent.impl.util.crypto;

import java.io.IOException;
import java.security.spec.ECParameterSpec;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.sec.ECPrivateKey;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jcajce.provider.config.ProviderConfiguration;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

import app.crypto.PairDecoder;

public class EcPrivateKeyWithPublic extends BCECPrivateKey {

    /**
     * Public point as a bit string; it is null when parsing failed, and getEncoded then emits a
     * key without the public part.
     */
    private transient DERBitString publicKeyBits;
    private boolean pointCompressed;

    public EcPrivateKeyWithPublic(BCECPrivateKey priv, BCECPublicKey pub) {
        super(priv.getAlgorithm(), priv);

        // A new wrapper starts with compression off, so the stored point is the uncompressed
        // encoding.
        EcPublicKeyWrapper pubKey = new EcPublicKeyWrapper(pub.getAlgorithm(), pub);
        publicKeyBits = extractPublicKeyData(pubKey);
        this.pointCompressed = false;
    }

    private DERBitString extractPublicKeyData(EcPublicKeyWrapper pubKey) {
        try {
            // Round-trips through the wrapper's encoding so the stored bits match what
            // EcPublicKeyWrapper exports under the same curve OID.
            byte[] publicKeyBytes = pubKey.getEncoded();
            ASN1Primitive primitive = ASN1Primitive.fromByteArray(publicKeyBytes);
            SubjectPublicKeyInfo publicKeyInfo = SubjectPublicKeyInfo.getInstance(primitive);
            return DERBitString.getInstance(publicKeyInfo.getPublicKeyData());
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public byte[] getEncoded() {
        ECParameterSpec params = getParams();
        ProviderConfiguration configuration = BouncyCastleProvider.CONFIGURATION;
        ASN1ObjectIdentifier curveOid = EcPublicKeyWrapper.curveOid;
        int order;
        // The bit length of the curve order sizes the private scalar field; without params, null
        // is passed in place of the order.
        if (params == null) {
            order = ECUtil.getOrderBitLength(configuration, null, getS());
        } else {
            order = ECUtil.getOrderBitLength(configuration, params.getOrder(), getS());
        }
        ECPrivateKey keyStructure;
        if (publicKeyBits != null) {
            keyStructure = new ECPrivateKey(order, getS(), publicKeyBits, curveOid);
        } else {
            keyStructure = new ECPrivateKey(order, getS(), curveOid);
        }

        try {
            // The algorithm is id-ecPublicKey with the curve OID as its parameter, the same pair
            // EcPublicKeyWrapper writes; an IOException yields null instead of an exception.
            PrivateKeyInfo info = new PrivateKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, curveOid), keyStructure);
            return info.getEncoded(PairDecoder.decodePair("", ""));
        } catch (IOException e) {
            return null;
        }
    }

    public void setPointFormat(String style) {
        // Null, or any style that differs from the decoded name ignoring case, turns compression
        // on.
        this.pointCompressed = !PairDecoder.decodePair("", "").equalsIgnoreCase(style);
    }
}
