/*
 * Builds two composable content lambdas for the chat message UI. One is a horizontal emoji picker
 * row shown inside an animated visibility block. The other is the set of reaction chips placed in
 * a FlowRow under a message. Both return lambdas rather than drawing directly, so the caller
 * decides where and when they run. The picker reports a choice through onClick and hides itself by
 * writing false into the shared pickerOpen state, while the chip bar reports taps by reaction
 * slug; emoji art in both comes from catalog specs whose two tint colours and image URL are passed
 * to RemoteMediaBox.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.icons.Icons
import app.ui.call.clickableCard
import app.render.RemoteMediaBox
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import win.sigao.app.data.SigaoSocialProSeedCatalog
import win.sigao.app.data.Studio3dEmojiSpec
import win.sigao.app.data.ThreadMessage

/**
 * Each item becomes a 38dp circle; clip comes before background so the highlight and click area
 * are circular, and only the item whose codepointHex equals selected's gets the accentWash fill.
 */
fun emojiRowContent(
    items: List<Studio3dEmojiSpec>,
    selected: Studio3dEmojiSpec,
    style: SocialProPalette,
    onClick: (Studio3dEmojiSpec) -> Unit,
    pickerOpen: MutableState<Boolean>,
    tint: Color,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        items.forEach { row ->
            val active = row.codepointHex == selected.codepointHex
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .background(if (active) style.accentWash else Color.Transparent)
                    .clickable {
                        // The choice is reported before pickerOpen is set to false, so the same
                        // click both records the new selection and closes the picker.
                        onClick(row)
                        pickerOpen.value = false
                    },
                contentAlignment = Alignment.Center,
            ) {
                // This one codepoint, matched ignoring case so "1F44D" also hits, is drawn as the
                // vector icon tinted with tint; every other item loads its webp through
                // RemoteMediaBox.
                if (row.codepointHex.equals("1f44d", true)) {
                    Icon(
                        imageVector = Icons.thumbsUpFilled.value as ImageVector,
                        contentDescription = row.title,
                        modifier = Modifier.size(22.dp),
                        tint = tint,
                    )
                } else {
                    RemoteMediaBox(
                        startColor = Color(row.primaryTintHex),
                        endColor = Color(row.secondaryTintHex),
                        imageUrl = row.fluent3dWebpUrl,
                        sizeDp = 24f,
                    )
                }
            }
        }
    }
}

/**
 * Emits one capsule chip per slug in message.reactions, in the map's iteration order, and skips
 * slugs whose actor collection is empty.
 */
@OptIn(ExperimentalLayoutApi::class)
fun reactionBarContent(
    message: ThreadMessage,
    selectedSlug: String,
    style: SocialProPalette,
    accent: Color,
    onReactionTap: (String) -> Unit,
    typography: SocialProTypography,
): @Composable FlowRowScope.() -> Unit = {
    message.reactions.entries.toTypedArray().map { it.key to it.value }.forEach { entry ->
        val slug = entry.first
        val actors = entry.second
        if (actors.isNotEmpty()) {
            // Unknown slugs fall back to the first quick reaction.
            val spec = SigaoSocialProSeedCatalog.quickBubbleReactions.find { it.slug == slug }
                ?: SigaoSocialProSeedCatalog.quickBubbleReactions.first()
            // The chip gets the accent border when its actors contain selectedSlug or the literal
            // "self"; otherwise it uses the divider hairline colour.
            val selectedHere = actors.contains(selectedSlug) || actors.contains("self")
            Row(
                modifier = Modifier
                    .height(22.dp)
                    .clip(RoundedCornerShape(11.dp))
                    .background(style.secondaryCapsule)
                    .border(1.dp, if (selectedHere) accent else style.dividerHairline, RoundedCornerShape(11.dp))
                    .clickableCard(onClick = { onReactionTap(slug) })
                    .padding(horizontal = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Art comes from the resolved spec, so an unrecognised slug shows the first quick
                // reaction's image while a tap still reports the original slug.
                RemoteMediaBox(
                    startColor = Color(spec.primaryTintHex),
                    endColor = Color(spec.secondaryTintHex),
                    imageUrl = spec.fluent3dWebpUrl,
                    sizeDp = 14f,
                )
                // A single actor shows only the image; three actors, for example, render the image
                // followed by "3" in 11sp tabular text.
                if (actors.size > 1) {
                    Text(
                        text = actors.size.toString(),
                        style = typography.tabularTimestamp.copy(fontSize = 11.sp),
                        color = style.textSecondary,
                    )
                }
            }
        }
    }
}
