/*
 * Opens CertStore's protected constructor, so a store can wrap a given SPI, provider and
 * parameters directly instead of through a look-up.
 */
package com.jetbrains.codeWithMe.certs;

import java.security.Provider;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertStoreSpi;

class CertStoreWrapper extends CertStore {
    CertStoreWrapper(CertificateChainValidator validator, CertStoreSpi spi, Provider provider, String type,
                     CertStoreParameters params) {
        super(spi, provider, type, params);
    }
}
