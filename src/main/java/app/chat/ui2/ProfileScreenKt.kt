/*
 * Renders the account profile screen: a header card with avatar, name, handle and bio, an inline
 * editor, a share and QR panel, appearance and active-status settings, a safety-number reveal, a
 * blocked-accounts list, outside help links, and sign-out and delete-account actions. Persistent
 * data comes in only through profileContent's parameters, and every change leaves through its
 * callbacks. The composable itself keeps only UI state: edit buffers, expanded sections, copy
 * confirmations and a locally picked portrait. Edit buffers are keyed on the matching profile
 * fields, so a new value from the caller replaces unsaved text. linkRow, iconBadge and
 * LabeledField are small stateless pieces that read colors and text styles from the current theme.
 */
package app.chat.ui2

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SigaoTheme
import app.render.PortraitAvatar
import app.ui.call.clickableCard
import icons.AppIcons as Icons
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import win.sigao.app.data.MessengerDarkModeSetting
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.UserProfile

/**
 * Full-width tappable settings row with a title on the left and a decorative chevron on the right;
 * the whole padded row is the touch target, and the caller decides what a tap does.
 */
@Composable
fun linkRow(
    title: String,
    onClick: () -> Unit,
) {
    // Palette and typography tokens are read on every composition, so the row follows theme
    // changes without any parameters of its own.
    val c = SigaoTheme.currentPalette()
    val t = SigaoTheme.currentTokens()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = 13.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title, color = c.textPrimary, style = t.threadContactTitle)
        Icon(Icons.ChevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = c.textSecondary)
    }
}

/**
 * Draws a 36dp filled circle with an 18dp icon centered in it; the icon has no content description
 * because the text beside each badge already labels the row.
 */
@Composable
fun iconBadge(icon: ImageVector, background: Color, tint: Color) {
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(background),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = tint)
    }
}

/**
 * Stateless toward the caller: the profile, portrait, safety number, save progress, status
 * message, blocked list and dark-mode setting are all passed in. Saves, unblocks, theme changes,
 * sign-out and deletion are only requested through callbacks. The screen shows a new result only
 * after the caller passes updated values back in.
 */
@Composable
fun profileContent(
    profile: UserProfile?,
    portraitBytes: ByteArray?,
    safetyNumber: String,
    darkTheme: Boolean,
    saving: Boolean,
    message: String?,
    onSaveProfile: (displayName: String, handle: String, bio: String, avatar: ByteArray?) -> Unit,
    onToggleAppearance: () -> Unit,
    onSignOut: () -> Unit,
    onDeleteAccountPermanently: () -> Unit,
    modifier: Modifier,
    blockedAccounts: List<String>,
    onUnblock: (String) -> Unit,
    darkModeSetting: MessengerDarkModeSetting,
    onDarkModeChanged: (MessengerDarkModeSetting) -> Unit,
) {
    val c = SigaoTheme.currentPalette()
    val t = SigaoTheme.currentTokens()
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    // Header title falls back to "Account" when there is no profile or the display name is blank,
    // for example when displayName is "  ".
    val name = profile?.displayName?.takeIf { it.isNotBlank() } ?: "Account"
    // Keyed on the saved display name, so typing survives ordinary recompositions, but a new saved
    // name from the caller resets the buffer to that value.
    var displayName by remember(profile?.displayName) { mutableStateOf(profile?.displayName.orEmpty()) }
    // The buffer holds the handle without its leading "@", because the editor draws "@" as a
    // separate prefix; "@ann" becomes "ann", and only one "@" is removed, so "@@ann" becomes
    // "@ann".
    var handle by remember(profile?.handle) { mutableStateOf(profile?.handle?.removePrefix("@").orEmpty()) }
    var bio by remember(profile?.bio) { mutableStateOf(profile?.bio.orEmpty()) }
    // Not keyed on the profile, so a picked image stays on screen and keeps taking priority over
    // portraitBytes for as long as this composable stays in the composition.
    var localPortraitBytes by remember { mutableStateOf<ByteArray?>(null) }
    var editing by remember { mutableStateOf(false) }
    var showQr by remember { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegated var, so the share panel is handed the
    // state holder itself and not a snapshot of its value.
    val linkCopied = remember { mutableStateOf(false) }
    var safetyCopied by remember { mutableStateOf(false) }
    // Starts as true each time the screen enters composition and is used only on this screen, for
    // the avatar's online dot and the Active status switch; no callback receives it.
    var activeStatus by remember { mutableStateOf(true) }
    var showSafety by remember { mutableStateOf(false) }
    var showBlocked by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }

    // Copy confirmations fall back to their idle label after a moment.
    LaunchedEffect(linkCopied.value) {
        if (linkCopied.value) {
            delay(2_000)
            linkCopied.value = false
        }
    }
    // Same two-second reset as the link confirmation, but for the safety-number copy label.
    LaunchedEffect(safetyCopied) {
        if (safetyCopied) {
            delay(2_000)
            safetyCopied = false
        }
    }

    // Prefers the saved handle and uses the edit buffer only when the profile has no handle. For
    // example, " @ann " is trimmed to "@ann" and then becomes "ann". Unsaved typing therefore does
    // not change the share link while a saved handle exists.
    val shareSlug = (profile?.handle ?: handle).trim().removePrefix("@")
    // With a blank slug the link falls back to the bare site address, although every control that
    // shows or shares the link is hidden in that case.
    val profileUrl = if (shareSlug.isNotBlank()) "https://messenger.example/m/@$shareSlug" else "https://messenger.example"

    // GetContent opens the system picker; a null uri means the user cancelled, and nothing
    // happens.
    val pickPortrait = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // Reads the whole image on the IO dispatcher. Any exception or a null stream turns
            // into null, which ends the coroutine without touching state.
            scope.launch {
                val bytes = withContext(Dispatchers.IO) {
                    runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
                } ?: return@launch
                // The local copy is set before the save request, so the new image appears at once
                // and does not wait for the caller.
                localPortraitBytes = bytes
                // Picking a photo saves right away instead of waiting for the Save button. It
                // sends the current display-name and bio buffers as they stand, without trimming,
                // and sends shareSlug rather than the handle buffer.
                onSaveProfile(displayName, shareSlug, bio, bytes)
            }
        }
    }

    // The outer Box lets the delete confirmation, declared after the scrolling column, be drawn on
    // top of it as a full-screen overlay.
    Box(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(c.groupedSettingsCard)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Tapping the avatar opens the picker limited to image MIME types.
                    Box(modifier = Modifier.clickableCard(haptic = true) { pickPortrait.launch("image/*") }) {
                        // The palette is derived from the account id, or from "self" when there is
                        // no profile. The image comes from the locally picked bytes first, then
                        // from portraitBytes.
                        PortraitAvatar(
                            palette = PortraitPalette.forIdentifier(profile?.accountId ?: "self"),
                            sizeDp = 64f,
                            isOnline = activeStatus,
                            avatarUrl = profile?.avatarUrl,
                            avatarImageBytes = localPortraitBytes ?: portraitBytes,
                            fallbackLabel = name,
                        )
                        // The two clip-and-background pairs draw a 2dp ring in the card color
                        // around a capsule-colored circle, which separates the camera badge from
                        // the avatar beneath it.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .size(22.dp)
                                .clip(CircleShape)
                                .background(c.groupedSettingsCard)
                                .padding(2.dp)
                                .clip(CircleShape)
                                .background(c.secondaryCapsule),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(Icons.Camera, contentDescription = "Change photo", modifier = Modifier.size(12.dp), tint = c.textPrimary)
                        }
                    }
                    Spacer(Modifier.width(14.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = name,
                            color = c.textPrimary,
                            style = t.threadContactTitle.copy(fontSize = 18.sp, fontWeight = FontWeight.SemiBold),
                        )
                        // The handle line and the QR button appear only when a slug exists, so an
                        // account without a handle shows just its name.
                        if (shareSlug.isNotBlank()) {
                            Spacer(Modifier.height(2.dp))
                            Text(text = "@$shareSlug", style = t.inboxSnippetRead, color = c.textSecondary)
                        }
                        // Shows the saved bio from the profile, not the edit buffer, so unsaved
                        // edits do not appear in the header.
                        if (!profile?.bio.isNullOrBlank()) {
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = profile?.bio.orEmpty(),
                                style = t.threadPresenceSubline.copy(fontSize = 13.sp),
                                color = c.textSecondary,
                            )
                        }
                    }
                    // The QR button only flips showQr; the panel below also needs a non-blank slug
                    // before it shows.
                    if (shareSlug.isNotBlank()) {
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(CircleShape)
                                .background(c.secondaryCapsule)
                                .clickable { showQr = !showQr },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(Icons.QrCode, contentDescription = "QR code", modifier = Modifier.size(18.dp), tint = c.textPrimary)
                        }
                    }
                }
                // The status message appears here only while the editor is closed; while the
                // editor is open, the same message is shown inside the form instead.
                if (message != null && message.isNotBlank() && !editing) {
                    Text(text = message, style = t.threadPresenceSubline, color = c.accentPrimary)
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // One button both opens and closes the editor. "Done" closes it without
                    // saving, and the buffers keep their text, so reopening shows the unsaved
                    // edits.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(36.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(if (editing) c.accentPrimary else c.secondaryCapsule)
                            .clickableCard(haptic = true) { editing = !editing },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = if (editing) "Done" else "Edit profile",
                            style = t.filterPillLabel,
                            color = if (editing) Color.White else c.textPrimary,
                        )
                    }
                    if (shareSlug.isNotBlank()) {
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(36.dp)
                                .clip(RoundedCornerShape(18.dp))
                                .background(c.secondaryCapsule)
                                .clickableCard(haptic = true) {
                                    // Shares the profile link as plain text through the system
                                    // chooser, so the user picks the target app each time.
                                    val send = Intent(Intent.ACTION_SEND).apply {
                                        type = "text/plain"
                                        putExtra(Intent.EXTRA_TEXT, profileUrl)
                                    }
                                    context.startActivity(Intent.createChooser(send, "Share profile"))
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(text = "Share profile", style = t.filterPillLabel, color = c.textPrimary)
                        }
                    }
                }
            }

            // The panel needs both the toggle and a slug. showQr can remain true while the slug is
            // blank, and the panel reappears when a slug returns.
            // The QR code and the clipboard get the full URL, including the scheme.
            androidx.compose.animation.AnimatedVisibility(visible = showQr && shareSlug.isNotBlank()) {
                ShareLinkContent(c, profileUrl, shareSlug, t, clipboard, linkCopied)
            }

            // The inline editor is bound to the three buffers above; its fields write to the
            // buffers only, and nothing reaches the caller until Save is tapped.
            androidx.compose.animation.AnimatedVisibility(visible = editing) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(c.groupedSettingsCard)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    LabeledField(label = "Display name", value = displayName, onChange = { displayName = it }, placeholder = "Your name")
                    // The "@" is drawn as a prefix outside the text field, so the buffer itself
                    // normally holds the bare username.
                    LabeledField(label = "Username", value = handle, onChange = { handle = it }, placeholder = "username", prefix = "@")
                    LabeledField(label = "Bio", value = bio, onChange = { bio = it }, placeholder = "Add a short bio")
                    // Shown only while the form is open, which complements the header message's
                    // !editing check.
                    if (!message.isNullOrBlank()) {
                        Text(text = message, style = t.threadPresenceSubline, color = c.accentPrimary)
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(c.accentPrimary)
                            .clickableCard(haptic = true) {
                                // Taps made while a save is in progress are ignored. Otherwise the
                                // fields are trimmed and one leading "@" is removed after
                                // trimming, so " @bob " is sent as "bob". The portrait argument is
                                // null unless a photo was picked on this screen.
                                if (!saving) {
                                    onSaveProfile(
                                        displayName.trim(),
                                        handle.trim().removePrefix("@"),
                                        bio.trim(),
                                        localPortraitBytes,
                                    )
                                    // The editor closes as soon as the request is handed off and
                                    // does not wait for a result; any outcome arrives later
                                    // through saving and message.
                                    editing = false
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(text = if (saving) "Saving…" else "Save", style = t.filterPillLabel, color = Color.White)
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(c.groupedSettingsCard),
            ) {
                // Dark-mode block: a labeled header with the current setting's label, followed by
                // a segmented control.
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp)) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        iconBadge(Icons.DarkMode, c.secondaryCapsule, c.textPrimary)
                        Spacer(Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "Dark mode", style = t.inboxContactUnread, color = c.textPrimary)
                            Text(text = darkModeSetting.label, style = t.threadPresenceSubline, color = c.textSecondary)
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(34.dp)
                            .clip(RoundedCornerShape(17.dp))
                            .background(c.secondaryCapsule)
                            .padding(3.dp),
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // One equal-width segment is drawn for each enum entry, in declaration
                        // order. A segment counts as selected only when it matches the
                        // darkModeSetting parameter, so the highlight moves only after the caller
                        // passes the new value back. Tapping the segment that is already selected
                        // still calls the callback.
                        MessengerDarkModeSetting.entries.forEach { option ->
                            val selected = darkModeSetting == option
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(if (selected) c.elevatedSheet else Color.Transparent)
                                    .clickableCard(haptic = true) { onDarkModeChanged(option) },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = option.label,
                                    style = t.filterPillLabel.copy(fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal),
                                    color = if (selected) c.textPrimary else c.textSecondary,
                                )
                            }
                        }
                    }
                }
                HorizontalDivider(thickness = SigaoTheme.hairline, color = c.dividerHairline)
                // The whole row toggles activeStatus, and the dot, the On/Off text and the switch
                // all read that same local flag.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickableCard(haptic = true) { activeStatus = !activeStatus }
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(c.secondaryCapsule),
                        contentAlignment = Alignment.Center,
                    ) {
                        Box(
                            Modifier
                                .size(12.dp)
                                .clip(CircleShape)
                                .background(if (activeStatus) c.onlinePresenceDot else c.textTertiary),
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = "Active status", style = t.inboxContactUnread, color = c.textPrimary)
                        Text(text = if (activeStatus) "On" else "Off", style = t.threadPresenceSubline, color = c.textSecondary)
                    }
                    // Switch track of 42x24dp with 2dp padding. The 20dp knob fills the height
                    // exactly (2 + 20 + 2 = 24) and slides across the remaining 18dp of width by
                    // switching between start and end alignment.
                    Box(
                        modifier = Modifier
                            .width(42.dp)
                            .height(24.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (activeStatus) c.accentPrimary else c.secondaryCapsule)
                            .padding(2.dp),
                        contentAlignment = if (activeStatus) Alignment.CenterEnd else Alignment.CenterStart,
                    ) {
                        Box(
                            Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                                .background(Color.White),
                        )
                    }
                }
                HorizontalDivider(thickness = SigaoTheme.hairline, color = c.dividerHairline)
                // Sets editing to true instead of toggling it, so tapping this row while the
                // editor is open leaves the editor open.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { editing = true }
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    iconBadge(Icons.AlternateEmail, c.secondaryCapsule, c.textPrimary)
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = "Username", style = t.inboxContactUnread, color = c.textPrimary)
                        // Shows the profile link without its scheme, built from the same slug as
                        // the shared link; with no slug it prompts the user to choose one.
                        Text(
                            text = if (shareSlug.isNotBlank()) "messenger.example/m/@$shareSlug"
                            else "Choose a @username",
                            style = t.threadPresenceSubline,
                            color = c.textSecondary,
                        )
                    }
                    Icon(Icons.ChevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = c.textSecondary)
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(c.groupedSettingsCard),
            ) {
                // Tapping anywhere on this section, including its header, expands or collapses the
                // safety number.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showSafety = !showSafety }
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        iconBadge(Icons.Lock, c.secondaryCapsule, c.textPrimary)
                        Spacer(Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "End-to-end encryption", style = t.inboxContactUnread, color = c.textPrimary)
                            Text(text = "Verify 60-digit safety number", style = t.threadPresenceSubline, color = c.textSecondary)
                        }
                        Icon(Icons.ChevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = c.textSecondary)
                    }
                    androidx.compose.animation.AnimatedVisibility(visible = showSafety) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The safety number is shown exactly as the caller supplies it; no
                            // grouping or formatting is applied here.
                            Text(text = safetyNumber, style = t.messageBubbleBody, color = c.textPrimary)
                            Text(
                                text = if (safetyCopied) "Copied" else "Copy safety number",
                                style = t.filterPillLabel,
                                color = c.accentPrimary,
                                modifier = Modifier.clickable {
                                    // Copies the plain number and then switches the label to
                                    // "Copied"; the effect keyed on safetyCopied switches it back
                                    // after two seconds.
                                    clipboard.setText(AnnotatedString(safetyNumber))
                                    safetyCopied = true
                                },
                            )
                        }
                    }
                }
                HorizontalDivider(thickness = SigaoTheme.hairline, color = c.dividerHairline)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showBlocked = !showBlocked }
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        iconBadge(Icons.Shield, c.secondaryCapsule, c.textPrimary)
                        Spacer(Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = "Privacy & safety", style = t.inboxContactUnread, color = c.textPrimary)
                            // The subtitle shows a count only when the list is non-empty; with
                            // three entries it reads "3 blocked".
                            Text(
                                text = if (blockedAccounts.isEmpty()) "Blocked accounts" else "${blockedAccounts.size} blocked",
                                style = t.threadPresenceSubline,
                                color = c.textSecondary,
                            )
                        }
                        Icon(Icons.ChevronRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = c.textSecondary)
                    }
                    androidx.compose.animation.AnimatedVisibility(visible = showBlocked) {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            if (blockedAccounts.isEmpty()) {
                                Text(text = "No blocked accounts", style = t.threadPresenceSubline, color = c.textSecondary)
                            }
                            // One row is drawn per list entry, so duplicate strings appear twice.
                            // Unblock passes the exact string back, and the row disappears only
                            // once the caller supplies a shorter list.
                            blockedAccounts.forEach { account ->
                                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                                    Text(
                                        text = account,
                                        style = t.inboxSnippetRead,
                                        color = c.textPrimary,
                                        modifier = Modifier.weight(1f),
                                    )
                                    Text(
                                        text = "Unblock",
                                        style = t.filterPillLabel,
                                        color = c.accentPrimary,
                                        modifier = Modifier.clickable { onUnblock(account) },
                                    )
                                }
                            }
                        }
                    }
                }
                HorizontalDivider(thickness = SigaoTheme.hairline, color = c.dividerHairline)
                // runCatching swallows any failure from startActivity, such as no app being able
                // to open the link, so the tap then does nothing and shows no error.
                linkRow(title = "Privacy Policy") {
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/privacy")))
                    }
                }
                HorizontalDivider(thickness = SigaoTheme.hairline, color = c.dividerHairline)
                linkRow(title = "Terms of Service") {
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/terms")))
                    }
                }
                HorizontalDivider(thickness = SigaoTheme.hairline, color = c.dividerHairline)
                linkRow(title = "Safety & Help Center") {
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://messenger.example/help")))
                    }
                }
                HorizontalDivider(thickness = SigaoTheme.hairline, color = c.dividerHairline)
                // ACTION_SENDTO with a mailto URI is routed to email apps; as with the links
                // above, a failure is silently ignored.
                linkRow(title = "Support (help@messenger.example)") {
                    runCatching {
                        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@messenger.example")))
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(c.groupedSettingsCard),
            ) {
                // Sign out calls the callback immediately with no confirmation; only account
                // deletion goes through the dialog below.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSignOut() }
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    iconBadge(Icons.Logout, c.secondaryCapsule, c.textPrimary)
                    Spacer(Modifier.width(12.dp))
                    Text(text = "Sign out", style = t.inboxContactUnread, color = c.textPrimary)
                }
                HorizontalDivider(thickness = SigaoTheme.hairline, color = c.dividerHairline)
                // This row only opens the confirmation overlay; deletion itself is requested from
                // the dialog's Delete button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { confirmDelete = true }
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    iconBadge(Icons.Delete, c.secondaryCapsule, c.danger)
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier) {
                        Text(text = "Delete account", style = t.inboxContactUnread, color = c.danger)
                        Text(
                            text = "Permanently delete your account and messages",
                            style = t.threadPresenceSubline,
                            color = c.textSecondary,
                        )
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
        }

        // Drawn last inside the outer Box, so it covers the whole screen. Tapping the dimmed
        // backdrop dismisses the dialog the same way Cancel does.
        if (confirmDelete) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.52f))
                    .clickable { confirmDelete = false },
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 24.dp)
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(18.dp))
                        .background(c.elevatedSheet)
                        .border(0.5.dp, c.dividerHairline, RoundedCornerShape(18.dp))
                        .clickable(enabled = false) {}
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        text = "Delete account?",
                        style = t.threadContactTitle.copy(fontSize = 18.sp, fontWeight = FontWeight.SemiBold),
                        color = c.textPrimary,
                    )
                    Text(
                        text = "This permanently deletes your @username, encryption keys, messages, stories, and local data. This cannot be undone.",
                        style = t.inboxSnippetRead,
                        color = c.textSecondary,
                    )
                    Spacer(Modifier.height(4.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                    ) {
                        Box(
                            modifier = Modifier
                                .height(36.dp)
                                .clip(RoundedCornerShape(18.dp))
                                .background(c.secondaryCapsule)
                                .clickableCard(haptic = true) { confirmDelete = false }
                                .padding(horizontal = 16.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(text = "Cancel", style = t.filterPillLabel, color = c.textPrimary)
                        }
                        Spacer(Modifier.width(10.dp))
                        Box(
                            modifier = Modifier
                                .height(36.dp)
                                .clip(RoundedCornerShape(18.dp))
                                .background(c.danger)
                                .clickableCard(haptic = true) {
                                    // The dialog is closed before the callback runs, so it is
                                    // already gone from state whatever the deletion request then
                                    // does.
                                    confirmDelete = false
                                    onDeleteAccountPermanently()
                                }
                                .padding(horizontal = 18.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(text = "Delete", style = t.filterPillLabel, color = Color.White)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Stateless text input whose value is owned by the caller, who must write each change back through
 * onChange for the field to update. The prefix is drawn outside the editable text, so it never
 * becomes part of the value.
 */
@Composable
fun LabeledField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    placeholder: String,
    prefix: String? = null,
) {
    val c = SigaoTheme.currentPalette()
    val t = SigaoTheme.currentTokens()
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = label, style = t.inboxContactRead, color = c.textSecondary)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(42.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(c.elevatedSheet)
                .border(0.5.dp, c.dividerHairline, RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (prefix != null) {
                Text(text = prefix, style = t.threadContactTitle, color = c.textSecondary)
                Spacer(Modifier.width(2.dp))
            }
            // Single-line, so Enter is not inserted as a newline; the cursor is drawn in the
            // accent color.
            BasicTextField(
                value = value,
                onValueChange = onChange,
                modifier = Modifier.weight(1f),
                textStyle = t.messageBubbleBody.copy(color = c.textPrimary),
                singleLine = true,
                cursorBrush = SolidColor(c.accentPrimary),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.CenterStart) {
                        // The placeholder shows only while the value is empty; a value made only
                        // of spaces hides it even though it looks blank.
                        if (value.isEmpty()) {
                            Text(text = placeholder, style = t.messageBubbleBody, color = c.textTertiary)
                        }
                        innerTextField()
                    }
                },
            )
        }
    }
}
