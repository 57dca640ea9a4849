/*
 * Holds one call-history record as an immutable value, pairing preformatted status and time labels
 * with a raw millisecond creation time.
 */
package win.sigao.app.data

data class CallLogEntry(
    val callId: String,
    val peerAccountId: String,
    val peerDisplayName: String,
    val peerHandle: String,
    val isVideo: Boolean,
    val isOutgoing: Boolean,
    val statusLabel: String,
    val timestampLabel: String,
    val createdAtMs: Long,
    val portraitPalette: PortraitPalette = PortraitPalette.SLATE_CYAN,
)
