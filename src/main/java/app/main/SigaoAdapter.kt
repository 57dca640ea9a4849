package app.main

import win.sigao.app.data.SigaoApiClient
import win.sigao.app.security.RttChallengeExecutor
import win.sigao.app.security.RttChallengeSample

/**
 * The app's RTT challenge executor, kind 0, over the SigaoApiClient held in the delegate. R8 merged
 * library classes into this class under the other kinds; they stand in SigaoAdapterLibraryKinds.kt,
 * which stays out of the build.
 */
class SigaoAdapter(
    var delegate: Any?,
    val kind: Int
) : RttChallengeExecutor {

    /**
     * A null result from the client does not throw. It yields a fixed placeholder sample flagged
     * false, so callers must check that flag.
     */
    override suspend fun executeHandshake(request: (ByteArray, Long) -> ByteArray): RttChallengeSample {
        val result = (delegate as SigaoApiClient).executeWarmRttHandshake(request)
        return if (result != null) {
            val wire = result.first
            RttChallengeSample(wire.serverNonceBytes, wire.measuredHttpRttMicros, result.second)
        } else {
            RttChallengeSample(ByteArray(16), 999000L, false)
        }
    }
}
