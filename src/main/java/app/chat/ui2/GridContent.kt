package app.chat.ui2

import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography

class GridContent(val items: List<Any?>, val itemContent: M2.c_2, val contentPadding: Long, val palette: SocialProTypography, val metrics: SocialProPalette) : M2.c_2 {
    override fun invoke(p1: Any?): Any? {
        val scope = (p1 as B.j_2)
        val typed = M1.c_2(17)
        val safeItems = this.items
        val itemCount = safeItems.size
        val itemKeyProvider = B.p_2(27, typed, safeItems)
        val contentType = ListItemAccessor(7, safeItems)
        val typography = palette
        val realPalette = metrics
        val realItemContent = itemContent
        val realColor = contentPadding
        val cellContent = StudioEmojiListItem(safeItems, realItemContent, realColor, typography, realPalette)
        // The item count, key provider, content type and cell content all read the same list, so
        // they agree on which items exist.
        scope.m(itemCount, itemKeyProvider, contentType, W.a_2(699646206, true, cellContent))
        return z2.p_2.a
    }
}
