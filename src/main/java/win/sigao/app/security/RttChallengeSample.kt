package win.sigao.app.security

/**
 * Amostra de um desafio RTT: nonce do servidor, RTT medido e aceitação pelo servidor.
 */
data class RttChallengeSample(
    val serverNonce: ByteArray,
    val measuredRttMicros: Long,
    /** Indica se o servidor aceitou a resposta ao desafio. */
    val serverAccepted: Boolean,
)
