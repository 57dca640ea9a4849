/*
 * Describes a 3D emoji preset with its keywords and two tint values, and builds its asset URLs
 * from codepointHex through SigaoEmojiAssetResolver.
 */
package win.sigao.app.data

/**
 * 3D emoji preset; asset URLs are resolved from its codepoint.
 */
data class Studio3dEmojiSpec(
    val codepointHex: String,
    val title: String,
    val tagalogKeywords: List<String>,
    val primaryTintHex: Long,
    val secondaryTintHex: Long,
) {
    /**
     * Each URL getter calls the resolver again on every read; copying with another codepointHex
     * changes all four URLs.
     */
    val fluent3dWebpUrl: String
        get() = SigaoEmojiAssetResolver.fluent3dWebpUrl(codepointHex)
    val fluentAnimatedWebpUrl: String
        get() = SigaoEmojiAssetResolver.fluentAnimatedUnpkgUrl(codepointHex)
    val notoLottieJsonUrl: String
        get() = SigaoEmojiAssetResolver.notoLottieUrl(codepointHex)
    val sigaoCdn3dUrl: String
        get() = SigaoEmojiAssetResolver.sigaoManila3dUrl(codepointHex)
}
