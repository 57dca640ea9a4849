/*
 * Sealed verdict of a gate check: verified with carrier, SIM, timing and signed-proof evidence, or
 * blocked with a reason.
 */
package win.sigao.app.security

sealed class PhGateVerdict {
    data class Verified(
        val carrierGroup: PhCarrierGroup,
        val simOperatorMccMnc: String,
        val measuredRttMicros: Long,
        val signedChallengeProof: ByteArray,
    ) : PhGateVerdict()

    /**
     * A blocked verdict may omit the round-trip time, which defaults to null.
     */
    data class Blocked(
        val reason: PhGateBlockReason,
        val measuredRttMicros: Long? = null,
    ) : PhGateVerdict()
}
