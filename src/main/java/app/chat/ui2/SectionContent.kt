/*
 * Draws one of several small composable pieces chosen by kind: a list of report reasons, removable
 * member chips, or a placeholder hint behind a text field. Each constructor fixes kind and stores
 * its inputs in the loosely typed palette and extra fields. invoke casts those fields back in the
 * branch for that kind, so a field of the wrong type throws during composition. The text-field
 * kinds expect p1 to be the composable that draws the field itself.
 */
package app.chat.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import icons.AppIcons
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import win.sigao.app.data.UserProfile

// kind 0: report reasons, 1: removable member chips, 2 and above: text field placeholders
class SectionContent {
    val kind: Int
    /**
     * Holds the callback for kind 0, the member list for kind 1, the placeholder text for kind 2
     * and a MutableState with an optional image for higher kinds.
     */
    val extra: Any?
    val palette: Any?
    val payload: SocialProTypography

    /**
     * For kind 1, members is a snapshot list, so removing a chip's profile from it recomposes the
     * row without that chip.
     */
    constructor(members: SnapshotStateList<UserProfile>, palette: SocialProPalette, payload: SocialProTypography) {
        kind = 1
        extra = members
        this.palette = palette
        this.payload = payload
    }

    /**
     * For kind 2, the current field text goes into palette and the placeholder into extra, so
     * invoke tests palette for emptiness.
     */
    constructor(text: String, payload: SocialProTypography, placeholder: String) {
        kind = 2
        palette = text
        this.payload = payload
        extra = placeholder
    }

    /**
     * Any kind can be given here, but the fields must fit its branch. Kind 0 needs a
     * SocialProPalette and a one-argument callback, and kinds above 2 need two MutableState values
     * holding a String and a nullable ByteArray.
     */
    constructor(payload: SocialProTypography, palette: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.palette = palette
        this.extra = extra
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(p1: Any?) {
        val typography = this.payload
        val extra = this.extra
        val palette = this.palette
        when (this.kind) {
            0 -> {
                val modifier = Modifier
                val padded = modifier.padding(start = 34f.dp, top = 10f.dp)
                Column(padded, Arrangement.spacedBy(8f.dp), Alignment.Start) {
                    // The three reasons are fixed and come in this order. Picking one calls the
                    // callback with its exact English text.
                    for (reason in listOf("Spam or impersonation",
                            "Harassment or unwanted messages", "Harmful or unlawful content")) {
                        val style = typography.inboxSnippetRead
                        val colors = (palette as SocialProPalette)
                        val fillWidth = modifier.fillMaxWidth(1.0f)
                        val onSelect = (extra as (String) -> Unit)
                        // A new click handler is built and stored only when the callback or the reason
                        // changes. Otherwise the stored handler is reused.
                        val onClick = remember(onSelect, reason) { { onSelect(reason) } }
                        Text(reason,
                            fillWidth.clickable(onClick = onClick).padding(vertical = 4f.dp), colors.textPrimary, style = style)
                    }
                }
            }
            1 -> {
                val members = (extra as SnapshotStateList<UserProfile>)
                // The chips are built by walking the list. Removal happens later in a click
                // handler, not during this loop.
                val iterator = members.listIterator()
                while (iterator.hasNext()) {
                    val profile = (iterator.next() as UserProfile)
                    val modifier = Modifier
                    val sized = modifier.height(30f.dp)
                    val radius = 15f
                    // A 15 dp radius on a chip 30 dp tall gives fully round ends.
                    val clipped = sized.clip(RoundedCornerShape(radius.dp))
                    val colors = (palette as SocialProPalette)
                    val withBackground = clipped.background(colors.elevatedSheet)
                    val shape = RoundedCornerShape(radius.dp)
                    val bordered = withBackground.border(1f.dp, colors.dividerHairline, shape)
                    // The handler is keyed by profile, so when a removal shifts the chips, each
                    // position gets a fresh handler for the profile it now shows. remove drops the
                    // first entry equal to profile.
                    val onRemove = remember(profile) { { members.remove(profile); Unit } }
                    // clickable comes before padding, so the padded area is part of the tap
                    // target.
                    val chip = bordered.clickable(onClick = onRemove).padding(horizontal = 10f.dp)
                    val alignment = Alignment.CenterVertically
                    Row(chip, Arrangement.spacedBy(6f.dp), alignment) {
                        var formattedHandle = profile.formattedHandle
                        // A blank handle, such as one made only of spaces, falls back to
                        // displayName.
                        if (formattedHandle.isBlank()) {
                            formattedHandle = profile.displayName
                        }
                        val labelStyle = typography.filterPillLabel
                        Text(formattedHandle, color = colors.textPrimary, style = labelStyle)
                        Icon(AppIcons.Close, "Remove member", modifier.size(12f.dp),
                            colors.textSecondary)
                    }
                }
            }
            2 -> {
                val inner = (p1 as @Composable () -> Unit)
                // Placeholder shows only while the field is empty
                if ((palette as String).length == 0) {
                    val style = typography.inboxSnippetRead
                    // The kind 2 branch and the higher branch use the same hint colour literal.
                    // The hint is emitted before inner(), so the field composes after it.
                    val hintColor = Color(4289770424L)
                    Text(extra as String, color = hintColor, style = style)
                }
                inner()
            }
            else -> {
                val inner = (p1 as @Composable () -> Unit)
                // Here the text lives in a MutableState held in palette, so the hint follows edits
                // without rebuilding this object.
                if (((palette as MutableState<*>).value as String).length == 0) {
                    // With an image attached, the hint asks for a caption. With none, it invites a
                    // post or a photo.
                    val hint = if ((extra as MutableState<*>).value as ByteArray? != null) "Add a caption..."
                        else "Share a moment or pick a photo..."
                    val style = typography.inboxSnippetRead.copy(fontSize = 15.sp)
                    Text(hint, color = Color(4289770424L), style = style)
                }
                inner()
            }
        }
    }
}
