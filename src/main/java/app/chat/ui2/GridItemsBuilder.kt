/*
 * Fills a lazy grid with either sticker cards or GIF cards from one generic list, chosen by
 * variant. invoke registers the items with keys read from their concrete type. OverlayRenderer
 * casts each item back and passes a tap to content with that item.
 */
package app.chat.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import chat.ChatComponents
import win.sigao.app.data.CustomVectorStickerSpec
import win.sigao.app.data.KlipyProxiedGifSpec

class GridItemsBuilder<T>(val items: List<T>, val content: (T) -> Unit, val variant: Int) : (LazyGridScope) -> Unit {
    override fun invoke(p1: LazyGridScope) {
        val scope = p1
        // Any non-zero variant means GIFs. Variant 2 takes this branch and still renders with
        // variant 1. Every item must be a KlipyProxiedGifSpec here, or the cast in the key throws.
        if (variant != 0) {
            val safeItems = this.items
            val itemCount = safeItems.size
            val itemKeyProvider = { index: Int -> (safeItems[index] as KlipyProxiedGifSpec).gifId }
            val contentType = ListItemAccessor(9, safeItems)
            scope.items(itemCount, itemKeyProvider, contentType = contentType) { index -> OverlayRenderer(safeItems[index], content, 1) }
            return
        }
        val safeItems = this.items
        val itemCount = safeItems.size
        // On the sticker path each item must be a CustomVectorStickerSpec, and stickerId values
        // must be unique.
        val itemKeyProvider = { index: Int -> (safeItems[index] as CustomVectorStickerSpec).stickerId }
        val contentType = ListItemAccessor(8, safeItems)
        scope.items(itemCount, itemKeyProvider, contentType = contentType) { index -> OverlayRenderer(safeItems[index], this@GridItemsBuilder.content, 0) }
    }
}

/** One cell of the sticker grid (variant 0) or the GIF grid (any other); a tap picks the item. */
@Composable
private fun <T> OverlayRenderer(item: T, onPick: (T) -> Unit, variant: Int) {
    if (variant == 0) {
        val sticker = item as CustomVectorStickerSpec
        ChatComponents.TitleSubtitle(sticker.headline, sticker.subline, sticker.accentCobalt, Modifier.fillMaxWidth().clickable { onPick(item) })
    } else {
        val gif = item as KlipyProxiedGifSpec
        // An aspect ratio of 1.38 makes a card 100 dp tall when it is 138 dp wide.
        ChatThemeUi.ProxiedGifCard(gif.title, gif.proxiedWebpUrl, gif.paletteStartHex, gif.paletteEndHex, Modifier.fillMaxWidth().aspectRatio(1.38f).clickable { onPick(item) })
    }
}
