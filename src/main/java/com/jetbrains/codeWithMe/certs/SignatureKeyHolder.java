/*
 * Gives the certificate whose public key checks a signature. controlToken passes
 * CertificateChainValidator.NAME through unchanged.
 */
package com.jetbrains.codeWithMe.certs;

import java.security.cert.X509Certificate;

public interface SignatureKeyHolder {
    X509Certificate getCertificate();

    // Never null once the certs classes are loaded; callers take their normal path on a non-null value.
    static String controlToken() {
        return CertificateChainValidator.NAME;
    }
}
