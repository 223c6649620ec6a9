/*
 * Checks AsdhOpenSsl.verifyCertChainToRoot with certificates built in the test. A P-256 root key
 * signs its own certificate, and a leaf certificate is signed once with the root's key and once
 * with another key under the same issuer name. Only the first leaf verifies, so the check rests on
 * the signature and not on the issuer name. Three bytes that form no certificate are rejected
 * without an exception.
 */
package com.tellevel.android.security

import android.app.Application
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Date

/** Under Robolectric, as the auth library loads the native library there too (one class loader per library). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AsdhOpenSslTest {

    /**
     * The 256-bit EC keys suit the SHA256withECDSA signer used in cert.
     */
    private fun keyPair() = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()

    /**
     * Returns the DER encoding of a v3 certificate. Its serial is the current time in
     * milliseconds, its validity runs from 60,000 ms before now to 86,400,000 ms (one day) after,
     * and it carries a critical basicConstraints extension with the given ca flag.
     */
    private fun cert(subject: String, key: PublicKey, issuer: String, signer: PrivateKey, ca: Boolean): ByteArray {
        val now = System.currentTimeMillis()
        return JcaX509v3CertificateBuilder(
            X500Name("CN=$issuer"), BigInteger.valueOf(now), Date(now - 60_000), Date(now + 86_400_000),
            X500Name("CN=$subject"), key
        ).addExtension(Extension.basicConstraints, true, BasicConstraints(ca))
            .build(JcaContentSignerBuilder("SHA256withECDSA").build(signer)).encoded
    }

    @Test
    fun verifiesCertificatesSignedByTheRootAndRejectsOthers() {
        val root = keyPair()
        val other = keyPair()
        val leaf = keyPair()
        val rootCert = cert("Root", root.public, "Root", root.private, ca = true)
        val signedByRoot = cert("Leaf", leaf.public, "Root", root.private, ca = false)
        // This has the same subject, issuer name and public key as signedByRoot; only the signing
        // key differs.
        val signedByOther = cert("Leaf", leaf.public, "Root", other.private, ca = false)

        val asdh = AsdhOpenSsl(AsdhOpenSsl.PublicKeyFormat.COMPRESSED)

        assertTrue(asdh.verifyCertChainToRoot(rootCert, signedByRoot))
        assertFalse(asdh.verifyCertChainToRoot(rootCert, signedByOther))
        // Input that does not parse as a certificate gives false rather than an exception.
        assertFalse(asdh.verifyCertChainToRoot(rootCert, byteArrayOf(1, 2, 3)))
    }
}
