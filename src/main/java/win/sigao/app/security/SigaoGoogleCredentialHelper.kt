/*
 * Gets a Google ID token for the user and reports the result as a GoogleOneTapOutcome.
 * requestOneTapGoogleIdToken resolves the web client ID and makes two Credential Manager requests
 * that share one nonce, then falls back to signInWithFirebaseGoogleProvider. Every token that
 * Credential Manager returns is also exchanged with FirebaseAuth for a uid. The Firebase provider
 * flow may answer with an intent for the legacy Google Sign-In screen; the caller launches it and
 * passes the activity result to handleLegacySignInResult. Elapsed-realtime measurements decide
 * whether a cancellation came from the user or from a setup failure that closed the sheet at once.
 */
package win.sigao.app.security

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.SystemClock
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import java.security.SecureRandom
import java.util.Base64
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import win.sigao.app.R

/**
 * Holds no fields. Sign-in state lives in the FirebaseAuth singleton, which each method fetches
 * again.
 */
object SigaoGoogleCredentialHelper {
    /**
     * First reads the compiled resource, then looks the same name up at runtime. Returns null when
     * neither lookup yields a value that normalizeConfiguredWebClientId accepts, that is, one
     * ending in .googleusercontent.com.
     */
    fun resolveDefaultWebClientId(context: Context): String? {
        // runCatching turns a missing-resource exception into null, so the runtime lookup below
        // still runs.
        val fromBuildConfig = normalizeConfiguredWebClientId(runCatching { context.getString(R.string.default_web_client_id) }.getOrNull())
        if (fromBuildConfig != null) {
            return fromBuildConfig
        }
        val resourceId = context.resources.getIdentifier("default_web_client_id", "string", context.packageName)
        // getIdentifier returns 0 when the package has no string resource of that name.
        if (resourceId == 0) {
            return null
        }
        return normalizeConfiguredWebClientId(runCatching { context.getString(resourceId) }.getOrNull())
    }

    /**
     * Tries each path in order and returns from the first one that decides the outcome. With a
     * client ID, the order is: Sign in with Google option, Google ID option, then the Firebase
     * provider flow. Without one, it goes straight to the Firebase provider flow.
     */
    suspend fun requestOneTapGoogleIdToken(context: Context): GoogleOneTapOutcome {
        // Credential Manager and the Firebase provider flow both need an Activity, so a context
        // that does not wrap one ends the call here.
        val activity = unwrapActivity(context) ?: return GoogleOneTapOutcome.Failed(
            message = "Unable to open Google Sign-In from non-Activity context.",
            technicalDetail = "ACTIVITY_CONTEXT_REQUIRED",
        )
        // Without a client ID no Credential Manager option can be built. The Firebase flow then
        // gets a null legacy ID, so it can never offer the legacy intent.
        val oauthClientId = resolveDefaultWebClientId(context)
            ?: return signInWithFirebaseGoogleProvider(activity = activity, legacyWebClientId = null)
        // 24 random bytes encode to 32 URL-safe Base64 characters without padding (8 groups of 3
        // bytes, 4 characters each). Both requests reuse this nonce.
        val nonce = ByteArray(24).also { SecureRandom().nextBytes(it) }
            .let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

        // If CredentialManager cannot be created, the Firebase flow still receives the client ID,
        // so the legacy intent stays possible.
        val credentialManager = runCatching { CredentialManager.create(activity) }.getOrNull()
            ?: return signInWithFirebaseGoogleProvider(activity = activity, legacyWebClientId = oauthClientId)

        // Taken just before the sheet opens, so the cancellation handler can measure how fast it
        // closed.
        val passkeyAttemptStartedAtMs = SystemClock.elapsedRealtime()
        // runCatching is inline, so each return inside it leaves requestOneTapGoogleIdToken
        // directly. Only a thrown error reaches onFailure, and the method continues past the block
        // only when onFailure does not return.
        runCatching {
            // This option drives the button-style Google flow with an account picker. It carries
            // the client ID and the shared nonce.
            val googleIdOption = GetSignInWithGoogleOption.Builder(oauthClientId)
                .setNonce(nonce)
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            val result = credentialManager.getCredential(activity, request)
            // A credential that is not a usable Google ID token skips the second attempt and goes
            // to the Firebase flow.
            val token = extractGoogleIdTokenFromCredential(result.credential)
                ?: return signInWithFirebaseGoogleProvider(activity, oauthClientId)
            // exchangeWithFirebase yields null on any failure. The outcome still carries the
            // token, with firebaseUid null.
            val uid = exchangeWithFirebase(token)
            return GoogleOneTapOutcome.AuthenticatedIdToken(idToken = token, firebaseUid = uid)
        }.onFailure { error ->
            when (error) {
                is androidx.credentials.exceptions.GetCredentialCancellationException -> {
                    // A cancel 300 ms after start counts as synthetic and routes to the Firebase
                    // flow. A cancel at 5,000 ms whose message matches no signature returns
                    // UserCancelled.
                    val elapsedMs = SystemClock.elapsedRealtime() - passkeyAttemptStartedAtMs
                    if (!isSyntheticGmsDeveloperCancellation(elapsedMs, error.message)) {
                        return GoogleOneTapOutcome.UserCancelled()
                    }
                    return signInWithFirebaseGoogleProvider(activity, oauthClientId)
                }
                is kotlin.coroutines.cancellation.CancellationException -> throw error
                else -> Unit
            }
        }

        // A fresh timestamp, so the synthetic-cancel check measures only the second sheet.
        val legacyAttemptStartedAtMs = SystemClock.elapsedRealtime()
        runCatching {
            // Filtering by authorized accounts is off, so every account on the device is offered.
            // Auto-select is off, so the user must pick one.
            val fallbackOption = GetGoogleIdOption.Builder()
                .setServerClientId(oauthClientId)
                .setFilterByAuthorizedAccounts(false)
                .setAutoSelectEnabled(false)
                .setNonce(nonce)
                .build()

            val fallbackRequest = GetCredentialRequest.Builder()
                .addCredentialOption(fallbackOption)
                .build()

            val fallbackResult = credentialManager.getCredential(activity, fallbackRequest)
            val token = extractGoogleIdTokenFromCredential(fallbackResult.credential)
                ?: return signInWithFirebaseGoogleProvider(activity, oauthClientId)
            val uid = exchangeWithFirebase(token)
            return GoogleOneTapOutcome.AuthenticatedIdToken(idToken = token, firebaseUid = uid)
        }.onFailure { error ->
            when (error) {
                is androidx.credentials.exceptions.GetCredentialCancellationException -> {
                    // A synthetic cancellation here does not return. Like any other non-coroutine
                    // error, it falls through to the final Firebase call.
                    val elapsedMs = SystemClock.elapsedRealtime() - legacyAttemptStartedAtMs
                    if (!isSyntheticGmsDeveloperCancellation(elapsedMs, error.message)) {
                        return GoogleOneTapOutcome.UserCancelled()
                    }
                }
                is kotlin.coroutines.cancellation.CancellationException -> throw error
                else -> Unit
            }
        }

        // Final fallback: Firebase provider sign-in.
        return signInWithFirebaseGoogleProvider(activity, oauthClientId)
    }

    /**
     * Launches the Firebase-managed Google OAuth flow via [FirebaseAuth.startActivityForSignInWithProvider],
     * resuming a pending result if one exists. Certificate errors and near-instant cancellations
     * fall back to the legacy Google Sign-In intent when [legacyWebClientId] is set.
     */
    suspend fun signInWithFirebaseGoogleProvider(
        activity: Activity,
        legacyWebClientId: String? = null,
    ): GoogleOneTapOutcome {
        // Measured against the 900 ms thresholds in the error mapping below.
        val startedAtMs = SystemClock.elapsedRealtime()

        // The early return for a null auth result leaves the function directly and bypasses
        // getOrElse. Thrown errors are mapped by getOrElse.
        return runCatching {
            val auth = FirebaseAuth.getInstance()
            // prompt=select_account asks Google to show the account chooser rather than reuse the
            // last account.
            val provider = OAuthProvider.newBuilder("google.com")
                .setScopes(listOf("email", "profile"))
                .addCustomParameter("prompt", "select_account")
                .build()

            // The pending-result check and the launch of the activity-based flow run on the main
            // dispatcher. The call suspends until Firebase's Task completes.
            val authResult = withContext(Dispatchers.Main) {
                // A pending result belongs to a provider flow already under way. Awaiting it
                // avoids starting a second flow.
                val pending = auth.pendingAuthResult
                if (pending != null) {
                    pending.await()
                } else {
                    auth.startActivityForSignInWithProvider(activity, provider)
                        .await()
                }
            } ?: return GoogleOneTapOutcome.Failed(
                message = "Google did not return a sign-in token. Please try again or continue with Passkey.",
                technicalDetail = "EMPTY_FIREBASE_GOOGLE_TOKEN",
            )

            // Prefers the Google ID token from the OAuth credential. Otherwise it force-refreshes
            // the Firebase user's own ID token. Each candidate must contain exactly two dots:
            // "a.b.c" passes, "a.b" does not.
            val idToken = (authResult.credential as? OAuthCredential)?.idToken
                ?.trim()
                ?.takeIf { it.count { ch -> ch == '.' } == 2 }
                ?: authResult.user?.getIdToken(true)
                    ?.await()
                    ?.token
                    ?.trim()
                    ?.takeIf { it.count { ch -> ch == '.' } == 2 }

            // A missing or malformed token gives the same Failed detail as a null auth result.
            if (!idToken.isNullOrBlank()) {
                GoogleOneTapOutcome.AuthenticatedIdToken(
                    idToken = idToken,
                    firebaseUid = authResult.user?.uid,
                )
            } else {
                GoogleOneTapOutcome.Failed(
                    message = "Google did not return a sign-in token. Please try again or continue with Passkey.",
                    technicalDetail = "EMPTY_FIREBASE_GOOGLE_TOKEN",
                )
            }
        }.getOrElse { error ->
            val elapsedMs = SystemClock.elapsedRealtime() - startedAtMs
            // Within each branch the conditions are tested in order and the first match wins.
            when (error) {
                // Firebase Auth errors.
                is FirebaseAuthException -> {
                    // Locale.US keeps uppercasing independent of the device language, so the
                    // substring tests below stay stable.
                    val code = error.errorCode.uppercase(Locale.US)
                    val msg = error.message.orEmpty()
                    // A code such as ERROR_INVALID_CERT_HASH takes this branch even when it
                    // arrives within 900 ms. The certificate check comes before the timing check.
                    when {
                        // Cert-hash / domain misconfiguration — use the native dialog.
                        code.contains("INVALID_CERT_HASH") ||
                            code.contains("UNAUTHORIZED_DOMAIN") ||
                            code.contains("APP_NOT_AUTHORIZED") ||
                            msg.contains("cert", ignoreCase = true) -> {
                            // buildLegacyGoogleSignInIntent returns null when GoogleSignIn setup
                            // throws, and that case becomes Failed.
                            val intent = if (!legacyWebClientId.isNullOrBlank()) {
                                buildLegacyGoogleSignInIntent(activity, legacyWebClientId)
                            } else {
                                null
                            }
                            if (intent != null) {
                                GoogleOneTapOutcome.NeedsLegacySignInIntent(intent, code)
                            } else {
                                GoogleOneTapOutcome.Failed(
                                    message = "Google Sign-In release certificate is pending activation in Firebase. Tap Continue with Passkey or try again shortly.",
                                    technicalDetail = code.ifBlank { "CERT_NOT_REGISTERED" },
                                )
                            }
                        }

                        // ERROR_WEB_CONTEXT_CANCELED in under 900 ms is treated as a phantom
                        // cancel → try the native Google dialog.
                        code == "ERROR_WEB_CONTEXT_CANCELED" && elapsedMs < 900L -> {
                            // Same result as the certificate branch: the legacy intent when one
                            // can be built, otherwise the certificate-pending message.
                            if (!legacyWebClientId.isNullOrBlank()) {
                                val intent = buildLegacyGoogleSignInIntent(activity, legacyWebClientId)
                                if (intent != null) {
                                    GoogleOneTapOutcome.NeedsLegacySignInIntent(intent, code)
                                } else {
                                    GoogleOneTapOutcome.Failed(
                                        message = "Google Sign-In release certificate is pending activation in Firebase. Tap Continue with Passkey or try again shortly.",
                                        technicalDetail = code.ifBlank { "CERT_NOT_REGISTERED" },
                                    )
                                }
                            } else {
                                GoogleOneTapOutcome.Failed(
                                    message = "Google Sign-In release certificate is pending activation in Firebase. Tap Continue with Passkey or try again shortly.",
                                    technicalDetail = code.ifBlank { "CERT_NOT_REGISTERED" },
                                )
                            }
                        }

                        // Cancellation that is not treated as a phantom cancel.
                        code.contains("CANCELED") || code.contains("CANCELLED") -> {
                            // ERROR_WEB_CONTEXT_CANCELED at 1,200 ms fails the 900 ms test above
                            // and lands here as UserCancelled.
                            GoogleOneTapOutcome.UserCancelled()
                        }

                        else -> GoogleOneTapOutcome.Failed(
                            message = "Unable to complete Google Sign-In (${error.errorCode}). " +
                                "Continue with Passkey.",
                            technicalDetail = error.errorCode,
                        )
                    }
                }

                // Any other error.
                else -> {
                    // A message containing "cancel" counts as the user's only at 900 ms or later.
                    // A faster cancel, or any other error, gets the legacy intent tagged
                    // LEGACY_FALLBACK when a client ID exists. Otherwise it becomes Failed, named
                    // by the exception class.
                    val msg = error.message.orEmpty()
                    when {
                        // Slow cancel: treated as the user backing out.
                        msg.contains("cancel", ignoreCase = true) && elapsedMs >= 900L -> {
                            GoogleOneTapOutcome.UserCancelled()
                        }
                        // Phantom / internal error — try the native dialog.
                        !legacyWebClientId.isNullOrBlank() -> {
                            val intent = buildLegacyGoogleSignInIntent(activity, legacyWebClientId)
                            if (intent != null) {
                                GoogleOneTapOutcome.NeedsLegacySignInIntent(
                                    signInIntent = intent,
                                    technicalDetail = "LEGACY_FALLBACK",
                                )
                            } else {
                                GoogleOneTapOutcome.Failed(
                                    message = "Google Sign-In is temporarily unavailable on this device. " +
                                        "Tap Continue with Passkey.",
                                    technicalDetail = error.javaClass.simpleName.ifBlank { "GOOGLE_AUTH_UNAVAILABLE" },
                                )
                            }
                        }
                        else -> {
                            GoogleOneTapOutcome.Failed(
                                message = "Google Sign-In is temporarily unavailable on this device. " +
                                    "Tap Continue with Passkey.",
                                technicalDetail = error.javaClass.simpleName.ifBlank { "GOOGLE_AUTH_UNAVAILABLE" },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests an ID token for the web client ID, plus the email. Any exception returns null,
     * which callers turn into Failed.
     */
    private fun buildLegacyGoogleSignInIntent(activity: Activity, webClientId: String): Intent? {
        return runCatching {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build()

            val client = GoogleSignIn.getClient(activity, options)
            // Requests sign-out of any account cached by this client. The returned Task is neither
            // awaited nor checked, and runCatching drops any exception.
            runCatching { client.signOut() }
            client.signInIntent
        }.getOrNull()
    }

    /**
     * Processes the result of the legacy Google Sign-In intent built by
     * [buildLegacyGoogleSignInIntent].
     */
    suspend fun handleLegacySignInResult(
        resultCode: Int,
        data: Intent?,
        activity: Activity? = null,
    ): GoogleOneTapOutcome {
        // Only a cancel that carries no data skips parsing. A cancel with data is still parsed, so
        // its ApiException status code can choose the outcome.
        if (data == null && resultCode == Activity.RESULT_CANCELED) {
            return GoogleOneTapOutcome.UserCancelled()
        }

        return runCatching {
            // getResult rethrows the task's ApiException, and its statusCode picks the outcome
            // below. A code other than the two listed yields technicalDetail GMS_API_<code>.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data)
                .getResult(ApiException::class.java)
            // A missing or whitespace-only token becomes empty. That returns Failed directly,
            // bypassing getOrElse.
            val idToken = account?.idToken?.trim().orEmpty()
            if (idToken.isEmpty()) {
                return GoogleOneTapOutcome.Failed(
                    message = "Google did not issue an ID token. Tap Continue with Passkey.",
                    technicalDetail = "EMPTY_LEGACY_ID_TOKEN",
                )
            }
            // A failed Firebase exchange only leaves the uid null. The outcome is still
            // authenticated.
            val uid = exchangeWithFirebase(idToken)
            GoogleOneTapOutcome.AuthenticatedIdToken(idToken = idToken, firebaseUid = uid)
        }.getOrElse { error: Throwable ->
            when (error) {
                is ApiException -> when (error.statusCode) {
                    // Sign-in cancelled by the user.
                    12501 -> GoogleOneTapOutcome.UserCancelled()
                    // Developer error.
                    10 -> GoogleOneTapOutcome.Failed(
                        message = "Google OAuth SHA-1 certificate is pending registration " +
                            "in Firebase Console (`YOUR_FIREBASE_PROJECT_ID`). Tap Continue with Passkey " +
                            "or add the release SHA-1.",
                        technicalDetail = "GMS_DEVELOPER_ERROR_10",
                    )
                    else -> GoogleOneTapOutcome.Failed(
                        message = "Google Sign-In could not complete (code ${error.statusCode}). " +
                            "Tap Continue with Passkey.",
                        technicalDetail = "GMS_API_${error.statusCode}",
                    )
                }
                else -> if (resultCode == Activity.RESULT_CANCELED) {
                    // An exception other than ApiException counts as a cancellation only when the
                    // activity reported RESULT_CANCELED. Otherwise it becomes Failed, named by the
                    // exception class.
                    GoogleOneTapOutcome.UserCancelled()
                } else {
                    GoogleOneTapOutcome.Failed(
                        message = "Google Sign-In failed to complete. Tap Continue with Passkey.",
                        technicalDetail = error.javaClass.simpleName,
                    )
                }
            }
        }
    }

    /**
     * Trims, then accepts only values ending in .googleusercontent.com, compared case-sensitively.
     * "  x.apps.googleusercontent.com " comes back trimmed; "abc", blank and null give null.
     */
    internal fun normalizeConfiguredWebClientId(candidate: String?): String? {
        val value = candidate?.trim().orEmpty()
        if (value.isEmpty()) {
            return null
        }
        if (!value.endsWith(".googleusercontent.com")) {
            return null
        }
        return value
    }

    /**
     * Walks the baseContext chain. It checks for Activity before unwrapping, because an Activity
     * is itself a ContextWrapper. It returns null when the chain ends at a context that is not an
     * Activity.
     */
    fun unwrapActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return current as? Activity
    }

    /**
     * Accepts a CustomCredential whose type equals the Google ID token type or contains "googleid"
     * in any case. A parse failure, an empty token or any other credential type gives null, which
     * callers route to the Firebase flow.
     */
    private fun extractGoogleIdTokenFromCredential(credential: androidx.credentials.Credential): String? {
        if (credential is CustomCredential && (
                credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL ||
                    credential.type.contains("googleid", ignoreCase = true)
                )
        ) {
            return runCatching { GoogleIdTokenCredential.createFrom(credential.data).idToken.trim() }
                .getOrNull()
                ?.takeIf { it.isNotEmpty() }
        }
        return null
    }

    /**
     * Heuristic to detect a [androidx.credentials.exceptions.GetCredentialCancellationException]
     * that was not caused by the user: it either arrived almost instantly (within 450 ms) or its
     * message matches a known GMS setup failure.
     */
    internal fun isSyntheticGmsDeveloperCancellation(elapsedMs: Long, message: String?): Boolean {
        val text = message.orEmpty()

        // 1) Timing heuristic — instant cancels cannot be user-initiated.
        if (elapsedMs in 0..450L) {
            return true
        }

        // 2) Message fingerprints tied to GMS bottom-sheet setup failures.
        val signatures = listOf(
            "28444",
            "Developer console",
            "not set up",
            "DEVELOPER_ERROR",
            "Cannot find a matching credential",
            "caller is not authorized",
            // CredentialManager severe/error prefixes ("16:", "10:")
            "16:",
            "10:",
        )
        // Case-insensitive substring match. "10: Developer console is not set up" matches. At
        // 2,000 ms, "User cancelled the selector" matches nothing and yields false.
        if (signatures.any { text.contains(it, ignoreCase = true) }) {
            return true
        }
        return false
    }

    /**
     * Wraps the Google ID token, without an access token, as a Firebase credential and signs in
     * the FirebaseAuth singleton as that user. Returns the uid, or null on any failure.
     */
    private suspend fun exchangeWithFirebase(idToken: String): String? {
        return runCatching {
            val credential = GoogleAuthProvider.getCredential(idToken, null)
            val authResult = FirebaseAuth.getInstance().signInWithCredential(credential).await()
            authResult.user?.uid
        }.getOrNull()
    }
}
