package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import keys.ItemKeys
import theme.SigaoTypography
import app.chat.theme.SocialProPalette

class MessageListContent(
    val showSuggestions: Boolean,
    val items: List<Any>,
    val theme: SigaoTypography,
    val style: SocialProPalette,
    val replyState: MutableState<Any?>,
    val editState: MutableState<Any?>,
    val listState: Y.r_2,
    val onItemClick: (Any) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Builds exactly one of three layouts: a search status item, the empty-directory content, or
     * one row per result.
     */
    override fun invoke(lazyScope: LazyListScope) {
        val typography = theme
        val palette = style
        val searching = showSuggestions
        val results = items
        // Searching with no results takes precedence, so the empty-directory item shows only when
        // not searching.
        if (searching && results.isEmpty()) {
            val statusItem = SearchStatusItem(typography, palette, 1)
            lazyScope.item(content = ComposableLambdaImpl(-629967930, true, statusItem))
        } else {
            val empty = results.isEmpty()
            val editState = this.editState
            if (empty) {
                val emptyContent = EmptyDirectoryContent(palette, typography, replyState, editState)
                lazyScope.item(content = ComposableLambdaImpl(610848829, true, emptyContent))
            } else {
                val keySelector = ItemKeys(24)
                val count = results.size
                val keyAt = IndexedItemLambdas(0, keySelector, results)
                val contentTypeAt = ItemListLambdas(10, results)
                val row = DirectoryResultRow(results, listState, editState, onItemClick, palette, typography)
                // Count, keys and content types all come from the same results list, so every
                // index they receive is within range.
                lazyScope.items(count, keyAt, contentTypeAt, ComposableLambdaImpl(-632812321, true, row))
            }
        }
    }
}
