/*
 * Extends a LazyListScope with the inbox's notes row and chat list, and draws each note bubble and
 * chat row. inboxStories emits one NotePresenceBubble per note and passes it two
 * NotePresenceAction values that differ only in their last argument: the 0 one is the tap and the
 * 1 one is the long press. inboxChatItems emits one InboxChatRow per conversation. Every row
 * shares rowMenuThread, and a row's menu is open only while that state holds the row's thread id,
 * so at most one menu shows at a time. When people were found, a header item and one directory row
 * per person follow the chats.
 */
package app.chat.ui2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat.theme.SigaoTheme
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.render.DualPortraitAvatar
import app.render.PortraitAvatar
import app.ui.render.LambdaRouter
import chat.ChatComponents
import icons.AppIcons
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.NotePresenceItem
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.UserProfile

// The inbox's lists: the notes row and the chat rows, with the people the relay finds for the
// search query below them.

/**
 * The notes row: one bubble per entry, the own one first. A tap on a bubble opens its story, or
 * the own note's editor ([noteEditorOpen]) while the own entry has no story; a long press on the
 * own bubble always opens the editor.
 */
@Suppress("UNUSED_PARAMETER")
internal fun LazyListScope.inboxStories(
    notes: List<NotePresenceItem>,
    avatarBytes: ByteArray?,
    profile: UserProfile?,
    onOpenStory: (String?) -> Any?,
    noteEditorOpen: MutableState<Boolean>,
) {
    // Notes are keyed by id. Only the own note gets the avatar bytes. A note with no thought shows
    // a prompt if it is the own note and an empty string otherwise.
    items(notes, key = { it.id }) { note ->
        NotePresenceBubble(
            note,
            if (note.isSelf) avatarBytes else null,
            note.noteThought ?: if (note.isSelf) "Share a thought..." else "",
            NotePresenceAction(note, onOpenStory, noteEditorOpen, 0),
            NotePresenceAction(note, onOpenStory, noteEditorOpen, 1),
        )
    }
}

/** A note: the portrait with its ring, the note text in a bubble above it, the name below. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun NotePresenceBubble(note: NotePresenceItem, avatarBytes: ByteArray?, text: String, onClick: () -> Unit, onLongClick: () -> Unit) {
    // Both values come from composition locals, so the bubble must sit inside the chat theme.
    val palette = SigaoTheme.currentPalette()
    val typography = SigaoTheme.currentTokens()
    // The 76dp width is fixed, and the click handlers cover the whole column: pill, portrait and
    // name.
    Column(
        Modifier.width(76.dp).combinedClickable(onClick = onClick, onLongClick = onLongClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The pill's maximum width matches the column's, so long note text ellipsizes on one line
        // instead of widening the bubble.
        Box(Modifier.widthIn(max = 76.dp).clip(RoundedCornerShape(12.dp)).background(palette.notePillBg).padding(horizontal = 8.dp, vertical = 3.dp)) {
            // Blank text, such as the empty string that other people's notes without a thought
            // receive, is shown as a single space.
            Text(text.ifBlank { " " }, color = palette.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = typography.noteSpeechBubble)
        }
        // avatarBytes is non-null only for the own note, as inboxStories passes it.
        PortraitAvatar(note.portraitPalette, 52f, storyRingState = note.storyRingState, avatarUrl = note.avatarUrl, avatarImageBytes = avatarBytes, fallbackLabel = note.displayName)
        // The own note is labelled "Your note" rather than with its display name.
        Text(if (note.isSelf) "Your note" else note.displayName, color = palette.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = typography.notePortraitLabel)
    }
}

/**
 * The chat rows, newest first as the repository orders them (pinned ones before the rest), each
 * with the last message's preview and its time; a long press opens the row's menu (pin, mute,
 * delete). With a search query, the people the relay found follow under "Suggested": a tap clears
 * the query and opens the DM.
 */
internal fun LazyListScope.inboxChatItems(
    chats: List<ConversationSummary>,
    people: List<UserProfile>,
    threadMessages: Map<String, List<ThreadMessage>>,
    onOpenThread: (String) -> Unit,
    onTogglePin: (String) -> Unit,
    onToggleMute: (String) -> Unit,
    rowMenuThread: MutableState<String?>,
    typography: SocialProTypography,
    palette: SocialProPalette,
    onDelete: (String) -> Unit,
    searchQuery: MutableState<String>,
    onSelectPeer: (UserProfile) -> Unit,
) {
    // Chats are keyed by thread id. The preview uses the thread's last loaded message, which is
    // null when the map has no entry or the list is empty.
    items(chats, key = { it.threadId }) { chat ->
        InboxChatRow(chat, threadMessages[chat.threadId]?.lastOrNull(), onOpenThread, onTogglePin, onToggleMute, onDelete, rowMenuThread, typography, palette)
    }
    // Without found people, neither the header nor any directory row is added.
    if (people.isNotEmpty()) {
        // The header has the fixed key people_header. SearchStatusItem's result is invoked with
        // this item's scope.
        item(key = "people_header") { SearchStatusItem(typography, palette, 0)(this) }
        // The row gets a fresh selection list and a false group mode, so every person renders in
        // direct mode: no check mark, an "Open" label, and a tap that builds a NotePresenceAction
        // from onSelectPeer, the person and searchQuery and invokes it at once.
        val row = DirectoryResultRow(people, SnapshotStateList(), mutableStateOf(false), { NotePresenceAction(onSelectPeer, it, searchQuery).invoke() }, palette, typography)
        // Each person's key is what LambdaRouter(24) returns for them, and the !! makes a null key
        // throw.
        items(people.size, key = { LambdaRouter(24)(people[it])!! }) { index -> row(this, index) }
    }
}

/**
 * Draws one conversation row and its long-press menu. The menu's visibility comes only from the
 * shared rowMenuThread.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun InboxChatRow(
    chat: ConversationSummary,
    lastMessage: ThreadMessage?,
    onOpenThread: (String) -> Unit,
    onTogglePin: (String) -> Unit,
    onToggleMute: (String) -> Unit,
    onDelete: (String) -> Unit,
    rowMenuThread: MutableState<String?>,
    typography: SocialProTypography,
    palette: SocialProPalette,
) {
    // The typing label wins over the preview; without loaded messages the stored snippet shows.
    val preview = chat.typingLabel ?: lastMessage?.let { ChatComponents.previewText(it.content) } ?: chat.previewSnippet
    // The Box stacks the row and the dropdown, so the menu anchors to this row.
    Box {
        // A tap opens the thread. A long press stores this thread id, which opens this row's menu
        // and closes any other row's.
        Row(
            Modifier.fillMaxWidth()
                .combinedClickable(onClick = { onOpenThread(chat.threadId) }, onLongClick = { rowMenuThread.value = chat.threadId })
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (chat.isGroup) {
                // Groups get two portraits. When there is no second palette, SLATE_CYAN is used.
                // Groups show no story ring or online dot.
                DualPortraitAvatar(chat.portraitPalette, chat.secondaryGroupPalette ?: PortraitPalette.SLATE_CYAN, sizeDp = 52f, label = chat.title)
            } else {
                PortraitAvatar(chat.portraitPalette, 52f, storyRingState = chat.storyRingState, isOnline = chat.isOnline, avatarUrl = chat.avatarUrl, fallbackLabel = chat.title)
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text the width left after the avatar and trailing icons, so the
            // icons keep their size.
            Column(Modifier.weight(1f)) {
                // Unread switches the title, the preview color and the preview style to their
                // unread variants.
                Text(chat.title, color = palette.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = if (chat.isUnread) typography.inboxContactUnread else typography.inboxContactRead)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With fill = false the preview takes only the width it needs. The timestamp
                    // follows a short preview directly, and a long preview ellipsizes before it.
                    Text(preview, Modifier.weight(1f, fill = false), color = if (chat.isUnread) palette.textPrimary else palette.textSecondary, maxLines = 1,
                        overflow = TextOverflow.Ellipsis, style = if (chat.isUnread) typography.inboxSnippetUnread else typography.inboxSnippetRead)
                    // A blank timestamp drops the " · " separator too.
                    if (chat.relativeTimestamp.isNotBlank()) {
                        Text(" · " + chat.relativeTimestamp, color = palette.textSecondary, maxLines = 1, style = typography.tabularTimestamp)
                    }
                }
            }
            // The trailing marks appear in a fixed order: pin, mute, then the unread dot.
            if (chat.isPinned) Icon(AppIcons.Pin, "Pinned", Modifier.padding(start = 6.dp).size(16.dp), tint = palette.textSecondary)
            if (chat.isMuted) Icon(AppIcons.Bell, "Muted", Modifier.padding(start = 6.dp).size(16.dp), tint = palette.textSecondary)
            if (chat.isUnread) Box(Modifier.padding(start = 8.dp).size(10.dp).clip(CircleShape).background(palette.accentPrimary))
        }
        // Dismissing clears the shared state, which closes the menu.
        DropdownMenu(expanded = rowMenuThread.value == chat.threadId, onDismissRequest = { rowMenuThread.value = null }) {
            // The labels reflect the current pinned and muted flags. Each label is paired with the
            // callback that toggles it.
            for ((label, action) in listOf(
                (if (chat.isPinned) "Unpin" else "Pin") to onTogglePin,
                (if (chat.isMuted) "Unmute" else "Mute") to onToggleMute,
                "Delete" to onDelete,
            )) {
                // The menu state is cleared before the action runs, and every action receives this
                // row's thread id.
                DropdownMenuItem(text = { Text(label, style = typography.inboxSnippetRead) }, onClick = {
                    rowMenuThread.value = null
                    action(chat.threadId)
                })
            }
        }
    }
}
