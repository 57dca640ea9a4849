/*
 * Pairs one recipient id with the ciphertext envelope bytes meant for that recipient.
 */
package win.sigao.app.data

data class GroupMemberEnvelopeWire(
    val recipientId: String,
    val ciphertextEnvelope: ByteArray,
)
