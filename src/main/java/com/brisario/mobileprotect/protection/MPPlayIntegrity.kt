/*
 * Requests a Play Integrity token for a freshly generated nonce and reports the outcome to the
 * caller's listener through a TaskCompletionSource. getIntegrityToken builds the request. When the
 * Play task completes, onIntegrityTokenComplete either passes the raw token on or, if both Base64
 * keys are non-blank, unwraps it locally with decryptToken. Failures from setup, the Play call or
 * decryption all become an exception on the same task, so the listener is the single place to
 * handle them.
 */
package com.brisario.mobileprotect.protection

import android.content.Context
import android.util.Base64
import android.util.Log
import com.brisario.mobileprotect.retry
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import java.security.Key
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.jose4j.jwe.JsonWebEncryption
import org.jose4j.jws.JsonWebSignature
import org.jose4j.jwx.JsonWebStructure

object MPPlayIntegrity {
    /**
     * Overwritten by every generateNonce call and never reset here, so it stays empty until the
     * first request is built.
     */
    var lastUsedNonce = ""

    /**
     * One SecureRandom instance is shared by all nonce generations.
     */
    private val nonceRandom = SecureRandom()

    private fun decryptToken(
        base64OfEncodedDecryptionKey: String,
        base64OfEncodedVerificationKey: String,
        encryptedJws: String
    ): String {
        // The token is a compact JWE whose payload is a compact JWS. The AES key opens the outer
        // layer, and the EC public key, given as X.509 SubjectPublicKeyInfo bytes, is set on the
        // inner one.
        val decryptionKeyBytes = Base64.decode(base64OfEncodedDecryptionKey, Base64.DEFAULT)
        val decryptionKey: Key =
            SecretKeySpec(decryptionKeyBytes, 0, decryptionKeyBytes.size, "AES")

        val encodedVerificationKey = Base64.decode(base64OfEncodedVerificationKey, Base64.DEFAULT)
        val verificationKey: PublicKey =
            KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(encodedVerificationKey))

        // This cast throws if the token is not a JWE; the caller turns any throw here into a task
        // exception.
        val jwe: JsonWebEncryption =
            JsonWebStructure.fromCompactSerialization(encryptedJws) as JsonWebEncryption
        jwe.key = decryptionKey
        // Reading jwe.payload decrypts with the key set just above, so that key must be assigned
        // before this line.
        val jws: JsonWebSignature =
            JsonWebStructure.fromCompactSerialization(jwe.payload) as JsonWebSignature
        jws.key = verificationKey
        return jws.payload
    }

    private fun onIntegrityTokenComplete(
        base64OfEncodedDecryptionKey: String,
        base64OfEncodedVerificationKey: String,
        resultTask: TaskCompletionSource<IntegrityTokenResult>,
        task: Task<IntegrityTokenResponse>

    ) {
        // A failed Play task may carry no exception, so an IllegalStateException is supplied to
        // make the listener always receive one.
        if (task.isSuccessful) {
            val tokenResponse = task.result
            val tokenValue = tokenResponse.token()
            // Only decrypt locally when both keys were supplied
            if (base64OfEncodedDecryptionKey.isNotBlank() && base64OfEncodedVerificationKey.isNotBlank()) {
                try {
                    val result = decryptToken(
                        base64OfEncodedDecryptionKey = base64OfEncodedDecryptionKey,
                        base64OfEncodedVerificationKey = base64OfEncodedVerificationKey,
                        encryptedJws = tokenValue
                    )
                    resultTask.setResult(IntegrityTokenResult(tokenValue, result))
                } catch (ex: Exception) {
                    resultTask.setException(ex)
                }
            } else {
                // Without both keys the token is returned still encrypted, with no local verdict.
                resultTask.setResult(IntegrityTokenResult(tokenValue))
            }

        } else {
            resultTask.setException(
                task.exception ?: java.lang.IllegalStateException(
                    "unknown exception occured"
                )
            )
        }
    }

    /**
     * Makes 50 random bytes and encodes them as web-safe, no-wrap Base64, so the nonce is 68
     * chars long. The value is also kept in lastUsedNonce.
     */
    internal fun generateNonce() = ByteArray(50).also { nonceRandom.nextBytes(it) }.let {
        Base64.encodeToString(it, Base64.URL_SAFE or Base64.NO_WRAP)
    }.also { lastUsedNonce = it }

    fun getIntegrityToken(
        context: Context,
        onCompleteListener: OnCompleteListener<IntegrityTokenResult>,
        base64OfEncodedDecryptionKey: String,
        base64OfEncodedVerificationKey: String
    ) {
        // The listener is attached before any work starts, so it also fires when setup fails
        // synchronously in the catch below.
        val result = TaskCompletionSource<IntegrityTokenResult>()
        result.task.addOnCompleteListener(onCompleteListener)
        try {
            val integrityManager = IntegrityManagerFactory.create(context)
            // runBlocking holds the calling thread until retry has built the request; each build
            // generates a new nonce.
            val integrityTokenRequest = runBlocking {
                retry {
                    IntegrityTokenRequest.builder()
                        .setNonce(
                            generateNonce()
                        ).build()

                }
            }
            // The token arrives asynchronously, and the result is set only from this completion
            // callback.
            integrityManager
                .requestIntegrityToken(integrityTokenRequest)
                .addOnCompleteListener {
                    onIntegrityTokenComplete(
                        base64OfEncodedDecryptionKey,
                        base64OfEncodedVerificationKey,
                        result,
                        it
                    )
                }
        } catch (ex: Exception) {
            // Setup errors are logged and then failed onto the task, so the caller never receives
            // them as a throw.
            Log.e("MP_ANDROID", ex.message.toString())
            ex.printStackTrace()
            result.setException(ex)
        }
    }
}
