/*
 * An immutable snapshot of one call: the peer, direction, media type and phase, plus defaulted
 * connection time, audio toggles and palette.
 */
package win.sigao.app.data

data class ActiveCallSessionState(
    val callId: String,
    val peerAccountId: String,
    val peerDisplayName: String,
    val peerHandle: String,
    val isVideo: Boolean,
    val isIncoming: Boolean,
    val phase: CallSessionPhase,
    val connectedAtMs: Long? = null,
    val isMicMuted: Boolean = false,
    val isSpeakerOn: Boolean = false,
    val portraitPalette: PortraitPalette = PortraitPalette.SLATE_CYAN
)
