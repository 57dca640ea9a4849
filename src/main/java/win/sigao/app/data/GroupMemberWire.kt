/*
 * Describes one group member by id, handle and display name; the avatar URL and pre-key bundle
 * string are null when not given.
 */
package win.sigao.app.data

data class GroupMemberWire(
    val userId: String,
    val handle: String,
    val displayName: String,
    val avatarUrl: String? = null,
    val pqxdhPreKeyBundleB64: String? = null,
)
