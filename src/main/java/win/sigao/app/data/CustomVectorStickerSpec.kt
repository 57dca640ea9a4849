/*
 * Describes one sticker: its id, a headline, an optional subline, and an accent flag that is off
 * by default.
 */
package win.sigao.app.data

data class CustomVectorStickerSpec(
    val stickerId: String,
    val headline: String,
    val subline: String? = null,
    val accentCobalt: Boolean = false,
)
