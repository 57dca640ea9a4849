package app.chat.ui2

class GridItemsBuilder(val items: List<Any?>, val content: M2.c_2, val variant: Int) : M2.c_2 {
    override fun invoke(p1: Any?): Any? {
        val scope = (p1 as B.j_2)
        // Any nonzero variant, negatives included, takes the 19, 29 and 9 constants and passes 1
        // to OverlayRenderer. Only 0 takes 18, 28 and 8 and passes 0.
        if (variant != 0) {
            val typed = M1.c_2(19)
            val safeItems = this.items
            val itemCount = safeItems.size
            val itemKeyProvider = B.p_2(29, typed, safeItems)
            val contentType = ListItemAccessor(9, safeItems)
            val cellContent = OverlayRenderer(safeItems, content, 1)
            scope.m(itemCount, itemKeyProvider, contentType, W.a_2(699646206, true, cellContent))
            return z2.p_2.a
        }
        val typed = M1.c_2(18)
        val safeItems = this.items
        val itemCount = safeItems.size
        val itemKeyProvider = B.p_2(28, typed, safeItems)
        val contentType = ListItemAccessor(8, safeItems)
        val cellContent = OverlayRenderer(safeItems, this.content, 0)
        scope.m(itemCount, itemKeyProvider, contentType, W.a_2(699646206, true, cellContent))
        return z2.p_2.a
    }
}
