/*
 * Wraps a native key-agreement and certificate library that the class initialiser loads once.
 * Keys, certificates, digests and output buffers cross into native code as byte arrays. Apart from
 * the constructor, verifyCertChainToRoot is the only method with a Java body; it forwards both
 * certificates together with their array lengths.
 */
package com.tellevel.android.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsdhOpenSsl {

    /**
     * Chosen at construction and fixed afterwards, since the field is final.
     */
    private final PublicKeyFormat keyFormat;

    public enum PublicKeyFormat {
        RAW,
        COMPRESSED,
    }

    static {
        // Loads crypto first and then the wrapper, once per class load. A missing library throws
        // UnsatisfiedLinkError and leaves the class unusable.
        System.loadLibrary("crypto");
        System.loadLibrary("asdh_java_wrapper");
        logger = LoggerFactory.getLogger(AsdhOpenSsl.class);
    }

    private static final Logger logger;

    /**
     * The long keypair parameters here and below share the type of j_asdh_make_keypair's result.
     */
    private native boolean j_asdh_derive_shared_secret(final long keypair, final byte[] peerPubKey, final boolean compress, final byte[] outBuffer);

    public native int  j_asdh_get_public_key_bytes(final long keypair, final boolean compressed, final byte[] pubKey);
    private native long j_asdh_make_keypair();
    private native boolean j_asdh_free_keypair(final long keypair);
    private native boolean j_asdh_destroy();
    private native boolean j_asdh_generate_challenge(final byte[] challenge);

    private native boolean j_asdh_validate_challenge(final byte[] challenge, final byte[] challengeResponse, final byte[] cert, final byte[] pub_key);

    private native boolean j_asdh_compute_challenge_response(final byte[] challenge, final byte[] pub_key, final byte[] priv_key, final byte[] challengeResponse);

    private native byte[] j_asdh_public_key_from_certificate(final byte[] cert, final boolean compressed);

    private native boolean j_asdh_verify_signature(final byte[] pubKey, final boolean compressed, final byte[] signature, final byte[] digest);

    // Takes the CA certificate and the certificate to check, each with its length.
    private native boolean j_asdh_verify_cert_chain(final byte[] caCert, final int caCertSize, final byte[] secondCert, final int secondCertSize);

    private native boolean j_asdh_calculate_sha256(final byte[] inBuffer, final int inBufferLen, final byte[] out);

    private native int j_asdh_sign_digest_with_key(final long keypair, final byte[] digestToSign, final byte[] signDigest);

    public AsdhOpenSsl(PublicKeyFormat keyFormat) {
        this.keyFormat = keyFormat;
    }

    /**
     * Check a cert chain
     * @param caCert The root cert
     * @param certToVerify The cert to verify
     * @return true, if the cert is signed by the root
     */
    public boolean verifyCertChainToRoot(final byte[] caCert, final byte[] certToVerify) {
        // The lengths come from the arrays themselves, so each whole array is passed. A null
        // argument throws NullPointerException before the native call, and the result is whatever
        // the native check returns.
        return j_asdh_verify_cert_chain(caCert, caCert.length, certToVerify, certToVerify.length);
    }
}
