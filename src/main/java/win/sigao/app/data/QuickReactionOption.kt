/*
 * Describes one quick-reaction choice: a slug, a label, two tint values and an emoji codepoint in
 * hex.
 */
package win.sigao.app.data

data class QuickReactionOption(
    val slug: String,
    val label: String,
    val primaryTintHex: Long,
    val secondaryTintHex: Long,
    val codepointHex: String,
) {
    /**
     * Not stored: each read recomputes it from codepointHex through SigaoEmojiAssetResolver, and
     * the generated equals ignores it.
     */
    val fluent3dWebpUrl: String
        get() = SigaoEmojiAssetResolver.fluent3dWebpUrl(codepointHex)
}
