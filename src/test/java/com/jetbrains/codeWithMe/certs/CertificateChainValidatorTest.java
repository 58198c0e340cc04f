/*
 * Checks CertificateChainValidator against a three-level chain built in memory: a root, a CA
 * intermediate signed by the root, and a leaf signed by the intermediate. Each test builds a
 * validator that trusts one root's DER bytes, with CRL bytes and the lobby flag, then validates a
 * target with the intermediate supplied. It expects either a ValidatedPath or a DocumentException.
 * The chain is made once for the whole class, so all tests share it and none may change it.
 */
package com.jetbrains.codeWithMe.certs;

import static com.jetbrains.codeWithMe.certs.TestCertificates.NOW;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.cert.CertificateException;
import java.time.Duration;
import java.time.Instant;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jetbrains.codeWithMe.certs.TestCertificates.Issued;

class CertificateChainValidatorTest {
    private static Issued root;
    private static Issued intermediate;
    private static Issued leaf;

    /**
     * All dates are relative to NOW. The intermediate runs from 20 days before to 1000 days after,
     * and the leaf from 10 days before to 100 days after, both inside the root's window.
     */
    @BeforeAll
    static void makeChain() throws Exception {
        root = TestCertificates.root("Test Root");
        intermediate = TestCertificates.issue("Test Intermediate", root, true,
                NOW.minus(Duration.ofDays(20)), NOW.plus(Duration.ofDays(1000)));
        leaf = leafValid(NOW.minus(Duration.ofDays(10)), NOW.plus(Duration.ofDays(100)));
    }

    private static Issued leafValid(Instant notBefore, Instant notAfter) throws Exception {
        return TestCertificates.issue("Test Leaf", intermediate, false, notBefore, notAfter);
    }

    /**
     * Always supplies the shared intermediate, so the target must chain through it, and trusted is
     * the only anchor.
     */
    private static ValidatedPath validate(Issued trusted, byte[] crls, boolean forLobby, Issued target, boolean checkDate)
            throws Exception {
        return new CertificateChainValidator(List.of(trusted.certificate().getEncoded()), crls, forLobby)
                .validatePath(target.certificate().getEncoded(), List.of(intermediate.certificate().getEncoded()), checkDate);
    }

    @Test
    void validChainGivesLeafAndPathUpToTheAnchor() throws Exception {
        ValidatedPath result = validate(root, new byte[0], false, leaf, true);

        assertEquals(leaf.certificate(), result.getCertificate());
        // The path holds the leaf and the intermediate but not the root, because the root is the
        // trust anchor.
        assertEquals(List.of(leaf.certificate(), intermediate.certificate()), result.getPath().getCertificates());
    }

    @Test
    void chainToAnotherRootIsRefused() throws Exception {
        Issued otherRoot = TestCertificates.root("Other Root");

        // The chain is unchanged, but the only anchor is a fresh, unrelated root, so no path can
        // end at a trusted certificate.
        assertThrows(DocumentException.class, () -> validate(otherRoot, new byte[0], false, leaf, true));
    }

    @Test
    void datesAreCheckedOnlyWhenAsked() throws Exception {
        // Both leaves are signed correctly; they differ from the shared leaf only in their
        // validity window, the first ending a day ago and the second starting a day ahead.
        Issued expired = leafValid(NOW.minus(Duration.ofDays(10)), NOW.minus(Duration.ofDays(1)));
        Issued notYetValid = leafValid(NOW.plus(Duration.ofDays(1)), NOW.plus(Duration.ofDays(10)));

        DocumentException expiredError = assertThrows(DocumentException.class, () -> validate(root, new byte[0], false, expired, true));
        DocumentException notYetValidError = assertThrows(DocumentException.class, () -> validate(root, new byte[0], false, notYetValid, true));
        // Expired and not-yet-valid must be reported with different messages, not just both
        // refused.
        assertNotEquals(expiredError.getMessage(), notYetValidError.getMessage());
        // With checkDate false the expired leaf passes, which shows its dates were the only reason
        // for the refusal.
        assertEquals(expired.certificate(), validate(root, new byte[0], false, expired, false).getCertificate());
    }

    @Test
    void revokedIntermediateRefusesTheChain() throws Exception {
        // The root's CRL lists the intermediate's serial, so the leaf is refused through its
        // issuer's revocation even though the leaf itself is not listed.
        byte[] crl = TestCertificates.crlRevoking(root, intermediate.certificate());

        assertThrows(DocumentException.class, () -> validate(root, crl, false, leaf, true));
    }

    @Test
    void unparseableCertificateKeepsTheParseError() {
        // No anchors and empty CRL bytes, so parsing the target is the first step that can fail.
        CertificateChainValidator validator = new CertificateChainValidator(List.of(), new byte[0], false);

        DocumentException error = assertThrows(DocumentException.class,
                () -> validator.validatePath(new byte[]{1, 2, 3}, List.of(), true));
        // Three bytes are not a DER certificate, and the refusal must keep the
        // CertificateException as its cause.
        assertInstanceOf(CertificateException.class, error.getCause());
    }

    @Test
    void lobbyCheckRefusesChainWithoutTheLobbyAuthority() throws Exception {
        // The test root is not the lobby authority, so the lobby flag alone makes an otherwise
        // valid chain fail, while the same chain passes without the flag.
        assertThrows(DocumentException.class, () -> validate(root, new byte[0], true, leaf, true));
        assertEquals(leaf.certificate(), validate(root, new byte[0], false, leaf, true).getCertificate());
    }
}
