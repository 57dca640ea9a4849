package app.chat.ui2

/**
 * Lazy-list content type lookup: reads the item at the given index and reports no content type.
 * Every [variant] behaves the same.
 */
internal class ListItemAccessor(
    private val variant: Int,
    private val items: List<*>,
) : (Int) -> Any? {
    /**
     * The item lookup still throws for an out-of-range index, but its value is discarded. The
     * result is always null, whatever the variant.
     */
    override fun invoke(index: Int): Any? {
        when (variant) {
            0 -> items[index]
            1 -> items[index]
            2 -> items[index]
            3 -> items[index]
            4 -> items[index]
            5 -> items[index]
            6 -> items[index]
            7 -> items[index]
            8 -> items[index]
            9 -> items[index]
            else -> items[index]
        }
        return null
    }
}
