/*
 * Immutable profile hints; each field has a default, so all are optional.
 */
package app.chat.actions

data class GoogleIdTokenHints(
    val displayName: String = "",
    val emailPrefixHint: String = "",
    val avatarUrl: String? = null
)
