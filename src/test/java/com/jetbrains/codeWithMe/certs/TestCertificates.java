/*
 * Builds RSA certificate chains and CRLs in memory for the tests, using BouncyCastle. issue makes
 * a fresh key pair and a certificate signed either by its own key or by an issuer's key. root is a
 * self-signed CA with a long window, crlRevoking lists one serial, and signer supplies the RSA
 * over SHA-256 signer that all of them use. Every date is relative to NOW, which is fixed once
 * when the class loads, so all certificates in a run agree on the present.
 */
package com.jetbrains.codeWithMe.certs;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.util.PrivateKeyFactory;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.bc.BcRSAContentSignerBuilder;

// Keys, certificates and CRLs made for the tests; nothing of it is written to disk.
final class TestCertificates {
    /**
     * Serials start at 1 and rise across the run, so no two test certificates share a serial,
     * which a CRL depends on because it revokes by serial.
     */
    private static final AtomicLong serials = new AtomicLong(1);

    /**
     * Every test window sits at least a day away from NOW, so the time a test takes to run cannot
     * move a certificate across a boundary.
     */
    static final Instant NOW = Instant.now();

    // One certificate and the key that signs under it.
    record Issued(X509Certificate certificate, PrivateKey key) {
        X500Name name() {
            // Re-reads the subject's DER as an X500Name, so a certificate issued under this one
            // names its issuer exactly as this subject is encoded.
            return X500Name.getInstance(certificate.getSubjectX500Principal().getEncoded());
        }
    }

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Every certificate gets its own fresh 2048-bit pair.
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    static Issued root(String commonName) throws Exception {
        // Valid from 30 days before NOW to 3650 days after, which covers every window the tests
        // give.
        return issue(commonName, null, true, NOW.minus(Duration.ofDays(30)), NOW.plus(Duration.ofDays(3650)));
    }

    // A certificate signed by issuer, or self-signed when issuer is null.
    static Issued issue(String commonName, Issued issuer, boolean ca, Instant notBefore, Instant notAfter) throws Exception {
        KeyPair keys = keyPair();
        X500Name subject = new X500Name("CN=" + commonName);
        // With a null issuer, the issuer name is the subject itself; together with the own private
        // key below, this makes the certificate self-signed.
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                issuer == null ? subject : issuer.name(), BigInteger.valueOf(serials.getAndIncrement()),
                Date.from(notBefore), Date.from(notAfter), subject, keys.getPublic());
        if (ca) {
            // A critical CA basic constraint and key usage for certificate and CRL signing are
            // what let a path validator accept this certificate as an issuer. Leaves get neither
            // extension.
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        }
        // The issuer's key signs, but the returned Issued carries the new pair's private key, so
        // the result can issue or sign in turn.
        PrivateKey signingKey = issuer == null ? keys.getPrivate() : issuer.key();
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(builder.build(signer(signingKey)));
        return new Issued(certificate, keys.getPrivate());
    }

    // A DER CRL of issuer that revokes the given certificate.
    static byte[] crlRevoking(Issued issuer, X509Certificate revoked) throws Exception {
        // The CRL's thisUpdate and the entry's revocation date are both a day before NOW, and
        // reason code 0 is the standard unspecified reason.
        X509v2CRLBuilder builder = new X509v2CRLBuilder(issuer.name(), Date.from(NOW.minus(Duration.ofDays(1))));
        builder.addCRLEntry(revoked.getSerialNumber(), Date.from(NOW.minus(Duration.ofDays(1))), 0);
        return new JcaX509CRLConverter().getCRL(builder.build(signer(issuer.key()))).getEncoded();
    }

    // RSA over SHA-256, the signatures the library verifies.
    static ContentSigner signer(PrivateKey key) throws Exception {
        // sha256WithRSAEncryption with NULL parameters for the signature, and SHA-256 for the
        // digest. The JCA private key is re-read through its encoding as a BouncyCastle
        // lightweight key.
        return new BcRSAContentSignerBuilder(
                new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE),
                new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)).build(PrivateKeyFactory.createKey(key.getEncoded()));
    }

    /**
     * Only static members, so it is never instantiated.
     */
    private TestCertificates() {
    }
}
