/*
 * Opens CertPathBuilder's protected constructor, so a builder can wrap a given SPI and provider
 * directly instead of through a provider look-up.
 */
package com.jetbrains.codeWithMe.certs;

import java.security.Provider;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderSpi;

class CertPathBuilderSpiWrapper extends CertPathBuilder {
    CertPathBuilderSpiWrapper(CertificateChainValidator validator, CertPathBuilderSpi spi, Provider provider,
                              String algorithm) {
        super(spi, provider, algorithm);
    }
}
