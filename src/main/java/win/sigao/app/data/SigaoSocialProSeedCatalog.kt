/*
 * Provides fixed, in-memory catalogs for the UI: a 28-value voice waveform, quick bubble
 * reactions, 3D emoji specs, vector stickers and GIF specs. Each collection is built once, when
 * the object is first used, and exposed as a read-only List. The recorder in this package returns
 * the waveform when it has no amplitude samples. findQuickReaction resolves a slug against the
 * quick reactions and falls back to the first one.
 */
package win.sigao.app.data

/**
 * Local seed data for reactions, stickers, GIFs and the default voice-note waveform (28 bars).
 */
object SigaoSocialProSeedCatalog {
    /**
     * Holds exactly 28 values between 0.20 and 1.00, the same bar count that resampleTo28Bars
     * produces, so recorded and fallback waveforms stay the same length.
     */
    val defaultVoiceWaveform: List<Float> = listOf(
        0.24f, 0.38f, 0.62f, 0.85f, 0.54f, 0.72f, 0.94f, 0.66f,
        0.41f, 0.78f, 0.92f, 0.60f, 0.35f, 0.52f, 0.88f, 1.00f,
        0.74f, 0.48f, 0.63f, 0.81f, 0.57f, 0.44f, 0.69f, 0.76f,
        0.50f, 0.36f, 0.28f, 0.20f,
    )

    /**
     * Slugs are stored in lowercase because findQuickReaction lowercases only its input. Order
     * matters: the first entry is the fallback for unknown slugs.
     */
    val quickBubbleReactions: List<QuickReactionOption> = listOf(
        QuickReactionOption("heart", "Love", 0xFFFF2E82, 0xFFE41E3F, "2764-fe0f"),
        QuickReactionOption("joy", "Haha", 0xFFFDE047, 0xFFD97706, "1f602"),
        QuickReactionOption("wow", "Wow", 0xFFFBBF24, 0xFFEA580C, "1f62e"),
        QuickReactionOption("sad", "Sad", 0xFF60A5FA, 0xFF0866FF, "1f622"),
        QuickReactionOption("fire", "Fire", 0xFFFBBF24, 0xFFEA580C, "1f525"),
        QuickReactionOption("clap", "Like", 0xFF0866FF, 0xFF0064E0, "1f44d"),
    )

    /**
     * Kept as its own val so it can be used directly and also as the first element of
     * flagship3dReactions, which holds this same instance.
     */
    val messengerThumbsUpSpec: Studio3dEmojiSpec = Studio3dEmojiSpec(
        codepointHex = "1f44d",
        title = "Thumbs up",
        tagalogKeywords = listOf("like", "sige", "approve", "yes"),
        primaryTintHex = 0xFF0866FF,
        secondaryTintHex = 0xFF0064E0,
    )

    val flagship3dReactions: List<Studio3dEmojiSpec> = listOf(
        messengerThumbsUpSpec,
        Studio3dEmojiSpec("2764-fe0f", "Love", listOf("puso", "heart", "love"), 0xFFFF2E82, 0xFFE41E3F),
        Studio3dEmojiSpec("1f602", "Haha", listOf("tawa", "laugh", "haha"), 0xFFFDE047, 0xFFD97706),
        Studio3dEmojiSpec("1f62e", "Wow", listOf("wow", "shock"), 0xFFFBBF24, 0xFFEA580C),
        Studio3dEmojiSpec("1f525", "Fire", listOf("init", "fire", "lit"), 0xFFFBBF24, 0xFFEA580C),
        Studio3dEmojiSpec("2728", "Sparkles", listOf("kislap", "sparkle", "clean"), 0xFF60A5FA, 0xFF0866FF),
        Studio3dEmojiSpec("1f4af", "100", listOf("legit", "hundred", "exact"), 0xFFE41E3F, 0xFFB91C1C),
        Studio3dEmojiSpec("1f64f", "Thanks", listOf("salamat", "thanks", "respect"), 0xFF7646FF, 0xFF0866FF),
    )

    val customArchitecturalStickers: List<CustomVectorStickerSpec> = listOf(
        CustomVectorStickerSpec("stk_omw", "On my way", "10 mins away", accentCobalt = true),
        CustomVectorStickerSpec("stk_sounds_good", "Sounds good", "Confirmed", accentCobalt = false),
        CustomVectorStickerSpec("stk_in_meeting", "In a meeting", "Reply shortly", accentCobalt = false),
        CustomVectorStickerSpec("stk_approved", "All set", "See you soon", accentCobalt = true),
        CustomVectorStickerSpec("stk_thank_you", "Thank you", "Appreciated", accentCobalt = false),
        CustomVectorStickerSpec("stk_tonight", "Tonight at 8", "Dinner plans", accentCobalt = true),
    )

    val proxiedKlipyGifs: List<KlipyProxiedGifSpec> = listOf(
        KlipyProxiedGifSpec(
            "klipy_sparkles_kilig", "Golden Sparkles",
            listOf("sparkles", "kilig", "gold", "clean", "tara"),
            "https://cdn.messenger.example/gifs/sparkles-kilig.gif", 0xFF292524, 0xFF78350F,
        ),
        KlipyProxiedGifSpec(
            "klipy_fire_hype", "Fire Hype",
            listOf("fire", "hype", "lit", "bgc", "night"),
            "https://cdn.messenger.example/gifs/fire-hype.gif", 0xFF0F172A, 0xFF1D4ED8,
        ),
        KlipyProxiedGifSpec(
            "klipy_heart_eyes", "Kilig Heart Eyes",
            listOf("heart", "kilig", "love", "eyes", "opm"),
            "https://cdn.messenger.example/gifs/heart-eyes.gif", 0xFF18181B, 0xFFBE123C,
        ),
        KlipyProxiedGifSpec(
            "klipy_salute_boss", "Respect Salute",
            listOf("lodi", "salute", "respect", "boss", "approve"),
            "https://cdn.messenger.example/gifs/salute-boss.gif", 0xFF44403C, 0xFFD97706,
        ),
    )

    /**
     * Lowercases the input before matching, so "HEART" finds the heart option. Any slug with no
     * match returns the first option rather than null.
     */
    fun findQuickReaction(slug: String): QuickReactionOption =
        quickBubbleReactions.firstOrNull { it.slug == slug.lowercase() }
            ?: quickBubbleReactions.first()

    /**
     * The getter returns defaultVoiceWaveform itself on every read, so both names give the same
     * list object.
     */
    val camilleVoiceWaveform: List<Float> get() = defaultVoiceWaveform
}
