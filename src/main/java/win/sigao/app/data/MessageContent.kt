package win.sigao.app.data

/**
 * Union of message payloads supported by the Messenger surface.
 *
 * Sealed so a `when` over the variants is exhaustive.
 */
sealed class MessageContent {

    /** Plain text message. */
    data class Text(public val body: String) : MessageContent()

    /**
     * A static image, identified by a stable [mediaId].
     */
    data class Photo(
        public val mediaId: String,
        public val caption: String = "",
        /** Width/height ratio of the image. */
        public val aspectRatio: Float = 4f / 5f,
    ) : MessageContent()

    /**
     * Voice note. [amplitudes] holds the waveform samples of the recording.
     */
    data class VoiceNote(
        public val durationSeconds: Int,
        public val amplitudes: List<Float>,
        public val mediaId: String? = null,
        /** Local audio file path, or null if there is none. */
        public val localAudioPath: String? = null,
    ) : MessageContent()

    /**
     * Sticker with a headline, an optional subline and an optional cobalt accent.
     */
    data class CustomSticker(
        public val stickerId: String,
        public val headline: String,
        public val subline: String?,
        public val accentCobalt: Boolean,
    ) : MessageContent()

    /** 3D emoji with two tint colours and its remote asset URLs. */
    data class Studio3dEmoji(
        public val codepointHex: String,
        public val label: String,
        public val primaryTintHex: Long,
        public val secondaryTintHex: Long,
        public val fluent3dWebpUrl: String,
        public val notoLottieUrl: String,
    ) : MessageContent()

    /**
     * GIF entry shown through the WebP preview at [previewWebpUrl], with start and end palette
     * colours held as Long values, in the same form as the tints of [Studio3dEmoji]. Unlike
     * [Photo] and [ViewOncePhoto], no field has a default, so every value must be given.
     */
    data class ProxiedGif(
        public val gifId: String,
        public val title: String,
        public val previewWebpUrl: String,
        public val paletteStartHex: Long,
        public val paletteEndHex: Long,
    ) : MessageContent()

    /** Photo that can be viewed once, with a viewing timer, a lifecycle
     *  [state] and an [architecturalSeed]. */
    data class ViewOncePhoto(
        public val mediaId: String,
        public val timerSeconds: Int = 10,
        public val state: ViewOnceLifecycleState = ViewOnceLifecycleState.SEALED,
        public val architecturalSeed: Int = 1,
    ) : MessageContent()
}
