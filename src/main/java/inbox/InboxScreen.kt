/*
 * Builds the inbox screen from state the caller owns plus three pieces of local state: the search
 * text, whether the note editor is open, and which thread's row menu is open. It derives the
 * filtered conversations and the extra people from the query. It then hands these, the local
 * states and most callbacks to InboxContent for the current tab. The header avatar and the bottom
 * bar change tabs through BottomNavToggleAction and onDestinationChange; the screen itself never
 * stores the destination.
 */
package inbox

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SigaoTheme
import app.chat.ui2.BottomNavToggleAction
import app.chat.ui2.ChatPlaceholderContent
import app.chat.ui2.InboxContent
import app.render.PortraitAvatar
import app.ui.call.clickableCard
import icons.AppIcons
import win.sigao.app.data.BottomNavDestination
import win.sigao.app.data.CallLogEntry
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.InboxFilter
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.NotePresenceItem
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.StoryItem
import win.sigao.app.data.ThreadMessage
import win.sigao.app.data.UserProfile

/**
 * The inbox screen: a header with the own portrait, the dark-mode switch and the new-message
 * button, the self-note editor, the current tab's body (InboxContent) and the bottom navigation.
 * The chats tab lists the conversations that pass the filter and the search query, and below them
 * the people the relay finds for the query.
 */
@Composable
fun InboxScreen(
    profile: UserProfile?,
    avatarBytes: ByteArray?,
    safetyNumber: String,
    notes: List<NotePresenceItem>,
    conversations: List<ConversationSummary>,
    callLogs: List<CallLogEntry>,
    filter: InboxFilter,
    destination: BottomNavDestination,
    darkTheme: Boolean,
    savingProfile: Boolean,
    profileStatus: String?,
    onFilterChange: (InboxFilter) -> Unit,
    onDestinationChange: (BottomNavDestination) -> Unit,
    onToggleAppearance: () -> Unit,
    onNewMessage: () -> Unit,
    onOpenThread: (String) -> Unit,
    onOpenStory: (String?) -> Any?,
    onViewStories: () -> Unit,
    onUpdateSelfNote: (String, String?) -> Unit,
    onSaveProfile: (String, String, String, ByteArray?) -> Unit,
    onStartCall: (String, String, String, Boolean) -> Unit,
    onSignOut: () -> Unit,
    onDeleteAccount: () -> Unit,
    modifier: Modifier,
    searchResults: List<UserProfile>,
    onSearchUsers: (String) -> Unit,
    onSelectPeer: (UserProfile) -> Unit,
    onNewGroup: () -> Unit,
    onTogglePin: (String) -> Unit,
    onToggleMute: (String) -> Unit,
    onDeleteThread: (String) -> Unit,
    blockedUsers: List<UserProfile>,
    onUnblock: (String) -> Unit,
    stories: List<StoryItem>,
    threadMessages: Map<String, List<ThreadMessage>>,
    loadMediaBytes: (String) -> ByteArray?,
    onAddStory: () -> Unit,
    darkModeSetting: MessengerDarkModeSetting,
    onDarkModeChange: (MessengerDarkModeSetting) -> Unit,
) {
    val palette = SigaoTheme.currentPalette()
    val typography = SigaoTheme.currentTokens()
    // Passed to InboxContent as the state object itself, not its value; every change reruns the
    // people search and the filtering below.
    val searchQuery = remember { mutableStateOf("") }
    // Also passed to InboxContent as state; here, the editor's Cancel and Share both set it back
    // to false.
    val noteEditorOpen = remember { mutableStateOf(false) }
    // Not read in this file; it is only passed through to InboxContent.
    val rowMenuThread = remember { mutableStateOf<String?>(null) }
    // The relay's people search follows the query; a blank query clears the results.
    LaunchedEffect(searchQuery.value) { onSearchUsers(searchQuery.value) }
    // Normalised once for both lists: trimmed, one leading @ removed, then lowercased. For
    // example, "  @Ana " becomes "ana", while "@@ana" keeps one @.
    val query = searchQuery.value.trim().removePrefix("@").lowercase()
    // A conversation must pass both the tab filter and the query; an empty query lets every
    // conversation that passes the filter through.
    val filtered = conversations.filter {
        val passes = when (filter) {
            InboxFilter.UNREAD -> it.isUnread
            InboxFilter.GROUPS -> it.isGroup
            InboxFilter.ALL -> true
        }
        // Matches anywhere in the title or the peer handle, both lowercased; the query "ana" keeps
        // a title "Anabel" and a handle "joana".
        passes && (query.isEmpty() || it.title.lowercase().contains(query) || it.peerHandle.lowercase().contains(query))
    }
    // People already in a direct conversation show as that conversation, not again as a person.
    val people = if (query.isEmpty()) emptyList() else searchResults.filter { p -> conversations.none { !it.isGroup && it.peerAccountId == p.accountId } }
    // The background comes before the bar insets in the chain, so the canvas colour also fills the
    // area behind the status and navigation bars.
    Column(modifier.fillMaxSize().background(palette.canvas).statusBarsPadding().navigationBarsPadding()) {
        Row(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The portrait flips between the menu tab and the chats.
            Box(Modifier.clickableCard(haptic = true, onClick = BottomNavToggleAction(destination, onDestinationChange))) {
                PortraitAvatar(PortraitPalette.forIdentifier(profile?.accountId.orEmpty()), 32f, avatarImageBytes = avatarBytes, fallbackLabel = profile?.displayName.orEmpty())
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) takes the space left in the row, which pushes the buttons to the end.
            Text(destination.label, Modifier.weight(1f), color = palette.textPrimary, style = typography.brandWordmark.copy(fontSize = 22.sp))
            // The description names the mode a tap switches to: "Light mode" while the dark theme
            // is on.
            HeaderButton(AppIcons.DarkMode, if (darkTheme) "Light mode" else "Dark mode", onToggleAppearance)
            // The new-message button appears only on the inbox tab.
            if (destination == BottomNavDestination.INBOX) {
                Spacer(Modifier.width(8.dp))
                HeaderButton(AppIcons.NewMessage, "New message", onNewMessage)
            }
        }
        // AnimatedVisibility drops the editor once it has faded out, so each reopening seeds its
        // fields again from the first note marked isSelf.
        AnimatedVisibility(noteEditorOpen.value) {
            SelfNoteEditor(notes.firstOrNull { it.isSelf }, onUpdateSelfNote, { noteEditorOpen.value = false })
        }
        // Crossfades between tabs. The content lambda uses tab rather than destination, so the
        // fading-out copy keeps drawing the old tab. The unread count passed in covers all
        // conversations and ignores the filter and the query.
        AnimatedContent(destination, Modifier.weight(1f), transitionSpec = { fadeIn() togetherWith fadeOut() }, label = "bottomNavTab") { tab ->
            InboxContent(
                tab, palette, notes, avatarBytes, profile, onOpenStory, filtered, people, filter, conversations, threadMessages,
                onOpenThread, onTogglePin, onToggleMute, typography, onDeleteThread, stories, onOpenStory, onAddStory, callLogs,
                onNewMessage, onStartCall, safetyNumber, darkTheme, savingProfile, profileStatus.orEmpty(), onSaveProfile,
                onToggleAppearance, onSignOut, onDeleteAccount, blockedUsers, onUnblock, darkModeSetting, onDarkModeChange,
                searchQuery, noteEditorOpen, conversations.count { it.isUnread }, onFilterChange, onNewGroup, rowMenuThread,
                onSelectPeer, loadMediaBytes, onViewStories,
            )
        }
        HorizontalDivider(thickness = SigaoTheme.hairline, color = palette.dividerHairline)
        Row(Modifier.fillMaxWidth().height(56.dp), verticalAlignment = Alignment.CenterVertically) {
            // One equal-weight cell per BottomNavDestination entry, in declaration order.
            for (tab in BottomNavDestination.entries) {
                val selected = tab == destination
                Box(
                    Modifier.weight(1f).fillMaxSize().clickableCard(haptic = true, onClick = BottomNavToggleAction(onDestinationChange, tab)),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(tab.label, color = if (selected) palette.accentPrimary else palette.textSecondary,
                        style = if (selected) typography.bottomTabLabelActive else typography.bottomTabLabelInactive)
                }
            }
        }
    }
}

@Composable
private fun HeaderButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    val palette = SigaoTheme.currentPalette()
    // A 36 dp circle holding a 20 dp icon tinted with the text colour; label serves as the content
    // description.
    Box(Modifier.size(36.dp).clip(CircleShape).background(palette.headerCircleBg).clickableCard(haptic = true, onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(icon, label, Modifier.size(20.dp), tint = palette.textPrimary)
    }
}

/** The own note: a thought and an optional artist and track line, shared with the DM peers. */
@Composable
private fun SelfNoteEditor(self: NotePresenceItem?, onUpdateSelfNote: (String, String?) -> Unit, onClose: () -> Unit) {
    val palette = SigaoTheme.currentPalette()
    val typography = SigaoTheme.currentTokens()
    // remember has no key, so a change to self while the editor stays open does not reset what the
    // user typed.
    val thought = remember { mutableStateOf(self?.noteThought.orEmpty()) }
    val music = remember { mutableStateOf(self?.musicArtistTrack.orEmpty()) }
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(Modifier.fillMaxWidth().height(42.dp).clip(RoundedCornerShape(14.dp)).background(palette.secondaryCapsule).padding(horizontal = 14.dp), contentAlignment = Alignment.CenterStart) {
            BasicTextField(
                value = thought.value,
                onValueChange = { thought.value = it.take(60) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = typography.noteSpeechBubble.copy(color = palette.textPrimary),
                singleLine = true,
                cursorBrush = SolidColor(palette.accentPrimary),
                decorationBox = { inner -> ChatPlaceholderContent(typography, palette, thought, 1)(inner) },
            )
        }
        // The song field draws itself (its invoke over an AnimatedVisibilityScope).
        AnimatedVisibility(true) { ChatPlaceholderContent(palette, typography, music)(this) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Cancel only closes; because the editor then leaves composition, the typed text is
            // dropped.
            NotePill("Cancel", palette.secondaryCapsule, palette.textPrimary, onClose)
            NotePill("Share note", palette.accentPrimary, Color.White) {
                // Trims both fields, and a blank song becomes null; a blank thought is passed
                // trimmed rather than nulled. The update runs before the editor closes.
                onUpdateSelfNote(thought.value.trim(), music.value.trim().ifBlank { null })
                onClose()
            }
        }
    }
}

@Composable
private fun NotePill(text: String, background: Color, color: Color, onClick: () -> Unit) {
    val typography = SigaoTheme.currentTokens()
    // The 17 dp corner is half the 34 dp height, giving round ends. The padding after
    // clickableCard spaces the label inside the touch area without shrinking the area itself.
    Box(Modifier.height(34.dp).clip(RoundedCornerShape(17.dp)).background(background).clickableCard(haptic = true, onClick = onClick).padding(horizontal = 16.dp), contentAlignment = Alignment.Center) {
        Text(text, color = color, style = typography.filterPillLabel)
    }
}
