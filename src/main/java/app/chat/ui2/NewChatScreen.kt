/*
 * Builds a Compose screen for starting a chat, which switches between a one-to-one picker and a
 * group builder that share one search field. The screen keeps its own state for the mode, group
 * name, selected members, query text and copied flag, and hands the mode, query and member list as
 * state objects to SectionContent and MessageListContent. Typed text goes out through
 * onQueryChanged, and the caller sends back searchResults and isSearching. A peer tapped outside
 * group mode reaches onSelectPeer, while the Create button passes the trimmed name and the
 * selected members to onCreate.
 */
package app.chat.ui2

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SigaoTheme
import icons.AppIcons
import kotlinx.coroutines.delay
import win.sigao.app.data.UserProfile
import win.sigao.app.data.unnamedGroupTitle

/**
 * Only group mode reads isCreating, errorText and onCreate, and onCreate does nothing unless the
 * caller supplies it. The caller owns the search itself: it receives each query and answers
 * through searchResults and isSearching on the next composition.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NewChatContent(
    profile: UserProfile?,
    searchResults: List<UserProfile>,
    isSearching: Boolean,
    onQueryChanged: (String) -> Unit,
    onSelectPeer: (UserProfile) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    initialGroupMode: Boolean = false,
    isCreating: Boolean = false,
    errorText: String? = null,
    onCreate: (String, List<UserProfile>) -> Unit = { _, _ -> },
) {
    val p = SigaoTheme.currentPalette()
    val t = SigaoTheme.currentTokens()
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    // The mode is keyed on initialGroupMode, so a caller that changes that argument resets the
    // mode to the new value. The state object itself is kept, not just its value, so it can be
    // handed to the list below.
    val groupModeState = remember(initialGroupMode) { mutableStateOf(initialGroupMode) }
    var isGroupMode by groupModeState
    var groupName by remember { mutableStateOf("") }
    // This is a snapshot state list, so adding or removing a member recomposes the chips, the name
    // hint and the Create button. It has no key, so leaving group mode with the back button keeps
    // the selection for the next time group mode opens.
    val selectedMembers = remember { mutableStateListOf<UserProfile>() }
    // The whole state object goes to MessageListContent rather than the current string, so the
    // list works with the same query the field edits.
    val searchQueryState = remember { mutableStateOf("") }
    var searchQuery by searchQueryState
    var linkCopied by remember { mutableStateOf(false) }

    // The query is forwarded to the caller whenever it changes.
    LaunchedEffect(searchQuery) {
        // The effect is keyed on the query, so each keystroke cancels the previous run and starts
        // a new one. It also runs once on first composition with the empty string. There is no
        // debounce here, so every intermediate value reaches the caller.
        onQueryChanged(searchQuery)
    }

    // The "copied" confirmation resets itself after a moment.
    LaunchedEffect(linkCopied) {
        // A second tap while the flag is already true leaves the key unchanged, so the two-second
        // timer is not restarted and the label still resets two seconds after the first tap.
        if (linkCopied) {
            delay(2000)
            linkCopied = false
        }
    }

    // Example: a handle of " @alice " is trimmed to "@alice" and loses one leading "@" to become
    // "alice". A null profile or a null handle gives an empty string.
    val myHandle = profile?.handle?.trim()?.removePrefix("@") ?: ""
    // With a blank handle the link falls back to the bare site address. The link card below only
    // shows when the handle is not blank, so its buttons always use the handle form.
    val shareLink = if (myHandle.isNotBlank()) "https://messenger.example/m/@$myHandle" else "https://messenger.example"

    // The background comes before the inset paddings, so the canvas colour also fills the areas
    // under the status bar, navigation bar and keyboard, while the content stays inside them.
    // imePadding shrinks the column when the keyboard opens.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(p.canvas)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(36.dp).clip(CircleShape).clickable {
                    // Leaving group mode goes back to the plain picker unless the screen was opened for a group.
                    if (isGroupMode && !initialGroupMode) isGroupMode = false else onDismiss()
                },
                contentAlignment = Alignment.Center,
            ) {
                Icon(AppIcons.Back, "Back", modifier = Modifier.size(24.dp), tint = p.textPrimary)
            }
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = if (isGroupMode) "New group" else "New message",
                modifier = Modifier.weight(1f),
                color = p.textPrimary,
                style = t.brandWordmark.copy(fontSize = 17.sp),
            )

            if (isGroupMode) {
                // At least one member is required, but the name is not, so onCreate can receive an
                // empty string. While isCreating is true the button turns grey and ignores taps,
                // which blocks a second request.
                val canCreate = selectedMembers.isNotEmpty() && !isCreating
                Box(
                    modifier = Modifier
                        .height(34.dp)
                        .clip(RoundedCornerShape(17.dp))
                        .background(if (canCreate) p.accentPrimary else p.secondaryCapsule)
                        .clickable(enabled = canCreate) { onCreate(groupName.trim(), selectedMembers) }
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        if (isCreating) "Creating..." else "Create",
                        color = if (canCreate) Color.White else p.textTertiary,
                        style = t.filterPillLabel,
                    )
                }
            }
        }
        HorizontalDivider(thickness = SigaoTheme.hairline, color = p.dividerHairline)

        if (isGroupMode) {
            // The hint is remembered per member count and rebuilt only when that count changes.
            val nameHint = remember(selectedMembers.size) {
                if (selectedMembers.isEmpty()) {
                    "Group name (optional)"
                } else {
                    // The title an unnamed group gets; handles may be stored with or without "@",
                    // and it always shows exactly one.
                    "Optional · " + unnamedGroupTitle(selectedMembers.map { it.handle })
                }
            }
            Row(modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(AppIcons.Users, null, modifier = Modifier.size(18.dp), tint = p.textSecondary)
                Spacer(modifier = Modifier.width(12.dp))
                BasicTextField(
                    value = groupName,
                    onValueChange = { groupName = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = t.inboxSnippetRead.copy(color = p.textPrimary, fontSize = 15.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(p.accentPrimary),
                    decorationBox = { inner ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            // The placeholder is drawn before inner(), so the cursor and text draw
                            // on top of it, and it disappears as soon as one character is typed.
                            if (groupName.isEmpty()) Text(nameHint, style = t.inboxSnippetRead, color = p.textSecondary)
                            inner()
                        }
                    },
                )
            }
            HorizontalDivider(thickness = SigaoTheme.hairline, color = p.dividerHairline)

            // isNullOrBlank lets errorText smart-cast to a non-null String for the Text below. The
            // error only shows in group mode.
            if (!errorText.isNullOrBlank()) {
                Text(
                    text = errorText,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = p.danger,
                    style = t.threadPresenceSubline,
                )
            }

            if (selectedMembers.isNotEmpty()) {
                // FlowRow wraps the chips onto more lines once they no longer fit the width.
                FlowRow(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // One removable chip per member (the section's kind 1).
                    SectionContent(selectedMembers, p, t)(this)
                }
            }
        }

        Row(modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The same field serves both modes, and only its label changes.
            Text(if (isGroupMode) "Add:" else "To:", color = p.textSecondary, style = t.filterPillLabel)
            Spacer(modifier = Modifier.width(12.dp))
            BasicTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                modifier = Modifier.weight(1f),
                textStyle = t.inboxSnippetRead.copy(color = p.textPrimary, fontSize = 15.sp),
                singleLine = true,
                cursorBrush = SolidColor(p.accentPrimary),
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        if (searchQuery.isEmpty()) Text("@handle", style = t.inboxSnippetRead, color = p.textSecondary)
                        inner()
                    }
                },
            )
            if (searchQuery.isNotEmpty()) {
                // Clearing sets the query to "", which relaunches the query effect, so the caller
                // also receives the empty query.
                Box(modifier = Modifier.size(28.dp).clip(CircleShape).clickable { searchQuery = "" }, contentAlignment = Alignment.Center) {
                    Icon(AppIcons.Close, "Clear", modifier = Modifier.size(16.dp), tint = p.textSecondary)
                }
            }
        }
        HorizontalDivider(thickness = SigaoTheme.hairline, color = p.dividerHairline)

        // The group entry row and the link card only belong to the one-to-one picker, so both
        // disappear once group mode is on.
        if (!isGroupMode) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable { isGroupMode = true }.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.size(44.dp).clip(CircleShape).background(p.secondaryCapsule).border(1.dp, p.dividerHairline, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(AppIcons.Users, null, modifier = Modifier.size(20.dp), tint = p.textPrimary)
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text("New group chat", color = p.textPrimary, style = t.inboxSnippetRead)
                    Text("End-to-end encrypted multi-member conversation", color = p.textSecondary, style = t.threadPresenceSubline)
                }
            }
            HorizontalDivider(thickness = SigaoTheme.hairline, color = p.dividerHairline)

            if (profile != null && myHandle.isNotBlank()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(p.secondaryCapsule)
                        .border(1.dp, p.dividerHairline, RoundedCornerShape(14.dp))
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            if (linkCopied) "Direct link copied" else "Your Relay link",
                            color = if (linkCopied) p.accentPrimary else p.textSecondary,
                            style = t.threadPresenceSubline,
                        )
                        // The shown text leaves out the scheme, while copying and sharing use the
                        // full shareLink.
                        Text("messenger.example/m/@$myHandle", color = p.textPrimary, style = t.inboxSnippetRead)
                    }
                    Box(
                        modifier = Modifier.size(34.dp).clip(CircleShape).clickable {
                            // The clipboard is written first, then the flag switches the label and
                            // the icon to the confirmation until the effect above resets it.
                            clipboard.setText(AnnotatedString(shareLink)); linkCopied = true
                        },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            if (linkCopied) AppIcons.Check else AppIcons.Copy,
                            "Copy link",
                            modifier = Modifier.size(18.dp),
                            tint = p.textPrimary,
                        )
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    Box(
                        modifier = Modifier.size(34.dp).clip(CircleShape).clickable {
                            // A plain-text ACTION_SEND intent carrying the link is wrapped in a
                            // chooser with no title, so the system asks which app to share with
                            // each time.
                            context.startActivity(Intent.createChooser(Intent().apply { action = Intent.ACTION_SEND; putExtra(Intent.EXTRA_TEXT, shareLink); type = "text/plain" }, null))
                        },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(AppIcons.Share, "Share link", modifier = Modifier.size(18.dp), tint = p.textPrimary)
                    }
                }
            }
        }

        // weight(1f) gives the list all height left after the header rows, so it scrolls on its
        // own while the rows above stay fixed.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 1.dp),
        ) {
            // While a search runs with nothing found yet the status shows, then the empty state or
            // one row per result: a tap toggles a member in group mode and opens the DM otherwise.
            MessageListContent(isSearching, searchResults, t, p, searchQueryState, groupModeState, selectedMembers, onSelectPeer)(this)
        }
    }
}
