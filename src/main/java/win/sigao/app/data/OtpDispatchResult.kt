package win.sigao.app.data

/**
 * Typed backend contract — `OtpDispatchResult`
 *
 * The Kotlin-side mirror of the response to an OTP dispatch request.
 */
data class OtpDispatchResult(
    val phoneE164:          String,
    val sessionChallengeId: String,
    /** True when the backend accepted the OTP request. */
    val accepted:           Boolean,
    /** Delivery state reported by the backend. */
    val deliveryStatus:     String = "SENT",
    val statusMessage:      String? = null
)
