/*
 * Holds a login outcome: acceptance, account id, session token, optional profile fields and an
 * error message.
 */
package win.sigao.app.data

data class SovereignLoginResult(
    val accepted: Boolean,
    val accountId: String,
    val sessionToken: String,
    val handle: String = "",
    val displayName: String = "",
    val bio: String = "",
    val avatarUrl: String? = null,
    val isNewProfile: Boolean = false,
    val errorMessage: String? = null,
)
