/*
 * Holds an RTT challenge result: the server nonce as raw bytes and as hex, plus the HTTP
 * round-trip time in microseconds.
 */
package win.sigao.app.data

data class RttChallengeWireResult(
    val serverNonceBytes: ByteArray,
    val serverNonceHex: String,
    val measuredHttpRttMicros: Long,
)
