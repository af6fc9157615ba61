/*
 * Re-encodes a BouncyCastle EC public key as an X.509 SubjectPublicKeyInfo. It always names the
 * curve by the fixed curveOid and writes the point compressed or uncompressed per pointCompressed,
 * which setPointFormat switches.
 */
package com.networkbench.agent.impl.util.crypto;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ECPoint;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey;
import org.bouncycastle.jcajce.provider.asymmetric.util.KeyUtil;

import app.crypto.PairDecoder;

public class EcPublicKeyWrapper extends BCECPublicKey {

    /**
     * Shared with EcPrivateKeyWithPublic so both halves of a key pair name the same curve; it is
     * built once at class load.
     */
    public static final ASN1ObjectIdentifier curveOid = new ASN1ObjectIdentifier(PairDecoder.decodePair("", ""));

    private boolean pointCompressed = false;

    public EcPublicKeyWrapper(BCECPublicKey pub) {
        super(pub.getAlgorithm(), pub);
    }

    @Override
    public byte[] getEncoded() {
        // X9ECPoint wraps the point as an OCTET STRING; its raw octets become the key's bit
        // string.
        ASN1OctetString keyData = ASN1OctetString.getInstance(new X9ECPoint(getQ(), pointCompressed).toASN1Primitive());
        SubjectPublicKeyInfo info = new SubjectPublicKeyInfo(new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, curveOid), keyData.getOctets());
        return KeyUtil.getEncodedSubjectPublicKeyInfo(info);
    }

    public EcPublicKeyWrapper(String algorithm, BCECPublicKey pub) {
        super(algorithm, pub);
    }

    public void setPointFormat(String style) {
        // Null, or any style differing from the decoded name ignoring case, turns compression on.
        this.pointCompressed = !PairDecoder.decodePair("", "").equalsIgnoreCase(style);
    }
}
