/*
 * Holds the two results of a successful chain check, both non-null and never reassigned.
 * getCertificate serves SignatureKeyHolder, so the signing key can be read through the interface.
 * For example, a root, intermediate and leaf chain gives the leaf here and a path of leaf then
 * intermediate.
 */
package com.jetbrains.codeWithMe.certs;

import java.security.cert.CertPath;
import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;

// The validated certificate and the path built from it to a trust anchor (the anchor not included).
public class ValidatedPath implements SignatureKeyHolder {
    private final X509Certificate certificate;
    private final CertPath path;

    public ValidatedPath(@NotNull X509Certificate certificate, @NotNull CertPath path) {
        this.certificate = certificate;
        this.path = path;
    }

    @Override
    @NotNull
    public X509Certificate getCertificate() {
        return certificate;
    }

    @NotNull
    public CertPath getPath() {
        return path;
    }
}
