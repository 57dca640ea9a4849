/*
 * Renders the body under the bottom navigation bar and picks one of four screens from the current
 * destination's ordinal: inbox, feed, call logs or profile. The inbox screen stacks a search
 * field, a row of stories, filter pills and either an empty-state panel or the chat list. Search
 * text lives in the caller's searchQuery state: the field writes it, the empty-state texts and
 * button read it, and it is also handed to inboxChatItems. Filter choice is not kept here; pills
 * and the empty-state button report it through onFilterChange, and the caller passes it back in as
 * currentFilter. Each screen's main area gets Modifier.weight(1f) so it fills the height left
 * inside the outer Column.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.AppIcons
import app.ui.call.CallUiUtils
import app.ui.call.CallLogsScreen
import app.ui.call.clickableCard
import app.ui.feed.FeedScreen
import win.sigao.app.data.BottomNavDestination
import win.sigao.app.data.CallLogEntry
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.InboxFilter
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.NotePresenceItem
import win.sigao.app.data.StoryItem
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.UserProfile
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography

/**
 * Content of the bottom navigation host: shows the screen for the current destination.
 */
@Composable
fun AnimatedContentScope.InboxContent(
    currentDest: BottomNavDestination,
    colors: SocialProPalette,
    notes: List<NotePresenceItem>,
    imageData: ByteArray?,
    userProfile: UserProfile?,
    onProfileClick: (String?) -> Any?,
    chats: List<ConversationSummary>,
    requests: List<UserProfile>,
    currentFilter: InboxFilter,
    allChats: List<ConversationSummary>,
    chatSelections: Map<String, List<ThreadMessage>>,
    onItemClick: (String) -> Unit,
    onPin: (String) -> Unit,
    onMute: (String) -> Unit,
    typography: SocialProTypography,
    onDelete: (String) -> Unit,
    feedItems: List<StoryItem>,
    onFeedItemClick: (String?) -> Any?,
    onFeedAction: () -> Unit,
    callEntries: List<CallLogEntry>,
    onStartChat: () -> Unit,
    onCallAction: (String, String, String, Boolean) -> Unit,
    safetyNumber: String,
    darkTheme: Boolean,
    saving: Boolean,
    profileMessage: String,
    onSaveProfile: (String, String, String, ByteArray?) -> Unit,
    onToggleAppearance: () -> Unit,
    onSignOut: () -> Unit,
    onDeleteAccount: () -> Unit,
    blockedAccounts: List<UserProfile>,
    onUnblock: (String) -> Unit,
    darkModeSetting: MessengerDarkModeSetting,
    onDarkModeChange: (MessengerDarkModeSetting) -> Unit,
    searchQuery: MutableState<String>,
    storyState: MutableState<Boolean>,
    unreadCount: Int,
    onFilterChange: (InboxFilter) -> Unit,
    onCreateGroup: () -> Unit,
    chatListState: MutableState<String?>,
    onSelectPeer: (UserProfile) -> Unit,
    loadMediaBytes: (String) -> ByteArray?,
    onViewStories: () -> Unit,
) {
    // The Column gives its children a ColumnScope, which the weight(1f) modifiers below need so
    // the list, feed, call log or profile area takes all height not used by the fixed-size rows
    // above it.
    Column(modifier = Modifier.fillMaxSize()) {
        // Branches on the enum's ordinal rather than its constants, so reordering
        // BottomNavDestination entries changes which screen each tab shows; any ordinal other than
        // 0 to 3 throws NoWhenBranchMatchedException.
        when (currentDest.ordinal) {
            // Ordinal 0 is the inbox: search field, stories row, filter pills, then either the
            // empty state or the chat list.
            0 -> {
                // Search bar
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(colors.secondaryCapsule)
                        .padding(horizontal = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The magnifier is decorative, so it has no content description; the
                    // placeholder text and field carry the meaning.
                    Icon(
                        imageVector = AppIcons.Search,
                        contentDescription = null,
                        modifier = Modifier.size(17.dp),
                        tint = colors.textSecondary,
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    // Each edit goes straight into the shared searchQuery state, so every reader
                    // of it, including the empty-state choice and inboxChatItems, recomposes with
                    // the new text.
                    BasicTextField(
                        value = searchQuery.value,
                        onValueChange = { searchQuery.value = it },
                        modifier = Modifier.weight(1f),
                        textStyle = typography.inboxSnippetRead.copy(color = colors.textPrimary, fontSize = 15.sp),
                        singleLine = true,
                        cursorBrush = SolidColor(colors.accentPrimary),
                        decorationBox = { innerTextField ->
                            Box(contentAlignment = Alignment.CenterStart) {
                                // The "Search" placeholder is drawn only while the query is empty;
                                // it is placed before innerTextField so the field and cursor are
                                // drawn over it in the same Box.
                                if (searchQuery.value.isEmpty()) {
                                    Text(
                                        text = "Search",
                                        color = colors.textSecondary,
                                        style = typography.inboxSnippetRead,
                                    )
                                }
                                innerTextField()
                            }
                        },
                    )
                    // Clear X icon, only while there is search text
                    if (searchQuery.value.length > 0) {
                        // Clicking resets the query to an empty string, which also makes the
                        // condition above false and removes this clear button on the next
                        // recomposition.
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .clickable(onClick = { searchQuery.value = "" }),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = AppIcons.Close,
                                contentDescription = "Clear search",
                                modifier = Modifier.size(14.dp),
                                tint = colors.textSecondary,
                            )
                        }
                    }
                }
                // The row is fixed at 114dp high; its items come from the inboxStories extension,
                // which receives the notes, the user's image bytes and profile, the profile click
                // callback and the shared storyState flag.
                LazyRow(
                    modifier = Modifier.fillMaxWidth().height(114.dp),
                    contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    inboxStories(notes, imageData, userProfile, onProfileClick, storyState)
                }
                // Filter pills
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // One pill per InboxFilter entry, in the enum's declaration order; the
                    // selected one is whichever equals currentFilter from the caller.
                    for (filterEntry in InboxFilter.entries) {
                        val isSelected = currentFilter == filterEntry
                        // Only the UNREAD pill shows a count, and only when it is positive:
                        // unreadCount 3 gives "Unread (3)", while 0 falls back to the entry's
                        // plain label.
                        val labelText = if (filterEntry == InboxFilter.UNREAD && unreadCount > 0) {
                            "Unread (" + unreadCount + ")"
                        } else {
                            filterEntry.label
                        }
                        // A selected pill gets the accent background with white text, others the
                        // capsule colour with primary text; clicking only calls onFilterChange, so
                        // the highlight moves once the caller passes a new currentFilter.
                        Box(
                            modifier = Modifier
                                .height(32.dp)
                                .clip(RoundedCornerShape(999.dp))
                                .background(if (isSelected) colors.accentPrimary else colors.secondaryCapsule)
                                .clickableCard(haptic = true, onClick = { onFilterChange(filterEntry) })
                                .padding(horizontal = 14.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = labelText,
                                color = if (isSelected) Color.White else colors.textPrimary,
                                style = typography.filterPillLabel.copy(fontWeight = FontWeight.SemiBold),
                            )
                        }
                    }
                }
                // The empty state needs both lists empty; pending requests alone are enough to
                // show the list instead.
                if (chats.isEmpty() && requests.isEmpty()) {
                    // Empty state
                    val emptyTitle = when {
                        // A non-blank query wins over the filter, so typing "ana" while UNREAD is
                        // selected gives "No results found"; a query of only spaces counts as
                        // blank and falls through to the filter cases.
                        searchQuery.value.isNotBlank() -> "No results found"
                        currentFilter == InboxFilter.UNREAD -> "No unread chats"
                        currentFilter == InboxFilter.GROUPS -> "No group chats yet"
                        else -> "No messages yet"
                    }
                    // Uses the same precedence as the title (search, then UNREAD, then GROUPS,
                    // then default) so title and message always describe the same case.
                    val emptyMsg = when {
                        searchQuery.value.isNotBlank() -> "Try searching by name or @username."
                        currentFilter == InboxFilter.UNREAD -> "You're all caught up."
                        currentFilter == InboxFilter.GROUPS -> "Start a group conversation with your barkada."
                        else -> "Message friends and family across the Philippines."
                    }
                    // The button label must stay in step with the click handler further down,
                    // which tests the same conditions in the same order.
                    val actionLabel = if (searchQuery.value.isBlank()) {
                        // "Show all chats" needs UNREAD plus at least one chat in allChats; with
                        // no chats at all, switching to ALL would only show another empty screen,
                        // so this case falls to "Start a chat".
                        if (currentFilter == InboxFilter.UNREAD && allChats.isNotEmpty()) {
                            "Show all chats"
                        } else if (currentFilter == InboxFilter.GROUPS) {
                            "Create group"
                        } else {
                            "Start a chat"
                        }
                    } else {
                        "Start a chat"
                    }
                    // weight(1f) stretches this Box over the remaining height so the icon, texts
                    // and button sit centred in the space below the pills.
                    Box(
                        modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 32.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(56.dp)
                                    .clip(CircleShape)
                                    .background(colors.headerCircleBg),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    imageVector = AppIcons.Heart,
                                    contentDescription = null,
                                    modifier = Modifier.size(26.dp),
                                    tint = colors.textSecondary,
                                )
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = emptyTitle,
                                color = colors.textPrimary,
                                style = typography.inboxContactUnread.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold),
                            )
                            Text(
                                text = emptyMsg,
                                color = colors.textSecondary,
                                textAlign = TextAlign.Center,
                                style = typography.inboxSnippetRead,
                            )
                            // Adds 6dp above the button on top of the Column's 8dp spacing,
                            // setting the button a little further from the message than the other
                            // items.
                            Spacer(modifier = Modifier.height(6.dp))
                            Box(
                                modifier = Modifier
                                    .height(38.dp)
                                    .clip(RoundedCornerShape(19.dp))
                                    .background(colors.accentPrimary)
                                    .clickableCard(haptic = true, onClick = {
                                        when {
                                            // Mirrors the label logic: a non-blank query starts a
                                            // chat, UNREAD with existing chats switches the
                                            // filter, GROUPS creates a group, and anything else
                                            // starts a chat.
                                            searchQuery.value.isNotBlank() -> onStartChat()
                                            // Switching to ALL goes through onFilterChange like
                                            // the pills do, so the caller updates currentFilter
                                            // and the list recomposes.
                                            currentFilter == InboxFilter.UNREAD && allChats.isNotEmpty() ->
                                                onFilterChange(InboxFilter.ALL)
                                            currentFilter == InboxFilter.GROUPS -> onCreateGroup()
                                            else -> onStartChat()
                                        }
                                    })
                                    .padding(horizontal = 20.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = actionLabel,
                                    color = Color.White,
                                    style = typography.filterPillLabel,
                                )
                            }
                        }
                    }
                } else {
                    // The list takes the remaining height; inboxChatItems gets the filtered chats
                    // and requests, per-chat message selections, the pin, mute and delete
                    // callbacks, the chatListState holder and the shared searchQuery.
                    LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
                        inboxChatItems(
                            chats,
                            requests,
                            chatSelections,
                            onItemClick,
                            onPin,
                            onMute,
                            chatListState,
                            typography,
                            colors,
                            onDelete,
                            searchQuery,
                            onSelectPeer,
                        )
                    }
                }
            }
            // Ordinal 1 shows the feed, which receives the media loader for fetching bytes by key
            // and the callback for opening stories.
            1 -> {
                FeedScreen(
                    userProfile,
                    loadMediaBytes,
                    feedItems,
                    onFeedItemClick,
                    onFeedAction,
                    onViewStories,
                    Modifier.weight(1f).fillMaxWidth(),
                )
            }
            2 -> {
                // Ordinal 2 shows the call log; onStartChat and onCallAction are passed through
                // unchanged.
                CallUiUtils.CallLogsScreen(callEntries, onStartChat, onCallAction, Modifier.weight(1f).fillMaxWidth())
            }
            3 -> {
                // Ordinal 3 shows the profile screen; blocked accounts are reduced to their
                // accountId values here, so profileContent gets only ids and hands them back
                // through onUnblock.
                profileContent(
                    userProfile,
                    imageData,
                    safetyNumber,
                    darkTheme,
                    saving,
                    profileMessage,
                    onSaveProfile,
                    onToggleAppearance,
                    onSignOut,
                    onDeleteAccount,
                    Modifier.weight(1f).fillMaxWidth(),
                    blockedAccounts.map { it.accountId },
                    onUnblock,
                    darkModeSetting,
                    onDarkModeChange,
                )
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
