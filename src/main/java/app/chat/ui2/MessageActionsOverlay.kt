/*
 * Draws the long-press menu for one chat message inside an animated-visibility block: a rounded
 * bar of quick reactions above a column of text actions. Which rows appear depends on whether the
 * message is outgoing, whether its content is text, and the isPinned and canForward flags.
 * Reaction and Reply clicks call onDismiss first and then their own callback. Edit, Pin, Forward,
 * Copy and Unsend pass their callbacks straight through, so closing the menu after those is up to
 * the callback.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.chat.theme.SigaoTheme
import app.render.RemoteMediaBox
import app.ui.call.clickableCard
import chat.ChatComponents
import icons.AppIcons
import app.chat.theme.SocialProPalette
import win.sigao.app.data.MessageContent
import win.sigao.app.data.QuickReactionOption
import win.sigao.app.data.SigaoSocialProSeedCatalog
import win.sigao.app.data.ThreadMessage

/**
 * Every field is a plain val read during composition. The reaction and reply lambdas are
 * remembered against these callback values, so an instance holding the same callbacks reuses them.
 */
class MessageActionsOverlay(
    val message: ThreadMessage,
    val style: SocialProPalette,
    val onDismiss: () -> Unit,
    val onReactionSelected: (QuickReactionOption) -> Unit,
    val onReply: () -> Unit,
    val onEdit: () -> Unit,
    val isPinned: Boolean,
    val pinnedTint: Color,
    val onTogglePin: () -> Unit,
    val canForward: Boolean,
    val onForward: () -> Unit,
    val onCopy: () -> Unit,
    val onUnsend: () -> Unit
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Each modifier chain below starts from the empty Modifier, so the bar, circles and menu
        // get independent chains.
        val modifier = Modifier
        val spacing = 6f
        // The 6 dp top padding and the 6 dp spacing share one value, so the gap above the bar
        // matches the gap between bar and menu.
        val paddedModifier = modifier.padding(top = spacing.dp)
        val message = this.message
        val outgoing = message.isOutgoing
        val startAlignment = Alignment.Start
        // Outgoing messages line the menu up on the opposite side
        val columnAlignment = if (outgoing) Alignment.End else startAlignment
        // This alignment applies to both children, so for an outgoing message the bar and the menu
        // both hug the end edge.
        Column(paddedModifier, Arrangement.spacedBy(spacing.dp), columnAlignment) {

            // Quick reaction bar
            val barHeightModifier = modifier.height(42.dp)
            val barCorner = 21f
            // Clipping comes before the background so the fill follows the corners. The 21 dp
            // radius is half the 42 dp height, which makes the bar's ends fully round.
            val clippedBar = barHeightModifier.clip(RoundedCornerShape(barCorner.dp))
            val palette = this@MessageActionsOverlay.style
            val barBackground = clippedBar.background(palette.elevatedSheet)
            val borderWidth = 0.5f
            val barShape = RoundedCornerShape(barCorner.dp)
            val borderColor = palette.dividerHairline
            // The border repeats the same shape so the 0.5 dp hairline follows the rounded
            // outline. Horizontal padding comes last, so it insets the reaction icons rather than
            // the border.
            val barModifier = barBackground.border(borderWidth.dp, borderColor, barShape).padding(horizontal = 10.dp)
            val centerVertically = Alignment.CenterVertically
            Row(barModifier, Arrangement.spacedBy(8.dp), centerVertically) {
                val dismiss = onDismiss
                // One circle is drawn per catalog entry, in catalog order. An empty catalog list
                // leaves an empty rounded bar.
                for (option in SigaoSocialProSeedCatalog.quickBubbleReactions) {
                    val circleModifier = modifier.size(32.dp).clip(CircleShape)
                    val reactionCallback = onReactionSelected
                    // Keyed on both callbacks and the option, so each circle keeps the same lambda
                    // across recompositions until one of them changes.
                    val reactionClick = remember(dismiss, reactionCallback, option) {
                        {
                            // onDismiss always runs before onReactionSelected receives the chosen
                            // option.
                            dismiss()
                            reactionCallback(option)
                        }
                    }
                    val clickableModifier = circleModifier.clickableCard(interactionScale = 0.88f, haptic = true, onClick = reactionClick)
                    Box(clickableModifier, contentAlignment = Alignment.Center) {
                        RemoteMediaBox(
                            Color(option.primaryTintHex), Color(option.secondaryTintHex), option.fluent3dWebpUrl, null, 26f
                        )
                    }
                }
            }

            // Action menu
            val menuWidthModifier = modifier.width(196.dp)
            val menuCorner = 16f
            // The menu uses the same clip-then-background order as the bar, with 16 dp corners on
            // a fixed 196 dp width.
            val clippedMenu = menuWidthModifier.clip(RoundedCornerShape(menuCorner.dp))
            val menuModifier = clippedMenu.background(palette.elevatedSheet).border(borderWidth.dp, borderColor, RoundedCornerShape(menuCorner.dp))
            // Each optional row draws its own divider above it, so no divider appears before Reply
            // or after the last row.
            Column(menuModifier, Arrangement.Top, startAlignment) {
                val replyIcon = AppIcons.reply.value
                val dismiss = onDismiss
                val reply = onReply
                // Reply is the only menu row that calls onDismiss itself, matching the reaction
                // circles.
                val replyClick = remember(dismiss, reply) {
                    {
                        dismiss()
                        reply()
                    }
                }
                ChatComponents.IconLabel("Reply", replyIcon, palette.textPrimary, replyClick)
                // Edit is offered only for outgoing text messages. Other content types and
                // incoming messages get no Edit row.
                if (message.isOutgoing && message.content is MessageContent.Text) {
                    HorizontalDivider(thickness = SigaoTheme.hairline, color = palette.dividerHairline)
                    val editIcon = AppIcons.edit.value
                    ChatComponents.IconLabel("Edit", editIcon, palette.textPrimary, onEdit)
                }
                val dividerThickness = SigaoTheme.hairline
                // The Pin row is unconditional, so this divider always appears.
                HorizontalDivider(thickness = dividerThickness, color = palette.dividerHairline)
                val pinned = isPinned
                val pinLabel = if (pinned) "Unpin" else "Pin"
                val pinIcon = AppIcons.pin.value
                // While pinned, the label reads Unpin and the row uses pinnedTint instead of the
                // primary text colour.
                ChatComponents.IconLabel(pinLabel, pinIcon, if (pinned) pinnedTint else palette.textPrimary, onTogglePin)
                if (canForward) {
                    HorizontalDivider(thickness = dividerThickness, color = palette.dividerHairline)
                    val forwardIcon = AppIcons.forward.value
                    ChatComponents.IconLabel("Forward", forwardIcon, palette.textPrimary, onForward)
                }
                // Copy depends only on text content, so an incoming text message shows Reply, Pin,
                // possibly Forward, and Copy.
                if (message.content is MessageContent.Text) {
                    HorizontalDivider(thickness = dividerThickness, color = palette.dividerHairline)
                    val copyIcon = AppIcons.copy.value
                    ChatComponents.IconLabel("Copy", copyIcon, palette.textPrimary, onCopy)
                }
                // Unsend appears only for outgoing messages and is the only row tinted with the
                // palette's danger colour.
                if (message.isOutgoing) {
                    HorizontalDivider(thickness = dividerThickness, color = palette.dividerHairline)
                    val unsendIcon = AppIcons.unsend.value
                    ChatComponents.IconLabel("Unsend", unsendIcon, palette.danger, onUnsend)
                }
            }
        }
    }
}
