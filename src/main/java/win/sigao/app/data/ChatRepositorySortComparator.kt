/*
 * Puts pinned conversations before unpinned ones; all other pairs compare equal.
 */
package win.sigao.app.data

class ChatRepositorySortComparator : Comparator<ConversationSummary> {
    override fun compare(a: ConversationSummary, b: ConversationSummary): Int = b.isPinned.compareTo(a.isPinned)
}
