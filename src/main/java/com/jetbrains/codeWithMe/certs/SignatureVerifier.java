/*
 * Makes the protected engine methods public and only forwards each call to its engine counterpart.
 * A check runs initVerify with the certificate's key, then update over the signed bytes, then
 * verify with the signature bytes, which gives true only on a match.
 */
package com.jetbrains.codeWithMe.certs;

import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.SignatureException;

import org.bouncycastle.jcajce.provider.asymmetric.rsa.DigestSignatureSpi;

// Verifies RSA signatures over SHA-256 through BouncyCastle's SPI, without a provider look-up.
public class SignatureVerifier extends DigestSignatureSpi.SHA256 {
    public void initVerify(PublicKey publicKey) throws InvalidKeyException {
        engineInitVerify(publicKey);
    }

    public void update(byte[] data, int offset, int length) throws SignatureException {
        engineUpdate(data, offset, length);
    }

    public boolean verify(byte[] signature) throws SignatureException {
        return engineVerify(signature);
    }
}
