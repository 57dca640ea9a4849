/*
 * Holds one GIF entry with its id, title, keywords, proxied WebP URL and two palette values.
 */
package win.sigao.app.data

data class KlipyProxiedGifSpec(
    val gifId: String,
    val title: String,
    val keywords: List<String>,
    val proxiedWebpUrl: String,
    val paletteStartHex: Long,
    val paletteEndHex: Long,
)
