/*
 * Requests a Play Integrity token whose nonce is a SHA-256 hash tying together an action, a
 * subject, a server nonce and a timestamp. requestBoundVerdict first derives that hash through the
 * public companion function, so anyone holding the same four inputs can recompute it. It then
 * builds the token request, waits for the Task callbacks as a suspending call under a timeout, and
 * turns each outcome into a PlayIntegrityResult that carries the same hash.
 */
package win.sigao.app.security

import android.content.Context
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import java.security.MessageDigest
import java.util.Base64
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.charset.StandardCharsets

/**
 * Solicita um veredito **Play Integrity** cujo nonce é o hash ligado à requisição.
 *
 * Quando serviços Play não estão presentes, a API falha ou o tempo limite expira, retorna [PlayIntegrityResult.Unavailable] — nunca falha dura.
 *
 * @param cloudProjectNumber **Google Cloud project number** enviado na requisição; só é usado quando positivo. `null` omite o campo.
 */
class PlayIntegrityManager(
    private val context: Context,
    private val cloudProjectNumber: Long? = 206008541813L,
) {
    /** Calcula o hash vinculado e solicita um token com essa string como nonce, com tempo limite de [INTEGRITY_TIMEOUT_MS]. */
    suspend fun requestBoundVerdict(
        action: String,
        subjectIdentifier: String,
        serverNonceHex: String,
        timestampMillis: Long = System.currentTimeMillis(),
    ): PlayIntegrityResult {
        // The hash is computed before the try block so the success, failure, timeout and catch
        // paths can all return it.
        val bound =
            computeBoundRequestHashBase64Url(
                action = action,
                subjectIdentifier = subjectIdentifier,
                serverNonceHex = serverNonceHex,
                timestampMillis = timestampMillis,
            )

        return try {
            // withTimeoutOrNull yields null once INTEGRITY_TIMEOUT_MS passes, and the elvis
            // operator at the end of this expression turns that null into Unavailable with reason
            // "PlayIntegrityTimeout".
            withTimeoutOrNull(INTEGRITY_TIMEOUT_MS) {
                val integrityManager = IntegrityManagerFactory.create(context.applicationContext)
                val requestBuilder =
                    IntegrityTokenRequest.builder()
                        .setNonce(bound)

                // takeIf makes zero and negative values act like null, so for example 0L leaves
                // the cloud project number off the request.
                val linkedCloudProject = cloudProjectNumber?.takeIf { it > 0L }
                if (linkedCloudProject != null) {
                    requestBuilder.setCloudProjectNumber(linkedCloudProject)
                }

                val request = requestBuilder.build()

                val task = integrityManager.requestIntegrityToken(request)
                // Bridges the Task listeners to a suspension point. The isActive checks keep a
                // callback that arrives after the timeout has cancelled the coroutine from
                // resuming it.
                suspendCancellableCoroutine<PlayIntegrityResult> { cont ->
                    task.addOnSuccessListener { response ->
                        if (cont.isActive) {
                            cont.resume(
                                PlayIntegrityResult.Attested(
                                    integrityToken = response.token(),
                                    boundRequestHashBase64Url = bound,
                                ),
                            )
                        }
                    }.addOnFailureListener { err ->
                        if (cont.isActive) {
                            // Uses a fixed reason when the failure has no message.
                            cont.resume(
                                PlayIntegrityResult.Unavailable(
                                    boundRequestHashBase64Url = bound,
                                    reason = err.message ?: "PlayIntegrityException",
                                ),
                            )
                        }
                    }
                }
            } ?: PlayIntegrityResult.Unavailable(bound, "PlayIntegrityTimeout")
        } catch (t: Throwable) {
            // Exceptions thrown while creating the manager, building the request or starting it
            // end up here, with a fixed reason as the fallback.
            PlayIntegrityResult.Unavailable(
                boundRequestHashBase64Url = bound,
                reason = t.message ?: "PlayServicesUnavailable",
            )
        }
    }

    companion object {
        /**
         * Applies to the whole request, from creating the manager until a callback fires.
         */
        private const val INTEGRITY_TIMEOUT_MS = 1500L

        /** SHA-256 (Base64 URL sem padding) de "SIGAO-PLAY-INTEGRITY-V1|ação|sujeito|nonce|timestamp". */
        fun computeBoundRequestHashBase64Url(
            action: String,
            subjectIdentifier: String,
            serverNonceHex: String,
            timestampMillis: Long,
        ): String {
            // Joins the fields with '|' after the fixed prefix. For example, action "login",
            // subject "u1", nonce "ab" and timestamp 1000 give the prefix followed by
            // login|u1|ab|1000. The 128 is only an initial capacity.
            val canonical =
                buildString(128) {
                    append("SIGAO-PLAY-INTEGRITY-V1|")
                    append(action)
                    append("|")
                    append(subjectIdentifier)
                    append("|")
                    append(serverNonceHex)
                    append("|")
                    append(timestampMillis)
                }
            val digest = MessageDigest.getInstance("SHA-256").digest(canonical.toByteArray(StandardCharsets.UTF_8))
            // The 32-byte digest encodes to 43 URL-safe characters with no '=' padding.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
        }
    }
}
