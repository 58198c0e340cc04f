/*
 * Opens CertPathValidator's protected constructor, so a validator can wrap a given SPI and
 * provider directly instead of through a provider look-up.
 */
package com.jetbrains.codeWithMe.certs;

import java.security.Provider;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorSpi;

class CertPathValidatorSpiWrapper extends CertPathValidator {
    CertPathValidatorSpiWrapper(CertificateChainValidator validator, CertPathValidatorSpi spi, Provider provider,
                                String algorithm) {
        super(spi, provider, algorithm);
    }
}
