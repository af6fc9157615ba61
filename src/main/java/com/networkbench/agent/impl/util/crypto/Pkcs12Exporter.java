/*
 * Packs a private key and its certificates into a PKCS#12 PFX structure protected by one password.
 * Each certificate and the key go into safe bags with a friendly name. The leaf certificate and
 * the key also get a local key ID derived from the public key, which is how readers pair them. The
 * certificate bags are encrypted together in one block, while the key bag is itself shrouded and
 * added as plain data. The whole PFX is then sealed with a password-based MAC.
 */
package com.networkbench.agent.impl.util.crypto;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.engines.RC2Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.PKCSException;
import org.bouncycastle.pkcs.bc.BcPKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.bc.BcPKCS12PBEOutputEncryptorBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS12SafeBagBuilder;

import app.crypto.PairDecoder;

public class Pkcs12Exporter {
    /**
     * Expects the chain ordered leaf, intermediate, root at indices 0 to 2; fewer than three
     * entries throws ArrayIndexOutOfBoundsException, and any entries beyond index 2 are left out.
     */
    public PKCS12PfxPdu exportChainPfx(PrivateKey privateKey, PublicKey publicKey, X509Certificate[] certificateChain, String password)
            throws NoSuchAlgorithmException, IOException, PKCSException {
        JcaX509ExtensionUtils extensionUtils = new JcaX509ExtensionUtils();
        PKCS12SafeBagBuilder rootCertBagBuilder = new JcaPKCS12SafeBagBuilder(certificateChain[2]);
        rootCertBagBuilder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName,
                new DERBMPString(PairDecoder.decodePair("", "")));
        PKCS12SafeBagBuilder interCertBagBuilder = new JcaPKCS12SafeBagBuilder(certificateChain[1]);
        interCertBagBuilder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName,
                new DERBMPString(PairDecoder.decodePair("", "")));
        PKCS12SafeBagBuilder certBagBuilder = new JcaPKCS12SafeBagBuilder(certificateChain[0]);
        certBagBuilder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName,
                new DERBMPString(PairDecoder.decodePair("", "")));
        // Uses the same subject key identifier as the key bag below, so the leaf certificate and
        // the key share a local key ID.
        certBagBuilder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId,
                extensionUtils.createSubjectKeyIdentifier(publicKey));

        // A null password fails here with NullPointerException; the same chars feed the key
        // encryptor, the certificate encryptor and the MAC.
        char[] passwordChars = password.toCharArray();
        // The key bag is encrypted under a password-based triple-DES CBC scheme, which makes it a
        // shrouded key bag.
        PKCS12SafeBagBuilder keyBagBuilder = new JcaPKCS12SafeBagBuilder(privateKey, new BcPKCS12PBEOutputEncryptorBuilder(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC, new CBCBlockCipher(new DESedeEngine())).build(passwordChars));
        keyBagBuilder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName,
                new DERBMPString(PairDecoder.decodePair("", "")));
        keyBagBuilder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId,
                extensionUtils.createSubjectKeyIdentifier(publicKey));

        PKCS12PfxPduBuilder pfxPduBuilder = new PKCS12PfxPduBuilder();
        // Bags are stored leaf first, then intermediate, then root, the reverse of the order in
        // which their builders were created.
        PKCS12SafeBag[] certBagSet = new PKCS12SafeBag[]{certBagBuilder.build(),
                interCertBagBuilder.build(), rootCertBagBuilder.build()};
        // All certificate bags share one encrypted content block using the password-based RC2 CBC
        // scheme.
        pfxPduBuilder.addEncryptedData(new BcPKCS12PBEOutputEncryptorBuilder(PKCSObjectIdentifiers.pbeWithSHAAnd40BitRC2_CBC,
                new CBCBlockCipher(new RC2Engine())).build(passwordChars), certBagSet);
        // The key bag is already encrypted, so it goes into an unencrypted content block.
        pfxPduBuilder.addData(keyBagBuilder.build());
        // The MAC covers every content block, so a reader using a different password fails the
        // integrity check.
        return pfxPduBuilder.build(new BcPKCS12MacCalculatorBuilder(), passwordChars);
    }

    /**
     * Single-certificate form of exportChainPfx, with the same encryption and MAC and one
     * certificate bag linked to the key by local key ID.
     */
    public PKCS12PfxPdu exportPfx(PrivateKey privateKey, PublicKey publicKey, X509Certificate x509Certificate, String password)
            throws NoSuchAlgorithmException, IOException, PKCSException {
        JcaX509ExtensionUtils extensionUtils = new JcaX509ExtensionUtils();
        PKCS12SafeBagBuilder certificateX509Data = new JcaPKCS12SafeBagBuilder(x509Certificate);
        certificateX509Data.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName,
                new DERBMPString(PairDecoder.decodePair("", "")));
        certificateX509Data.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId, extensionUtils.createSubjectKeyIdentifier(publicKey));
        char[] passwordChars = password.toCharArray();
        PKCS12SafeBagBuilder keyBuilder = new JcaPKCS12SafeBagBuilder(privateKey, new BcPKCS12PBEOutputEncryptorBuilder(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC, new CBCBlockCipher(new DESedeEngine())).build(passwordChars));
        keyBuilder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_friendlyName,
                new DERBMPString(PairDecoder.decodePair("", "")));
        keyBuilder.addBagAttribute(PKCSObjectIdentifiers.pkcs_9_at_localKeyId,
                extensionUtils.createSubjectKeyIdentifier(publicKey));
        PKCS12PfxPduBuilder pfxPdu = new PKCS12PfxPduBuilder();

        PKCS12SafeBag[] pkcs12CertSafeBag = new PKCS12SafeBag[]{certificateX509Data.build()};
        pfxPdu.addEncryptedData(new BcPKCS12PBEOutputEncryptorBuilder(PKCSObjectIdentifiers.pbeWithSHAAnd40BitRC2_CBC,
                new CBCBlockCipher(new RC2Engine())).build(passwordChars), pkcs12CertSafeBag);
        pfxPdu.addData(keyBuilder.build());
        return pfxPdu.build(new BcPKCS12MacCalculatorBuilder(), passwordChars);
    }

}
