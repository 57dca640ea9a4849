/*
 * Fills a lazy list for a directory search with one of three contents: a searching placeholder, an
 * empty-state slot, or one row per result. The placeholder is shown only while a search runs and
 * nothing has been found yet. Results that arrive mid-search are shown straight away.
 */
package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.ui.render.LambdaRouter
import app.chat.theme.SocialProTypography
import app.chat.theme.SocialProPalette
import win.sigao.app.data.UserProfile

class MessageListContent(
    val isSearching: Boolean,
    val results: List<UserProfile>,
    val typography: SocialProTypography,
    val palette: SocialProPalette,
    val searchQueryState: MutableState<String>,
    val groupModeState: MutableState<Boolean>,
    val selectedMembers: SnapshotStateList<UserProfile>,
    val onSelectPeer: (UserProfile) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyScope: LazyListScope) {
        if (isSearching && results.isEmpty()) {
            // Mode 1 selects the Searching directory message rather than the Suggested header.
            val statusItem = SearchStatusItem(typography, palette, 1)
            lazyScope.item { statusItem(this) }
        } else {
            val empty = results.isEmpty()
            if (empty) {
                // Empty results with no search running show the empty-state slot, which receives
                // the query and group-mode states.
                val emptyContent = ComposeSlotLambda(palette, typography, searchQueryState, groupModeState)
                lazyScope.item { emptyContent(this) }
            } else {
                val keySelector = LambdaRouter(24)
                val count = results.size
                // Each key is what the LambdaRouter gives for the profile at that index, and it
                // must be non-null.
                val keyAt = { index: Int -> keySelector(results[index])!! }
                // One renderer instance is shared by every index and is called with the item scope
                // and the index.
                val row = DirectoryResultRow(results, selectedMembers, groupModeState, onSelectPeer, palette, typography)
                // Count and keys both come from the same results list, so every index they
                // receive is within range.
                lazyScope.items(count, keyAt) { index -> row(this, index) }
            }
        }
    }
}
