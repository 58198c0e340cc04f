package com.jetbrains.codeWithMe.certs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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

    static {
        encodedStrings = new String[]{"\u009dA\u00cb[%)@\u00bc\u00e5\u00bb\u0014A\u00db", "m$", "<\u00df\u00deF\u008eT\u00fcC\u00ba\u0013\u007f\u00dbN1\u00c5\u0005\u00aab\u00a5h1(\u00ba'\u00df", "", "", "", "\u00de\u00f8\u00bd\u00c4\u001d", "\u0012\u00b3\u001b\u00cb6\u00e5\u00ebuX\u00d5#`\u00c4[\u00fc\u0018\u00d4\u00d48\u0019F\u0001!\u00acaA\u0008\u00ad", "Ji\u0010\u0090W\u008e\u00c7\u0018\u00ddx\u0093\u00d5\u00d3\u00ffl\u0092\u00f5\u000e\u0007\u00df\u00ec\u00da\u00c5", "{}(A\u0081\u00aa\u008d3$L", "\n1R\\", "'h\u00f7w", "'\u00e4\u00bd!\u00e2\u00b8q\u00de\u000b\u00a0E\u0081\u0082\u0092\u0083\u0017z\u00c7\u0095\u00f3\u00f9\u00a9\u009d\u00a9\u00f8\u00ea\u00f3\u00e2", "\u00b5\u00d0\u0011\u00fauQ\u00bbO", "R\u00e4\u0013!7\u00b8\u00cb\u00de\\\u00a0\u00a3\u00ce\u00de\u0095\u00b5\u00be\u0095\u00b3x!kW&=f4\u009b\u00b1\u001bN\u00dc \u0015OzK\u0007%\u007f\u00e1Jw\u00ca\u000e\u000e", "\u0097\u00fa\u00ab\u00e2 \u00c0)\u00d1\u0000A(\u00f2\u00a4\u001b\u0082\u000e/\u0080\u00ae\u00b7<'\u00c6\u00ae~\u0006(\u00a2", "O\u00ad\u00b0\u0008C\u009dEz\u008d4\u0099\\\u0099\u00c7]\u00f4\u0088\u00fa\u00db\u0008\u001fu\u00a9\u009c\u00f7G\u00dam%e", "\u00cb\u0094"};
        decryptedCache = new String[18];
        long key = 19105232667081L;
        algorithmName = decryptString(1218164580 - 15769, 1218164580 - 15001, (int) key);
        providerName = decryptString(1218164580 - 15770, 1218164580 - 15000, (int) key);
        NAME = decryptString(1218164580 - 15771, 1218164580 - 15001, (int) key);
        provider = new BouncyCastleProvider();
    }

    private final Collection<byte[]> trustedCertificateBytes;
    private final byte[] trustedStoreBytes;

    public CertificateChainValidator(Collection<byte[]> trustedCertificateBytes, byte[] trustedStoreBytes, boolean forLobby) {
        this.trustedCertificateBytes = trustedCertificateBytes;
        this.trustedStoreBytes = trustedStoreBytes;
        this.forLobby = forLobby;
    }

    // Validators for signed documents, each trusting one root shipped beside this class.
    static CertificateChainValidator primary() throws IOException {
        return fromRootResource("primary-root.pem");
    }

    static CertificateChainValidator fallback() throws IOException {
        return fromRootResource("fallback-root.pem");
    }

    private static CertificateChainValidator fromRootResource(String name) throws IOException {
        try (InputStream stream = CertificateChainValidator.class.getResourceAsStream(name)) {
            return new CertificateChainValidator(List.of(stream.readAllBytes()), new byte[0], false);
        }
    }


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
                trustedX509s.stream().map(cert -> new TrustAnchor(cert, null)).collect(Collectors.toSet()), target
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
            Iterator<? extends CRL> it = crlCollection.iterator();

            while (it.hasNext()) {
                CRL crl = it.next();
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

    /**
     * Each entry is decoded by decryptString using the arguments it is given. The first character
     * of an entry also selects that entry's base key.
     */
    private static final String[] encodedStrings;
    /**
     * Parallel to encodedStrings: the same index holds that entry's decoded, interned value. null
     * means the entry has not been decoded yet.
     */
    private static final String[] decryptedCache;

    // Joins the byte arrays in order and appends an encoded UTF-8 suffix.
    private static byte[] concatenate(Collection<byte[]> collection) {
        long seed = 5431499129557L;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Bytes are written in the collection's iteration order, so an unordered collection
            // gives an unordered result. A null element throws NullPointerException from write.
            for (byte[] bytes : collection) {
                byteArrayOutputStream.write(bytes);
            }
            // The suffix is always written after all collection bytes, so it ends every result,
            // including an empty-collection result. The (char) casts wrap into 0..65535 before
            // negation or addition; for example (char) -22874 is 42662. Only the low 32 bits of
            // seed reach the call.
            byteArrayOutputStream.write(decryptString((-1634442900) + (-((char) (-22874))), 1634442900 + ((char) (-13518)), (int) seed).getBytes(StandardCharsets.UTF_8));
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    // Decodes the table entry selected by the arguments once and caches the interned result.
    private static String decryptString(int i, int i2, int i3) {
        // Only the low 16 bits are kept, so slotIndex is 0..65535. Both arrays must be at least
        // slotIndex + 1 long, or the lookup throws ArrayIndexOutOfBoundsException. The same i ^ i3
        // always selects the same slot, whatever i2 is.
        int slotIndex = (i ^ i3 ^ 14338) & 65535;
        // The null check and store are not synchronized, so two threads may both decode the same
        // slot. Both store equal interned strings, so every caller still gets the same instance.
        // Within one thread each slot is decoded at most once.
        if (CertificateChainValidator.decryptedCache[slotIndex] == null) {
            char[] chars = CertificateChainValidator.encodedStrings[slotIndex].toCharArray();
            int k1;
            // The first character's low byte selects the base key k1, and that same character is
            // then decoded by the loop like the rest. An empty table entry fails here with
            // ArrayIndexOutOfBoundsException. The mask limits the selector to 0..255, so the
            // default branch is reached only for 255.
            switch (chars[0] & 255) {
                case 0:
                    k1 = 24;
                    break;
                case 1:
                    k1 = 78;
                    break;
                case 2:
                    k1 = 233;
                    break;
                case 3:
                    k1 = 93;
                    break;
                case 4:
                    k1 = 120;
                    break;
                case 5:
                    k1 = 171;
                    break;
                case 6:
                    k1 = 144;
                    break;
                case 7:
                    k1 = 160;
                    break;
                case 8:
                    k1 = 87;
                    break;
                case 9:
                    k1 = 250;
                    break;
                case 10:
                    k1 = 242;
                    break;
                case 11:
                    k1 = 247;
                    break;
                case 12:
                    k1 = 48;
                    break;
                case 13:
                    k1 = 145;
                    break;
                case 14:
                    k1 = 49;
                    break;
                case 15:
                    k1 = 178;
                    break;
                case 16:
                    k1 = 206;
                    break;
                case 17:
                    k1 = 83;
                    break;
                case 18:
                    k1 = 15;
                    break;
                case 19:
                    k1 = 157;
                    break;
                case 20:
                    k1 = 63;
                    break;
                case 21:
                    k1 = 137;
                    break;
                case 22:
                    k1 = 154;
                    break;
                case 23:
                    k1 = 153;
                    break;
                case 24:
                    k1 = 13;
                    break;
                case 25:
                    k1 = 3;
                    break;
                case 26:
                    k1 = 90;
                    break;
                case 27:
                    k1 = 221;
                    break;
                case 28:
                    k1 = 116;
                    break;
                case 29:
                    k1 = 162;
                    break;
                case 30:
                    k1 = 37;
                    break;
                case 31:
                    k1 = 251;
                    break;
                case 32:
                    k1 = 140;
                    break;
                case 33:
                    k1 = 170;
                    break;
                case 34:
                    k1 = 86;
                    break;
                case 35:
                    k1 = 148;
                    break;
                case 36:
                    k1 = 19;
                    break;
                case 37:
                    k1 = 74;
                    break;
                case 38:
                    k1 = 243;
                    break;
                case 39:
                    k1 = 8;
                    break;
                case 40:
                    k1 = 236;
                    break;
                case 41:
                    k1 = 118;
                    break;
                case 42:
                    k1 = 180;
                    break;
                case 43:
                    k1 = 232;
                    break;
                case 44:
                    k1 = 89;
                    break;
                case 45:
                    k1 = 128;
                    break;
                case 46:
                    k1 = 50;
                    break;
                case 47:
                    k1 = 197;
                    break;
                case 48:
                    k1 = 92;
                    break;
                case 49:
                    k1 = 51;
                    break;
                case 50:
                    k1 = 28;
                    break;
                case 51:
                    k1 = 183;
                    break;
                case 52:
                    k1 = 163;
                    break;
                case 53:
                    k1 = 44;
                    break;
                case 54:
                    k1 = 194;
                    break;
                case 55:
                    k1 = 18;
                    break;
                case 56:
                    k1 = 111;
                    break;
                case 57:
                    k1 = 123;
                    break;
                case 58:
                    k1 = 21;
                    break;
                case 59:
                    k1 = 195;
                    break;
                case 60:
                    k1 = 131;
                    break;
                case 61:
                    k1 = 201;
                    break;
                case 62:
                    k1 = 185;
                    break;
                case 63:
                    k1 = 91;
                    break;
                case 64:
                    k1 = 235;
                    break;
                case 65:
                    k1 = 216;
                    break;
                case 66:
                    k1 = 71;
                    break;
                case 67:
                    k1 = 103;
                    break;
                case 68:
                    k1 = 0;
                    break;
                case 69:
                    k1 = 225;
                    break;
                case 70:
                    k1 = 35;
                    break;
                case 71:
                    k1 = 97;
                    break;
                case 72:
                    k1 = 141;
                    break;
                case 73:
                    k1 = 72;
                    break;
                case 74:
                    k1 = 9;
                    break;
                case 75:
                    k1 = 169;
                    break;
                case 76:
                    k1 = 95;
                    break;
                case 77:
                    k1 = 184;
                    break;
                case 78:
                    k1 = 155;
                    break;
                case 79:
                    k1 = 26;
                    break;
                case 80:
                    k1 = 32;
                    break;
                case 81:
                    k1 = 189;
                    break;
                case 82:
                    k1 = 193;
                    break;
                case 83:
                    k1 = 117;
                    break;
                case 84:
                    k1 = 126;
                    break;
                case 85:
                    k1 = 164;
                    break;
                case 86:
                    k1 = 150;
                    break;
                case 87:
                    k1 = 96;
                    break;
                case 88:
                    k1 = 53;
                    break;
                case 89:
                    k1 = 64;
                    break;
                case 90:
                    k1 = 181;
                    break;
                case 91:
                    k1 = 222;
                    break;
                case 92:
                    k1 = 122;
                    break;
                case 93:
                    k1 = 172;
                    break;
                case 94:
                    k1 = 240;
                    break;
                case 95:
                    k1 = 149;
                    break;
                case 96:
                    k1 = 65;
                    break;
                case 97:
                    k1 = 132;
                    break;
                case 98:
                    k1 = 187;
                    break;
                case 99:
                    k1 = 230;
                    break;
                case 100:
                    k1 = 237;
                    break;
                case 101:
                    k1 = 125;
                    break;
                case 102:
                    k1 = 56;
                    break;
                case 103:
                    k1 = 217;
                    break;
                case 104:
                    k1 = 20;
                    break;
                case 105:
                    k1 = 215;
                    break;
                case 106:
                    k1 = 219;
                    break;
                case 107:
                    k1 = 244;
                    break;
                case 108:
                    k1 = 200;
                    break;
                case 109:
                    k1 = 214;
                    break;
                case 110:
                    k1 = 22;
                    break;
                case 111:
                    k1 = 210;
                    break;
                case 112:
                    k1 = 203;
                    break;
                case 113:
                    k1 = 238;
                    break;
                case 114:
                    k1 = 41;
                    break;
                case 115:
                    k1 = 107;
                    break;
                case 116:
                    k1 = 17;
                    break;
                case 117:
                    k1 = 105;
                    break;
                case 118:
                    k1 = 138;
                    break;
                case 119:
                    k1 = 55;
                    break;
                case 120:
                    k1 = 94;
                    break;
                case 121:
                    k1 = 54;
                    break;
                case 122:
                    k1 = 165;
                    break;
                case 123:
                    k1 = 76;
                    break;
                case 124:
                    k1 = 188;
                    break;
                case 125:
                    k1 = 146;
                    break;
                case 126:
                    k1 = 11;
                    break;
                case 127:
                    k1 = 104;
                    break;
                case 128:
                    k1 = 124;
                    break;
                case 129:
                    k1 = 129;
                    break;
                case 130:
                    k1 = 30;
                    break;
                case 131:
                    k1 = 109;
                    break;
                case 132:
                    k1 = 84;
                    break;
                case 133:
                    k1 = 212;
                    break;
                case 134:
                    k1 = 159;
                    break;
                case 135:
                    k1 = 101;
                    break;
                case 136:
                    k1 = 80;
                    break;
                case 137:
                    k1 = 130;
                    break;
                case 138:
                    k1 = 136;
                    break;
                case 139:
                    k1 = 190;
                    break;
                case 140:
                    k1 = 113;
                    break;
                case 141:
                    k1 = 85;
                    break;
                case 142:
                    k1 = 33;
                    break;
                case 143:
                    k1 = 119;
                    break;
                case 144:
                    k1 = 67;
                    break;
                case 145:
                    k1 = 29;
                    break;
                case 146:
                    k1 = 196;
                    break;
                case 147:
                    k1 = 255;
                    break;
                case 148:
                    k1 = 168;
                    break;
                case 149:
                    k1 = 208;
                    break;
                case 150:
                    k1 = 175;
                    break;
                case 151:
                    k1 = 88;
                    break;
                case 152:
                    k1 = 245;
                    break;
                case 153:
                    k1 = 6;
                    break;
                case 154:
                    k1 = 173;
                    break;
                case 155:
                    k1 = 211;
                    break;
                case 156:
                    k1 = 1;
                    break;
                case 157:
                    k1 = 52;
                    break;
                case 158:
                    k1 = 151;
                    break;
                case 159:
                    k1 = 23;
                    break;
                case 160:
                    k1 = 152;
                    break;
                case 161:
                    k1 = 205;
                    break;
                case 162:
                    k1 = 158;
                    break;
                case 163:
                    k1 = 202;
                    break;
                case 164:
                    k1 = 12;
                    break;
                case 165:
                    k1 = 224;
                    break;
                case 166:
                    k1 = 254;
                    break;
                case 167:
                    k1 = 191;
                    break;
                case 168:
                    k1 = 228;
                    break;
                case 169:
                    k1 = 82;
                    break;
                case 170:
                    k1 = 39;
                    break;
                case 171:
                    k1 = 31;
                    break;
                case 172:
                    k1 = 135;
                    break;
                case 173:
                    k1 = 34;
                    break;
                case 174:
                    k1 = 70;
                    break;
                case 175:
                    k1 = 7;
                    break;
                case 176:
                    k1 = 46;
                    break;
                case 177:
                    k1 = 102;
                    break;
                case 178:
                    k1 = 106;
                    break;
                case 179:
                    k1 = 112;
                    break;
                case 180:
                    k1 = 176;
                    break;
                case 181:
                    k1 = 209;
                    break;
                case 182:
                    k1 = 142;
                    break;
                case 183:
                    k1 = 220;
                    break;
                case 184:
                    k1 = 81;
                    break;
                case 185:
                    k1 = 14;
                    break;
                case 186:
                    k1 = 114;
                    break;
                case 187:
                    k1 = 166;
                    break;
                case 188:
                    k1 = 60;
                    break;
                case 189:
                    k1 = 98;
                    break;
                case 190:
                    k1 = 182;
                    break;
                case 191:
                    k1 = 38;
                    break;
                case 192:
                    k1 = 234;
                    break;
                case 193:
                    k1 = 248;
                    break;
                case 194:
                    k1 = 27;
                    break;
                case 195:
                    k1 = 161;
                    break;
                case 196:
                    k1 = 5;
                    break;
                case 197:
                    k1 = 99;
                    break;
                case 198:
                    k1 = 204;
                    break;
                case 199:
                    k1 = 207;
                    break;
                case 200:
                    k1 = 249;
                    break;
                case 201:
                    k1 = 68;
                    break;
                case 202:
                    k1 = 4;
                    break;
                case 203:
                    k1 = 77;
                    break;
                case 204:
                    k1 = 47;
                    break;
                case 205:
                    k1 = 241;
                    break;
                case 206:
                    k1 = 61;
                    break;
                case 207:
                    k1 = 226;
                    break;
                case 208:
                    k1 = 143;
                    break;
                case 209:
                    k1 = 59;
                    break;
                case 210:
                    k1 = 177;
                    break;
                case 211:
                    k1 = 16;
                    break;
                case 212:
                    k1 = 75;
                    break;
                case 213:
                    k1 = 108;
                    break;
                case 214:
                    k1 = 69;
                    break;
                case 215:
                    k1 = 186;
                    break;
                case 216:
                    k1 = 79;
                    break;
                case 217:
                    k1 = 252;
                    break;
                case 218:
                    k1 = 174;
                    break;
                case 219:
                    k1 = 199;
                    break;
                case 220:
                    k1 = 198;
                    break;
                case 221:
                    k1 = 73;
                    break;
                case 222:
                    k1 = 239;
                    break;
                case 223:
                    k1 = 110;
                    break;
                case 224:
                    k1 = 45;
                    break;
                case 225:
                    k1 = 43;
                    break;
                case 226:
                    k1 = 115;
                    break;
                case 227:
                    k1 = 134;
                    break;
                case 228:
                    k1 = 36;
                    break;
                case 229:
                    k1 = 25;
                    break;
                case 230:
                    k1 = 133;
                    break;
                case 231:
                    k1 = 121;
                    break;
                case 232:
                    k1 = 156;
                    break;
                case 233:
                    k1 = 66;
                    break;
                case 234:
                    k1 = 127;
                    break;
                case 235:
                    k1 = 192;
                    break;
                case 236:
                    k1 = 223;
                    break;
                case 237:
                    k1 = 227;
                    break;
                case 238:
                    k1 = 2;
                    break;
                case 239:
                    k1 = 167;
                    break;
                case 240:
                    k1 = 229;
                    break;
                case 241:
                    k1 = 62;
                    break;
                case 242:
                    k1 = 57;
                    break;
                case 243:
                    k1 = 139;
                    break;
                case 244:
                    k1 = 147;
                    break;
                case 245:
                    k1 = 40;
                    break;
                case 246:
                    k1 = 10;
                    break;
                case 247:
                    k1 = 253;
                    break;
                case 248:
                    k1 = 213;
                    break;
                case 249:
                    k1 = 58;
                    break;
                case 250:
                    k1 = 42;
                    break;
                case 251:
                    k1 = 246;
                    break;
                case 252:
                    k1 = 231;
                    break;
                case 253:
                    k1 = 179;
                    break;
                case 254:
                    k1 = 218;
                    break;
                default:
                    k1 = 100;
                    break;
            }
            // The low byte of i2 ^ i3 becomes the starting key for even positions. For example, if
            // the low 16 bits are 0x1234, k3 is 0x34 = 52.
            int k3 = (65535 & (i2 ^ i3)) & 255;
            // The subtraction is taken modulo 256 so the key stays a byte. For example, k3 = 10
            // and k1 = 24 give -14, which becomes 242.
            int keyWithOffset = k3 - k1;
            if (keyWithOffset < 0) {
                keyWithOffset += 256;
            }
            // The high byte of the same 16 bits becomes the starting key for odd positions. For
            // 0x1234, k2 is 0x12 = 18.
            int k2 = (65535 & (i2 ^ i3)) >>> 8;
            int k = k2 - k1;
            if (k < 0) {
                k += 256;
            }
            // Even and odd positions are decoded with two separate rolling keys, and each key is
            // updated from the character just decoded at its position. Decoding must therefore run
            // front to back in one pass. Changing any encoded character alters every later
            // character of the same parity.
            for (int i4 = 0; i4 < chars.length; i4++) {
                if (i4 % 2 == 0) {
                    chars[i4] = (char) (chars[i4] ^ keyWithOffset);
                    // The update XORs the decoded character with an 8-bit rotate-right-by-3 of the
                    // old key, then masks to 0..255. For example, a key of 1 rotates to 32. The
                    // mask also drops any high bits of the character, so the key never leaves byte
                    // range.
                    keyWithOffset = (chars[i4] ^ ((keyWithOffset >>> 3) | (keyWithOffset << 5))) & 255;
                } else {
                    chars[i4] = (char) (chars[i4] ^ k);
                    k = (chars[i4] ^ ((k >>> 3) | (k << 5))) & 255;
                }
            }
            // Interning makes equal decoded values share one instance. Callers can therefore
            // compare results by reference as well as with equals.
            CertificateChainValidator.decryptedCache[slotIndex] = new String(chars).intern();
        }
        return CertificateChainValidator.decryptedCache[slotIndex];
    }

    /**
     * Passes any throwable to the caller unchanged, as the original object and not a wrapper.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw ((T) throwable);
    }
}
