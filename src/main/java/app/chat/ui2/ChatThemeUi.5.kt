/*
 * Renders the details screen for one conversation: a fixed top bar with a back button above a
 * scrolling column holding the portrait, the title block, a row of quick actions and three
 * settings cards. All data arrives through parameters, and every user action goes out through a
 * callback, so the screen keeps no conversation state of its own. The mute label, the selected
 * timer segment, the highlighted reaction and the theme swatch change only when the caller
 * recomposes with new values. Three remembered booleans control which collapsible sections are
 * open: the quick reaction picker, the safety number and the report form. Group conversations get
 * a group portrait and lose the call buttons and the Block row.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.AppIcons
import app.chat.theme.SigaoTheme
import app.render.PortraitWidgets
import win.sigao.app.data.ChatThemePreset
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.SigaoSocialProSeedCatalog
import win.sigao.app.data.Studio3dEmojiSpec
import win.sigao.app.data.ThreadMessage

/**
 * Holds the screen composable, so callers write ChatThemeUi.ConversationDetailsContent.
 */
object ChatThemeUi {

    /**
     * Draws the whole screen from its arguments. summary supplies the title, handle, portrait, the
     * group, online and mute flags, and the disappearing timer. preset and spec describe the
     * current theme and quick reaction. message, when non-null, is the pinned message shown as a
     * preview. safetyNumber turns on the verification section only when it is non-blank. onSearch
     * is wired both to the Search action and to the Search in conversation row.
     */
    @Composable
    fun ConversationDetailsContent(
        summary: ConversationSummary,
        safetyNumber: String,
        preset: ChatThemePreset,
        accent: Color,
        spec: Studio3dEmojiSpec,
        message: ThreadMessage?,
        onBack: () -> Unit,
        onAudioCall: () -> Unit,
        onVideoCall: () -> Unit,
        onToggleMute: () -> Unit,
        onSearch: () -> Unit,
        onThemePick: () -> Unit,
        onQuickReactionSelected: (Studio3dEmojiSpec) -> Unit,
        onPinnedMessages: () -> Unit,
        onDisappearing: (Int) -> Unit,
        onEncryption: () -> Unit,
        onReport: (String) -> Unit,
        onBlock: () -> Unit,
        onDelete: () -> Unit,
    ) {
        // The palette and text tokens are read from SigaoTheme on each composition, so every color
        // and text style below follows the active theme.
        val palette = SigaoTheme.currentPalette()
        val tokens = SigaoTheme.currentTokens()
        // These expansion flags exist only in the UI. remember keeps them across recompositions,
        // but they go back to false when this composable leaves composition, and the caller never
        // sees them.
        var reactionPickerExpanded by remember { mutableStateOf(false) }
        var encryptionExpanded by remember { mutableStateOf(false) }
        var reportExpanded by remember { mutableStateOf(false) }
        // remember has no keys here, so this list is built once for the composition's lifetime. It
        // holds at most the first four flagship reactions, or fewer if the catalog has fewer,
        // since take does not fail on short lists. The thumbs-up spec is appended last, giving up
        // to five picker options.
        val reactionOptions = remember {
            val catalog = SigaoSocialProSeedCatalog
            val thumbsUp = listOf(catalog.messengerThumbsUpSpec)
            catalog.flagship3dReactions.take(4) + thumbsUp
        }

        // The outer column paints the background under the system bars. It then insets its content
        // so the top bar and the list stay clear of the status and navigation bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(palette.background)
                .statusBarsPadding()
                .navigationBarsPadding(),
        ) {
            // The 56dp top bar sits outside the scrolling column, so Back stays reachable however
            // far the details are scrolled.
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 36dp target is clipped to a circle before clickable, so the ripple is round.
                // Tapping it only calls onBack.
                Box(
                    modifier = Modifier.size(36.dp).clip(CircleShape).clickable { onBack() },
                    contentAlignment = Alignment.Center,
                ) {
                    // The back icon gets a content description, while the icons further down pass
                    // null.
                    Icon(AppIcons.Back, "Back", Modifier.size(24.dp), tint = palette.textPrimary)
                }
            }
            // Everything below the top bar scrolls. spacedBy(14.dp) puts the same gap between the
            // portrait, the title block, the action row and each settings card.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Groups and one-to-one chats use different portrait widgets at the same 84dp
                // size.
                if (summary.isGroup) {
                    // The group portrait gets the conversation's palette, with the fixed
                    // SLATE_CYAN palette as its second argument.
                    PortraitWidgets.GroupPortrait(
                        summary.portraitPalette,
                        PortraitPalette.SLATE_CYAN,
                        size = 84.dp,
                        title = summary.title,
                    )
                } else {
                    // Only the one-to-one avatar receives the online flag and the avatar URL.
                    PortraitWidgets.PortraitAvatar(
                        summary.portraitPalette,
                        84.dp,
                        isOnline = summary.isOnline,
                        avatarUrl = summary.avatarUrl,
                        title = summary.title,
                    )
                }
                // The title block holds the title in the wordmark style enlarged to 22sp, an
                // optional handle, then the lock badge.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = summary.title,
                        color = palette.textPrimary,
                        textAlign = TextAlign.Center,
                        style = tokens.brandWordmark.copy(fontSize = 22.sp, lineHeight = 26.sp),
                    )
                    // For a blank handle, the handle line and its 2dp spacer are both left out, so
                    // no empty gap appears under the title.
                    if (!summary.peerHandle.isBlank()) {
                        Spacer(modifier = Modifier.height(2.dp))
                        // Ensures the handle shows with one leading @. A handle of user1 shows as
                        // @user1, while @user1 is shown unchanged.
                        Text(
                            text = if (summary.peerHandle.startsWith("@")) {
                                summary.peerHandle
                            } else {
                                "@${summary.peerHandle}"
                            },
                            color = palette.textSecondary,
                            style = tokens.profileHandle,
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // The badge is a pill: 14dp corners on a 28dp height make both ends fully
                    // round.
                    Row(
                        modifier = Modifier
                            .height(28.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(palette.badgeBackground)
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(AppIcons.Lock, null, Modifier.size(12.dp), tint = palette.textSecondary)
                        // The badge text is loaded from a string resource by its numeric id.
                        Text(
                            text = stringResource(2131624085),
                            color = palette.textSecondary,
                            style = tokens.inboxSnippetRead,
                        )
                    }
                }
                // SpaceEvenly spreads however many actions are present: four for a one-to-one chat
                // and two for a group.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    if (!summary.isGroup) {
                        // The call actions are skipped for groups. Each LabelledAction receives an
                        // icon, a label and the callback to pass on.
                        LabelledAction(AppIcons.Call, "Audio", onAudioCall)
                        LabelledAction(AppIcons.Videocam, "Video", onVideoCall)
                    }
                    // The label is read from summary.isMuted, so it flips only after the caller
                    // applies the toggle and passes in an updated summary.
                    LabelledAction(AppIcons.Bell, if (summary.isMuted) "Unmute" else "Mute", onToggleMute)
                    LabelledAction(AppIcons.Search, "Search", onSearch)
                }
                // The first card holds the theme and quick reaction rows with a divider between
                // them. clip comes before background so the card's fill takes the rounded corners.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(palette.surface),
                ) {
                    // This row shows a swatch and the preset's display name. Picking a new theme
                    // is left entirely to onThemePick.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onThemePick() }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The 24dp round swatch is filled with a linear gradient through the
                        // preset's start, middle and end colors, in that order.
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .clip(CircleShape)
                                .background(
                                    Brush.linearGradient(
                                        listOf(
                                            Color(preset.startHex),
                                            Color(preset.midHex),
                                            Color(preset.endHex),
                                        ),
                                    ),
                                ),
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        // weight(1f) gives the text column whatever width the swatch, spacer and
                        // chevron leave, which keeps the chevron at the right edge.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "Theme", color = palette.textPrimary, style = tokens.inboxContactRead)
                            Text(text = preset.displayName, color = palette.textSecondary, style = tokens.inboxSnippetRead)
                        }
                        Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                    }
                    // Dividers use the theme's DividerThickness and palette.divider, and sit
                    // between rows inside a card.
                    HorizontalDivider(thickness = SigaoTheme.DividerThickness, color = palette.divider)
                    // A tap anywhere in this column, including the header row, toggles the picker.
                    // The option circles inside have their own clickable, which takes taps on them
                    // instead.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { reactionPickerExpanded = !reactionPickerExpanded }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The thumbs-up reaction is drawn as a tinted vector, the others as 3D emoji
                            if (spec.codepointHex.equals("1f44d", ignoreCase = true)) {
                                Icon(AppIcons.ThumbUp, null, Modifier.size(22.dp), tint = accent)
                            } else {
                                PortraitWidgets.Studio3dEmoji(
                                    spec.primaryTintHex,
                                    spec.secondaryTintHex,
                                    spec.fluent3dWebpUrl,
                                    size = 22.dp,
                                )
                            }
                            Spacer(modifier = Modifier.width(14.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                Text(text = "Quick reaction", color = palette.textPrimary, style = tokens.inboxContactRead)
                                Text(text = spec.title, color = palette.textSecondary, style = tokens.inboxSnippetRead)
                            }
                            Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                        }
                        // The option row animates in and out below the header. Once hidden, its
                        // content leaves composition.
                        AnimatedVisibility(visible = reactionPickerExpanded) {
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Draws one 40dp circle per entry of reactionOptions, in catalog
                                // order with the thumbs-up spec last.
                                for (option in reactionOptions) {
                                    // The current reaction is found by comparing codepointHex
                                    // values while ignoring letter case. The matching option gets
                                    // the badge background, and the others stay transparent.
                                    val isCurrent = option.codepointHex.equals(spec.codepointHex, ignoreCase = true)
                                    Box(
                                        modifier = Modifier
                                            .size(40.dp)
                                            .clip(CircleShape)
                                            .background(if (isCurrent) palette.badgeBackground else Color.Transparent)
                                            .clickable {
                                                // Reports the choice, then collapses the picker. The
                                                // highlight and the header still follow spec, so
                                                // they change only when the caller passes the chosen
                                                // spec back in.
                                                onQuickReactionSelected(option)
                                                reactionPickerExpanded = false
                                            },
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        // Uses the same codepoint test as the header, so each
                                        // option is drawn the same way it would be drawn as the
                                        // current reaction.
                                        if (option.codepointHex.equals("1f44d", ignoreCase = true)) {
                                            Icon(AppIcons.ThumbUp, null, Modifier.size(24.dp), tint = accent)
                                        } else {
                                            PortraitWidgets.Studio3dEmoji(
                                                option.primaryTintHex,
                                                option.secondaryTintHex,
                                                option.fluent3dWebpUrl,
                                                size = 24.dp,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The second card holds the pinned messages row and the in-conversation search
                // row.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(palette.surface),
                ) {
                    // clickable(enabled = message != null) turns off both the tap and its ripple
                    // when there is no pinned message to open.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(enabled = message != null) { onPinnedMessages() }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(AppIcons.Pin, null, Modifier.size(20.dp), tint = palette.textPrimary)
                        Spacer(modifier = Modifier.width(14.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "Pinned messages", color = palette.textPrimary, style = tokens.inboxContactRead)
                            // With a message, the preview comes from previewText over its content,
                            // cut to one line with an ellipsis. Without one, the row reads None.
                            Text(
                                text = if (message != null) previewText(message.content) else "None",
                                color = palette.textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = tokens.inboxSnippetRead,
                            )
                        }
                        Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                    }
                    HorizontalDivider(thickness = SigaoTheme.DividerThickness, color = palette.divider)
                    // This row is a second entry point to onSearch, the same callback as the
                    // Search action above.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSearch() }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(AppIcons.Search, null, Modifier.size(20.dp), tint = palette.textPrimary)
                        Spacer(modifier = Modifier.width(14.dp))
                        Text(
                            text = "Search in conversation",
                            modifier = Modifier.weight(1f),
                            color = palette.textPrimary,
                            style = tokens.inboxContactRead,
                        )
                        Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                    }
                }
                // The third card holds the disappearing timer, the optional encryption check,
                // report, block and delete, with a divider before each row after the timer.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(palette.surface),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(AppIcons.Timer, null, Modifier.size(20.dp), tint = palette.textPrimary)
                            Spacer(modifier = Modifier.width(14.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = "Disappearing messages",
                                    color = palette.textPrimary,
                                    style = tokens.inboxContactRead,
                                )
                                // The summary label is set by thresholds. Zero or a negative value
                                // gives Off, 1 through 172_800 seconds gives 24 hours, and
                                // anything above gives 7 days. For example, 86_400 reads 24 hours,
                                // 604_800 reads 7 days, and a stored 100_000 also reads 24 hours.
                                val timerLabel = when {
                                    summary.disappearingTimerSeconds > 172_800 -> "7 days"
                                    summary.disappearingTimerSeconds > 0 -> "24 hours"
                                    else -> "Off"
                                }
                                Text(text = timerLabel, color = palette.textSecondary, style = tokens.inboxSnippetRead)
                            }
                        }
                        // The segment values are in seconds. The tapped value is passed unchanged
                        // to onDisappearing, and the caller decides what the new timer becomes.
                        val timerOptions = listOf(0 to "Off", 86_400 to "24h", 604_800 to "7d")
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(34.dp)
                                .clip(RoundedCornerShape(17.dp))
                                .background(palette.segmentTrack)
                                .padding(3.dp),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                        ) {
                            for ((seconds, label) in timerOptions) {
                                // Each option covers a range of the current timer value
                                val selected = when (seconds) {
                                    // These ranges match the label thresholds above, so exactly
                                    // one segment is highlighted for any timer value. 0 selects
                                    // Off, 100_000 selects 24h, and 200_000 selects 7d.
                                    0 -> summary.disappearingTimerSeconds <= 0
                                    86_400 -> summary.disappearingTimerSeconds in 1..172_800
                                    else -> summary.disappearingTimerSeconds > 172_800
                                }
                                // weight(1f) splits the track into three equal segments. The
                                // selected one is filled with the screen background so it stands
                                // out against segmentTrack. Tapping the segment that is already
                                // selected still calls onDisappearing with its value.
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(14.dp))
                                        .background(if (selected) palette.background else Color.Transparent)
                                        .clickable { onDisappearing(seconds) },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        text = label,
                                        color = if (selected) palette.textPrimary else palette.textSecondary,
                                        style = tokens.segmentLabel.copy(
                                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                                        ),
                                    )
                                }
                            }
                        }
                    }
                    // The divider and the verification block appear only when a non-blank safety
                    // number is supplied.
                    if (!safetyNumber.isBlank()) {
                        HorizontalDivider(thickness = SigaoTheme.DividerThickness, color = palette.divider)
                        // A tap on this column toggles encryptionExpanded, which opens or closes
                        // the safety number view below.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { encryptionExpanded = !encryptionExpanded }
                                .padding(horizontal = 16.dp, vertical = 13.dp),
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(AppIcons.Lock, null, Modifier.size(20.dp), tint = palette.textPrimary)
                                Spacer(modifier = Modifier.width(14.dp))
                                Column(modifier = Modifier.weight(1f)) {
                                    Text(
                                        text = "Verify end-to-end encryption",
                                        color = palette.textPrimary,
                                        style = tokens.inboxContactRead,
                                    )
                                    Text(
                                        text = "Compare 60-digit safety number",
                                        color = palette.textSecondary,
                                        style = tokens.inboxSnippetRead,
                                    )
                                }
                                Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                            }
                            // The expanded view shows the safetyNumber string exactly as given,
                            // then a Mark as verified action.
                            AnimatedVisibility(visible = encryptionExpanded) {
                                Column(
                                    modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    Text(text = safetyNumber, color = palette.textPrimary, style = tokens.inboxSnippetRead)
                                    // Only this text calls onEncryption, and its own clickable
                                    // takes the tap. Tapping elsewhere in the section just toggles
                                    // it open or closed.
                                    Text(
                                        text = "Mark as verified",
                                        color = palette.textPrimary,
                                        style = tokens.inboxContactRead,
                                        modifier = Modifier.clickable { onEncryption() },
                                    )
                                }
                            }
                        }
                    }
                    HorizontalDivider(thickness = SigaoTheme.DividerThickness, color = palette.divider)
                    // A tap on the report header toggles reportExpanded. Only the form inside
                    // calls onReport.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { reportExpanded = !reportExpanded }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(AppIcons.Flag, null, Modifier.size(20.dp), tint = palette.textPrimary)
                            Spacer(modifier = Modifier.width(14.dp))
                            Text(
                                text = "Report",
                                modifier = Modifier.weight(1f),
                                color = palette.textPrimary,
                                style = tokens.inboxContactRead,
                            )
                            Icon(AppIcons.ChevronRight, null, Modifier.size(18.dp), tint = palette.textSecondary)
                        }
                        AnimatedVisibility(visible = reportExpanded) {
                            // This text is remembered inside AnimatedVisibility, so it lives only
                            // while the form is shown. After the section collapses and its exit
                            // finishes, reopening starts from an empty string.
                            var reportDetails by remember { mutableStateOf("") }
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                OutlinedTextField(
                                    value = reportDetails,
                                    onValueChange = { reportDetails = it },
                                    modifier = Modifier.fillMaxWidth(),
                                    textStyle = tokens.inboxSnippetRead,
                                )
                                // Sends the current text, which may be empty, to onReport. The
                                // form stays open and the text is kept after sending.
                                Text(
                                    text = "Send report",
                                    color = palette.danger,
                                    style = tokens.inboxContactRead,
                                    modifier = Modifier.clickable { onReport(reportDetails) },
                                )
                            }
                        }
                    }
                    // Block is offered only for one-to-one chats, like the call actions.
                    if (!summary.isGroup) {
                        HorizontalDivider(thickness = SigaoTheme.DividerThickness, color = palette.divider)
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onBlock() }
                                .padding(horizontal = 16.dp, vertical = 13.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(AppIcons.Block, null, Modifier.size(20.dp), tint = palette.danger)
                            Spacer(modifier = Modifier.width(14.dp))
                            Text(text = "Block", color = palette.danger, style = tokens.inboxContactRead)
                        }
                    }
                    // Delete chat appears for every conversation type, and a tap calls onDelete
                    // directly.
                    HorizontalDivider(thickness = SigaoTheme.DividerThickness, color = palette.divider)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onDelete() }
                            .padding(horizontal = 16.dp, vertical = 13.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(AppIcons.Delete, null, Modifier.size(20.dp), tint = palette.danger)
                        Spacer(modifier = Modifier.width(14.dp))
                        Text(text = "Delete chat", color = palette.danger, style = tokens.inboxContactRead)
                    }
                }
                // The trailing spacer leaves 16dp of room after the last card when the list is
                // scrolled to the end.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }
    }
}
