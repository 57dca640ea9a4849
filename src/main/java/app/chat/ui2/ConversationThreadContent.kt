/*
 * Builds the rows of a conversation thread inside a lazy list. An instance is used as the content
 * lambda of a LazyColumn, and invoking it adds rows in a fixed order: an intro section, one row
 * per entry of items, and an optional live-typing row at the end. The constructor only holds the
 * data, callbacks and shared MutableState flags that those rows need, and passes them straight
 * through to the row composables.
 */
package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.ui.events.EventSinkProvider
import app.ui.render.LambdaRouter
import kotlinx.coroutines.CoroutineScope
import win.sigao.app.data.ConversationSummary

/**
 * Each of the same MutableState flags is handed to every message row, so they are one thread-wide
 * state and not state kept per message.
 */
internal class ConversationThreadContent(
    val items: List<Any>,
    val showLiveTyping: Boolean,
    val summary: ConversationSummary,
    val composerCallbacks: SocialProTypography,
    val attachments: SocialProPalette,
    val inputText: MutableState<String>,
    val participants: List<Any>,
    val threadId: String,
    val threadTitle: String,
    val draftText: String,
    val messageList: Brush,
    val selectedIds: Set<Any>,
    val onOpenMessage: (Any?) -> Unit,
    val onDeleteMessage: (Any?) -> Unit,
    val onRetry: (Any?, Any?) -> Unit,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val onReact: (Any?) -> Unit,
    val theme: EventSinkProvider,
    val onLongPress: (Any?) -> Unit,
    val onReply: (Any?) -> Unit,
    val onAction: (Any?, Any?) -> Unit,
    val lazyListState: State<*>,
    val isTypingVisible: MutableState<Boolean>,
    val isMenuOpen: MutableState<Boolean>,
    val isSearching: MutableState<Boolean>,
    val isScrolledToEnd: MutableState<Boolean>,
    val isSelecting: MutableState<Boolean>,
    val isReplying: MutableState<Boolean>,
    val isEditing: MutableState<Boolean>,
    val isLoadingMore: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * The order of these calls fixes the order of the rows, so the intro always sits first and the
     * typing row last.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        // Compose rejects duplicate keys in one list, so no key produced for a message row may
        // equal this string or "live_typing_wave".
        LazyColumn.item(key = "messenger_thread_intro") {
            ChatScreenSection(
                summary = summary,
                callbacks = composerCallbacks,
                palette = attachments,
                inputText = inputText,
            )
        }
        // Each element is wrapped in a one-element list, giving one cluster per row; for example,
        // three items with showLiveTyping true make five rows in all.
        LazyColumn.items(items, key = LambdaRouter(22)) {
            MessageClusterRenderer(
                messages = listOf(it),
                participants = participants,
                summary = summary,
                threadId = threadId,
                threadTitle = threadTitle,
                draftText = draftText,
                selectedIds = selectedIds,
                onOpenMessage = onOpenMessage,
                onDeleteMessage = onDeleteMessage,
                onRetry = onRetry,
                scope = scope,
                listState = listState,
                onReact = onReact,
                theme = theme,
                onLongPress = onLongPress,
                background = messageList,
                onReply = onReply,
                onAction = onAction,
                lazyListState = lazyListState,
                isTypingVisible = isTypingVisible,
                isMenuOpen = isMenuOpen,
                isSearching = isSearching,
                isScrolledToEnd = isScrolledToEnd,
                isSelecting = isSelecting,
                isReplying = isReplying,
                isEditing = isEditing,
                isLoadingMore = isLoadingMore,
            )
        }
        // The typing row is added only while showLiveTyping is true, and its fixed key lets the
        // list keep track of it as it comes and goes.
        if (showLiveTyping) {
            LazyColumn.item(key = "live_typing_wave") {
                ConversationHeaderContent(summary = summary, lazyListState = lazyListState)
            }
        }
    }
}
