package win.sigao.app.data

/**
 * An account as the app shows it: the signed-in user or a peer. Fields follow the store codec
 * (SigaoStoreJsonCodec); [isProvisional] marks a self profile built locally before the relay
 * confirmed it.
 */
data class UserProfile(
    val accountId: String,
    val handle: String,
    val displayName: String,
    val bio: String = "",
    val avatarUrl: String? = null,
    val avatarMediaId: String? = null,
    val pqxdhPreKeyBundleB64: String? = null,
    val isNewProfile: Boolean = false,
    val isProvisional: Boolean = false,
) {
    /** "@handle", or "" when the profile has no handle. */
    val formattedHandle: String
        get() = if (handle.isBlank()) "" else "@$handle"
}
