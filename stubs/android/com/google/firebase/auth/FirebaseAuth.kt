// Stand-in for com.google.firebase:firebase-auth, which no registry serves here. A sign-in service
// is not rebuilt: this host has no Firebase project, so, as the real library does without one,
// getInstance() throws IllegalStateException while no default FirebaseApp exists (FirebaseApp is the
// real, served firebase-common), and with one every sign-in Task fails with FirebaseAuthException.
// Only the members that SigaoGoogleCredentialHelper calls are here, with the library's signatures.
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException

class FirebaseAuth private constructor() {
    /** No sign-in flow is ever started on this host, so none is pending. */
    val pendingAuthResult: Task<AuthResult>?
        get() = null

    fun startActivityForSignInWithProvider(activity: Activity, federatedAuthProvider: FederatedAuthProvider): Task<AuthResult> =
        Tasks.forException(notConfigured())

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = Tasks.forException(notConfigured())

    private fun notConfigured() =
        FirebaseAuthException("ERROR_INTERNAL_ERROR", "An internal error has occurred. [ CONFIGURATION_NOT_FOUND ]")

    companion object {
        /** Throws IllegalStateException, as the library does, while no default FirebaseApp exists. */
        @JvmStatic
        fun getInstance(): FirebaseAuth {
            FirebaseApp.getInstance()
            return FirebaseAuth()
        }
    }
}

open class FirebaseAuthException(val errorCode: String, detailMessage: String) : FirebaseException(detailMessage)

interface AuthResult {
    val user: FirebaseUser?
    val credential: AuthCredential?
}

abstract class FirebaseUser {
    abstract val uid: String

    abstract fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult>
}

class GetTokenResult(val token: String?)

abstract class AuthCredential

abstract class OAuthCredential : AuthCredential() {
    abstract val idToken: String?
}

class GoogleAuthCredential internal constructor(val idToken: String?, val accessToken: String?) : AuthCredential()

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential(idToken, accessToken)
}

abstract class FederatedAuthProvider

class OAuthProvider private constructor(
    val providerId: String,
    val scopes: List<String>,
    val customParameters: Map<String, String>,
) : FederatedAuthProvider() {
    class Builder internal constructor(private val providerId: String) {
        private var scopes: List<String> = emptyList()
        private val customParameters = LinkedHashMap<String, String>()

        fun setScopes(scopes: List<String>): Builder = apply { this.scopes = scopes.toList() }

        fun addCustomParameter(paramKey: String, paramValue: String): Builder =
            apply { customParameters[paramKey] = paramValue }

        fun build(): OAuthProvider = OAuthProvider(providerId, scopes, customParameters.toMap())
    }

    companion object {
        @JvmStatic
        fun newBuilder(providerId: String): Builder = Builder(providerId)
    }
}
