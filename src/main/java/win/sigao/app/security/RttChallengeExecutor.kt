package win.sigao.app.security

import org.json.JSONException

/**
 * Runs a handshake asynchronously as a suspend call and may throw JSONException.
 */
interface RttChallengeExecutor {
    @Throws(JSONException::class)
    suspend fun executeHandshake(
            handshake: (ByteArray, Long) -> ByteArray,
    ): RttChallengeSample
}
