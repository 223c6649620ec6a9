package com.tellevel.mobile.auth.use_cases

import com.tellevel.android.security.AsdhOpenSsl
import com.tellevel.mobile.auth.api.v2.response.Jwt
import com.tellevel.mobile.auth.model.AxonKeyEnv
import org.slf4j.LoggerFactory
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date

/**
 * Validates a JWT.<br><br> To be valid, each of the following
 * conditions must be true:<br><br>
 * - The JWT is not expired.<br>
 * - The header's "alg" field has the value "ES256".<br>
 * - The header's "typ" field has the value "JWT".<br>
 * - The header's certificate chain is valid.<br>
 * - The signature is valid.<br>
 */
class ValidateJwtUseCase(
        private val getRootCert: GetRootCertUseCase, 
        private val asdhOpenSsl: AsdhOpenSsl
) {
    companion object {
        private val logger = LoggerFactory.getLogger(ValidateJwtUseCase::class.java.simpleName)
    }

    private val certificateFactory = CertificateFactory.getInstance("X.509")

    /**
     * Constructs a list of certificates from the x5c field of the JWT's header. These certificates
     * are needed to verify the signature.
     */
    private fun getCertList(jwt: Jwt): List<X509Certificate>? {
        val x5c = jwt.header.x5c
        if (x5c == null) {
            logger.warn("Jwt.getCertList(): x5c field is null")
            return null
        }

        val certFactory = try {
            x5c.map { base64cert ->
                val decodedCert = Base64.getDecoder().decode(base64cert)
                certificateFactory.generateCertificate(ByteArrayInputStream(decodedCert)) as X509Certificate
            }
        } catch (e: Exception) {
            logger.error("Jwt.getCertList(): Caught exception attempting to generate certificates from x5c field", e)
            null
        }
        return certFactory
    }

    /**
     * Determines whether each certificate in the header's x5c field:
     *
     * <br><br>
     * - Has not expired.<br>
     * - Can be verified using the rest of the certificates in x5c, leading up to the root
     * certificate.
     *
     * <br><br> It should be noted that this method falls back to the QA root cert if the chain
     * can't be verified against the prod root cert.
     */
    private fun isCertChainValid(jwt: Jwt): Boolean {
        val certFactory = getCertList(jwt)

        certFactory?.let {
            val now = Date()
            certFactory.forEach {
                if (now.after(it.notAfter)) {
                    logger.warn("Jwt.isCertChainValid(): Expired certificate found in certificate chain")
                    return false
                }
            }
            val bytes = it.toByteArray()

            if (!asdhOpenSsl.verifyCertChainToRoot(getRootCert(AxonKeyEnv.PROD), bytes)) {
                logger.warn("Jwt.isCertChainValid(): Could not validate certificate chain against " +
                        "prod root cert, falling back to QA root cert")

                if (!asdhOpenSsl.verifyCertChainToRoot(getRootCert(AxonKeyEnv.QA), bytes)) {
                    logger.warn("Jwt.isCertChainValid(): Could not validate certificate chain " +
                            "against QA root cert")
                    return false
                }
            }

        } ?: return false
        return true
    }

    /**
     * Determines whether the token has expired.
     */
    private fun isExpired(jwt: Jwt): Boolean {
        return if (jwt.getExpiresTimeFromNowInMilliseconds() > 0){
            false
        } else {
            logger.warn("JWT is expired")
            true
        }
    }

    /**
     * Returns true iff the header's fields and certificate chain are valid. For the header to be
     * valid, the following conditions must be true:
     *
     * <br><br>
     * - The "alg" field has the value "ES256".<br>
     * - The "typ" field has the value "JWT".<br>
     * - The x5c field contains a valid certificate chain.<br><br>
     */
    private fun isHeaderValid(jwt: Jwt): Boolean {
        jwt.header.let {
            if (it.alg != "ES256") {
                logger.warn("Jwt.isHeaderValid(): Expected \"alg\" field to be \"ES256\" but got \"${it.alg}\"")
                return false
            }
            if (it.typ != "JWT") {
                logger.warn("Jwt.isHeaderValid(): Expected \"typ\" field to be \"JWT\" but got \"${it.typ}\"")
                return false
            }
            if (!isCertChainValid(jwt)) {
                logger.warn("Jwt.isHeaderValid(): Could not verify JWT header's certificate chain")
                return false
            }
            return true
        }
    }

    /**
     * Determines whether the signature is valid.
     */
    private fun isSignatureValid(jwt: Jwt): Boolean {
        // The public key comes from the first certificate of the header's x5c chain
        val publicKey = getCertList(jwt)?.firstOrNull()?.publicKey ?: run {
            logger.warn("Jwt.isSignatureValid(): Couldn't obtain public key from header")
            return false
        }

        val signature = jwt.signatureBytes ?: run {
            logger.warn("Jwt.isSignatureValid(): Signature is null")
            return false
        }


        try {
            val signatureVerifier = Signature.getInstance("SHA256WITHECDSA").apply {
                initVerify(publicKey)
                update(jwt.signingInput.toByteArray())
            }

            if (!signatureVerifier.verify(signature)) {
                logger.warn("Jwt.isSignatureValid(): Signature verification failed")
                return false
            }
        } catch (e: Exception) {
            logger.warn("Jwt.isSignatureValid(): Exception caught attempting to verify signature", e)
            return false
        }
        return true
    }

    /**
     * Returns true iff the header, signature, and expiration time are all valid.
     */
    private fun isValid(jwt: Jwt): Boolean {
        return  isHeaderValid(jwt) && isSignatureValid(jwt) && !isExpired(jwt)
    }

    private fun List<Certificate>.toByteArray() =
        ByteArrayOutputStream().let { byteArrayStream ->
            forEach { byteArrayStream.write(it.encoded) }
            byteArrayStream.toByteArray()
        }

    operator fun invoke(jwtString: String): Jwt? {
        val jwt = try {
            Jwt(jwtString)
        } catch (e: Exception) {
            logger.warn("Couldn't parse JWT from given string", e)
            return null
        }
        return if (isValid(jwt)) { jwt } else { null }
    }
}
