package win.sigao.app.data

/**
 * Typed backend contract — `OtpVerifyResult`
 *
 * Returned by the backend after an OTP challenge is verified.
 */
data class OtpVerifyResult(
    /** True when the backend accepted the OTP. */
    val accepted:     Boolean,
    /** Stable account identifier. */
    val accountId:    String,
    /** Backend-issued session token. */
    val sessionToken: String,
    /** Public username (@handle) carried by the verify payload. */
    val handle:       String = "",
    /** Human display name carried by the verify payload. */
    val displayName:  String = "",
    /** Optional avatar URI carried by the verify payload. */
    val avatarUrl:    String? = null,
    val isNewProfile: Boolean = false,
    /** Server-authored error when [accepted] is false. */
    val errorMessage: String? = null
)
