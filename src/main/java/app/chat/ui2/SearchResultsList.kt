/*
 * Adds search results to a lazy list: one row per matching message, keyed by message id, then,
 * only when directories is non-empty, a fixed header and one row per directory, keyed by its id.
 */
package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography

/** Search results: matching messages, then matching directories under a header. */
internal fun LazyListScope.SearchResultsList(
    matches: List<ChatApiService.MessageResponse>,
    directories: List<app.chat.model.DirectoryEntry>,
    usersByUuid: Map<String, ChatApiService.UserResponse>,
    onSelect: (ChatApiService.MessageResponse) -> Unit,
    onOpenInPhone: (ChatApiService.MessageResponse) -> Unit,
    onOpenInChat: (ChatApiService.MessageResponse) -> Unit,
    queryTfv: MutableState<TextFieldValue>,
    typography: SocialProTypography,
    palette: SocialProPalette,
    onNavigateToDirectory: (app.chat.model.DirectoryEntry) -> Unit,
    isWebSearchOn: MutableState<Boolean>,
) {
    items(matches, key = { it.id }) { message ->
        SearchResultRow(message, usersByUuid, onSelect, onOpenInPhone, onOpenInChat, queryTfv)
    }
    if (directories.isNotEmpty()) {
        // Keys must be unique across the whole lazy list, so message ids, directory ids and this
        // string key must not collide.
        item(key = "directory_header") {
            DirectoryHeader(typography, palette)
        }
        items(directories, key = { it.id }) { entry ->
            DirectoryRow(entry, onNavigateToDirectory, isWebSearchOn, typography, palette)
        }
    }
}
