/*
 * Checks how EncodedJsonDocument refuses keys: by their shape, by a signer outside the trusted
 * roots, and through findMatching. It also checks parseIsoDate on its own. The key is built once
 * and joins four parts with dashes: a prefix, then the Base64 payload, the signature and the
 * signer's DER certificate.
 */
package com.jetbrains.codeWithMe.certs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.cert.CertPathBuilderException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;

import org.bouncycastle.operator.ContentSigner;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.jetbrains.codeWithMe.certs.TestCertificates.Issued;

class EncodedJsonDocumentTest {
    private static String signedKey;

    // A well-formed key, signed by a certificate of the test's own: no stand-in root trusts it.
    @BeforeAll
    static void signKey() throws Exception {
        Issued signer = TestCertificates.root("Test Document Signer");
        byte[] payload = "{}".getBytes(StandardCharsets.UTF_8);
        ContentSigner signature = TestCertificates.signer(signer.key());
        signature.getOutputStream().write(payload);
        Base64.Encoder base64 = Base64.getEncoder();
        // Standard Base64 never produces a dash, so the dashes split the four parts without
        // ambiguity.
        signedKey = String.join("-", "doc", base64.encodeToString(payload), base64.encodeToString(signature.getSignature()),
                base64.encodeToString(signer.certificate().getEncoded()));
    }

    @Test
    void keyWithWrongNumberOfPartsIsRefused() {
        // Three parts where four are expected.
        assertThrows(DocumentException.class, () -> new EncodedJsonDocument("doc-payload-signature"));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void documentSignedOutsideTheTrustedRootsIsRefusedAtItsCertificate(boolean fallback) {
        DocumentException error = assertThrows(DocumentException.class, () -> new EncodedJsonDocument(signedKey, fallback));
        // With the flag false or true, the cause is a CertPathBuilderException, so the refusal
        // comes when building the signer's certificate path and not from the signature itself.
        assertInstanceOf(CertPathBuilderException.class, error.getCause());
    }

    @Test
    void findMatchingGivesNullForRefusedOrMissingDocument() {
        // findMatching returns null for both a refused key and a null key instead of throwing.
        assertNull(EncodedJsonDocument.findMatching(signedKey, List.of("T1")));
        assertNull(EncodedJsonDocument.findMatching(null, List.of("T1")));
    }

    @Test
    void parseIsoDateReadsIsoDatesOnly() {
        assertEquals(LocalDate.of(2026, 12, 16), EncodedJsonDocument.parseIsoDate("2026-12-16"));
        // A day-first dotted date gives null rather than an exception.
        assertNull(EncodedJsonDocument.parseIsoDate("16.12.2026"));
    }
}
