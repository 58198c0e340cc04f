package com.jetbrains.codeWithMe.certs;

import java.io.ByteArrayInputStream;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilderResult;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.AttributeTypeAndValue;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.provider.CertStoreCollectionSpi;
import org.bouncycastle.jce.provider.PKIXCertPathBuilderSpi;
import org.bouncycastle.jce.provider.PKIXCertPathValidatorSpi;
import org.jetbrains.annotations.NotNull;

public class CertificateChainValidator {
    private static final String algorithmName;
    private static final String providerName;
    public static final String NAME;
    private static final BouncyCastleProvider provider;


    @NotNull
    public ValidatedPath validatePath(byte[] chainBytes,
                                      Collection<byte[]> containedCerts,
                                      boolean checkDate) throws DocumentException {
        long key = 19105232667081L;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(
                decryptString(1218164580 - 15767, -1218164580 - -15392, (int) key));
            Collection<? extends CRL> crlCollection = certificateFactory.generateCRLs(
                new ByteArrayInputStream(trustedStoreBytes));
            X509Certificate server = (X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(chainBytes));

            Set<X509Certificate> trustedX509s = new HashSet<>();

            for (byte[] encodedStoreCert : trustedCertificateBytes) {
                ByteArrayInputStream stream = new ByteArrayInputStream(encodedStoreCert);
                X509Certificate x509Certificate = (X509Certificate)certificateFactory.generateCertificate(stream);
                trustedX509s.add(x509Certificate);
            }

            X509CertSelector target = new X509CertSelector();

            /*
             * Set the certificate to be used as the target, ie the
             * certificate whose path will be built and validated.
             */
            target.setCertificate(server);

            /*
             * Create the parameters to use in building the chain.
             */
            PKIXBuilderParameters params = new PKIXBuilderParameters(
                trustedX509s.stream().map(cert -> new TrustAnchor(cert, (byte[])null)).collect(Collectors.toSet()), target
            );

            // Revocation is left off in the PKIX run; the chain certificates are checked against
            // the CRLs read above, after validation succeeds.
            params.setRevocationEnabled(false);

            // With date checking off, validation runs as of notBefore, so an expired certificate
            // still passes.
            if (!checkDate) {
                // Validate the path as of the moment the certificate became valid.
                params.setDate(server.getNotBefore());
            }
            else {
                Date now = new Date();
                Date startDate = server.getNotBefore();

                // Rejects a certificate that is not yet valid.
                if (startDate != null && now.before(server.getNotBefore())) {
                    throw new DocumentException(decryptString(1218164580 - 15768, -1218164580 - -23565, (int) key));
                }

                Date endDate = server.getNotAfter();

                // The end is exclusive: at or after notAfter the certificate is rejected.
                if (endDate != null && !now.before(server.getNotAfter())) {
                    throw new DocumentException(decryptString(1218164580 - 15777, 1218164580 - 25225, (int) key));
                }
            }

            Set<Certificate> chainCertificates;

            // With no extra certificates, the store holds only the target, and only the target is
            // checked against the CRLs.
            if (containedCerts.isEmpty()) {
                chainCertificates = Collections.<Certificate>singleton(server);
            }
            else {
                chainCertificates = new HashSet<>();
                chainCertificates.add(server);

                for (byte[] encodedChainCert : containedCerts) {
                    ByteArrayInputStream stream = new ByteArrayInputStream(encodedChainCert);
                    Certificate certificate = certificateFactory.generateCertificate(stream);

                    // Certificates equal to a trust anchor stay out of the store, so the CRL loop
                    // below never checks them.
                    if (!trustedX509s.contains(certificate)) {
                        chainCertificates.add(certificate);
                    }
                }
            }

            // Set a cert store containing the full certificate chain.
            CollectionCertStoreParameters intermediateStoreParameters = new CollectionCertStoreParameters(
                chainCertificates
            );
            CertStoreCollectionSpi certStore = new CertStoreCollectionSpi(
                intermediateStoreParameters
            );
            // The path builder looks up intermediates only in this store, besides the trust
            // anchors.
            CertStoreWrapper certStoreWrapper = new CertStoreWrapper(this,
                                                                     certStore,
                                                                     provider,
                                                                     decryptString(1218164580 - 15778, 1218164580 - (char) -26601, (int) key),
                                                                     intermediateStoreParameters);
            params.addCertStore(certStoreWrapper);

            PKIXCertPathBuilderSpi pkixCertPathBuilderSpi = new PKIXCertPathBuilderSpi();
            CertPathBuilderSpiWrapper buildSpi = new CertPathBuilderSpiWrapper(this,
                                                                               pkixCertPathBuilderSpi,
                                                                               provider,
                                                                               decryptString(1218164580 - 15779, 1218164580 - (char) -30241, (int) key));

            PKIXCertPathValidatorSpi pkixCertPathValidatorSpi = new PKIXCertPathValidatorSpi();
            CertPathValidatorSpiWrapper validatorSpi = new CertPathValidatorSpiWrapper(this,
                                                                                       pkixCertPathValidatorSpi,
                                                                                       provider,
                                                                                       decryptString(1218164580 - 15780, 1218164580 - 19630, (int) key));

            /*
             * Build and verify the certification chain
             */

            CertPathBuilderResult result = buildSpi.build(params);

            CertPath path = result.getCertPath();

            // A missing path and a missing validator result give the same error message.
            if (path == null)
                throw new DocumentException(decryptString(1218164580 - 15773, -1218164580 - -(char) -32759, (int) key));

            CertPathValidatorResult validatorResult = validatorSpi.validate(path, params);

            if (validatorResult == null)
                throw new DocumentException(decryptString(1218164580 - 15773, -1218164580 - -(char) -32759, (int) key));

            // Requires a CA certificate in the path whose common name matches the expected one.
            if (forLobby) {
                List<? extends Certificate> certificates = path.getCertificates();

                boolean isForDomain = false;

                for (Certificate certificate : certificates) {
                    if (!(certificate instanceof X509Certificate))
                        continue;

                    X509Certificate x509Certificate = (X509Certificate) certificate;

                    boolean[] keyUsage = x509Certificate.getKeyUsage();

                    // index 5 is keyCertSign
                    boolean verifyChain = keyUsage != null && keyUsage[5];

                    // A negative value means the certificate is not a CA, so it is skipped even
                    // when keyCertSign is set.
                    int bc = x509Certificate.getBasicConstraints();

                    if (verifyChain) {
                        if (bc >= 0) {
                            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
                            X500Name x500Name = X500Name.getInstance(ASN1Primitive.fromByteArray(subjectX500Principal.getEncoded()));

                            // Only common-name RDNs are read; a multi-valued RDN may hold several
                            // values, and each one is compared.
                            RDN[] rdnArray = x500Name.getRDNs(BCStyle.CN);

                            for (RDN rdn : rdnArray) {
                                AttributeTypeAndValue[] attributeTypeAndValues = rdn.getTypesAndValues();

                                for (AttributeTypeAndValue attributeTypeAndValue : attributeTypeAndValues) {
                                    ASN1Encodable asn1Obj = attributeTypeAndValue.getValue();
                                    // Only string-typed values can match; other ASN.1 types never
                                    // count.
                                    boolean isCN = asn1Obj instanceof ASN1String && decryptString(1218164580 - 15774, -1218164580 - -(char) -30617, (int) key).equals(((ASN1String) asn1Obj).getString());

                                    // The flag stays set once any certificate matches; the loop
                                    // keeps going but cannot clear it.
                                    isForDomain = isForDomain || isCN;
                                }
                            }
                        }
                    }
                }

                if (!isForDomain)
                    throw new DocumentException(decryptString(1218164580 - 15775, 1218164580 - (char) -19383, (int) key));
            }
            // Every certificate in the store is checked against every CRL, including any that the
            // built path did not use.
            Iterator it = crlCollection.iterator();

            while (it.hasNext()) {
                CRL crl = (CRL) it.next();
                for (Certificate cert : chainCertificates) {
                    if (crl.isRevoked(cert)) {
                        // A revoked certificate rejects the whole chain, even after path
                        // validation has passed.
                        throw new DocumentException(decryptString(1218164580 - 15776, -1218164580 - -28233, (int) key));
                    }
                }
            }

            return new ValidatedPath(server, path);
        }
        catch (DocumentException e) {
            // DocumentException is rethrown as is, so its message gets no prefix.
            throw e;
        }
        catch (Throwable e) {
            String errorMessage = e.getMessage();
            // Every other failure, parse and path-building errors included, is wrapped with a
            // prefix; a null message adds the text "null".
            throw new DocumentException(decryptString(1218164580 - 15753, -1218164580 - -23379, (int) key) + errorMessage, e);
        }
    }

    private final boolean forLobby;

    private static final String[] encodedStrings;
}
