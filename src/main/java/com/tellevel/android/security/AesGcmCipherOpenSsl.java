/*
 * Binds Java to a native AES-GCM library, loaded once when the class initialises. Most native
 * methods take a long handle as their first argument, the same type the create method returns and
 * the free method takes.
 */
package com.tellevel.android.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AesGcmCipherOpenSsl implements Cryptor {

    static {
        // Loads the crypto library before the wrapper library. If either library is missing, this
        // throws UnsatisfiedLinkError and the class fails to initialise.
        System.loadLibrary("crypto");
        System.loadLibrary("asdh_aes_gcm");
        logger = LoggerFactory.getLogger(AesGcmCipherOpenSsl.class);
    }

    private static final Logger logger;

    private native long axon_aes_gcm_client_create(final byte[] key, final byte[] iv);
    private native boolean axon_aes_gcm_client_free(final long encryptHandle);
    private native boolean axon_aes_gcm_encrypt(final long aesGcmEncrypt, final byte[] src,
                                                final int numBytes, final byte[] dests);

    private native boolean axon_aes_gcm_decrypt(final long encryptHandle, final byte[] encryptedBytes,
                                                final int encryptedLength, final byte[] rawData);

    private native boolean axon_aes_gcm_get_iv(final long encryptHandle, final byte[] iv);

    private native boolean axon_aes_gcm_get_tag(final long encryptHandle, final byte[] tag);

    public AesGcmCipherOpenSsl()
    {
    }
}
