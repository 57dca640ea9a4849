package app.chat.ui2

import actions.PairedActions
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import icons.AppIcons
import media.ReactionMedia
import modifiers.PressModifiers
import theme.Dimens
import app.chat.theme.SocialProPalette
import win.sigao.app.data.MessageContent
import win.sigao.app.data.QuickReactionOption
import win.sigao.app.data.SigaoSocialProSeedCatalog
import win.sigao.app.data.ThreadMessage

/**
 * Composable content for an AnimatedVisibility block: a column holding a quick reaction bar above
 * a fixed-width action menu for one message.
 */
class MessageActionsOverlay(
    val message: ThreadMessage,
    val style: SocialProPalette,
    val onDismiss: () -> Unit,
    val onReactionSelected: (QuickReactionOption) -> Unit,
    val onReply: () -> Unit,
    val onEdit: () -> Unit,
    val isPinned: Boolean,
    val pinnedTint: Long,
    val onTogglePin: () -> Unit,
    val canForward: Boolean,
    val onForward: () -> Unit,
    val onCopy: () -> Unit,
    val onUnsend: () -> Unit
) : (AnimatedVisibilityScope, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: AnimatedVisibilityScope, composer: Composer, changed: Int) {
        val modifier = Modifier
        val spacing = 6f
        val paddedModifier = androidx.compose.foundation.layout.a_2.p(modifier, 0.0f, spacing, 0.0f, 0.0f, 13)
        val message = this.message
        val outgoing = message.isOutgoing
        val startAlignment = a0.b_2.p
        // Outgoing messages line the menu up on the opposite side
        val columnAlignment = if (outgoing) a0.b_2.r else startAlignment
        z.i.a
        val columnPolicy = z.t_2.a(z.f_2(spacing), columnAlignment, composer, 6)
        val composerImpl = composer as ComposerImpl
        val columnKeyHash = composerImpl.compoundKeyHash
        val columnLocals = composerImpl.currentCompositionLocalMap
        val columnModifier = composer.materializeModifier(paddedModifier)
        val nodeFactory = ComposeUiNode.Constructor
        // Every startReusableNode in this method is followed later by a matching
        // composerImpl.p(true), innermost first (box per reaction, then row, menu, column); adding
        // or removing a node needs both.
        composerImpl.startReusableNode()
        // On first composition a new node is created; on recomposition the existing one is reused
        // in place.
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        O.d_2.X(setMeasurePolicy, composer, columnPolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        O.d_2.X(setLocals, composer, columnLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written only on insert or when it differs from the remembered one, so an
        // unchanged node is not rewritten on every recomposition.
        if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
            com.google.android.gms.internal.auth.a_2.v(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        O.d_2.X(setModifier, composer, columnModifier)

        // Quick reaction bar
        val barHeightModifier = androidx.compose.foundation.layout.a_2.h(modifier, 42f)
        // Half the 42 bar height (42 / 2 = 21), so the ends are fully rounded.
        val barCorner = 21f
        val clippedBar = X1.c_2.s(barHeightModifier, E.e_2.a(barCorner))
        val palette = this.style
        val barBackground = androidx.compose.foundation.a_2.b(palette.surface, clippedBar)
        val borderWidth = 0.5f
        val barShape = E.e_2.a(barCorner)
        val borderColor = palette.outline
        val barModifier = androidx.compose.foundation.layout.a_2.o(
            X1.c_2.o(barBackground, borderWidth, borderColor, barShape), 10f, 0.0f, 2
        )
        val centerVertically = a0.b_2.n
        val rowPolicy = z.g0_2.b(z.f_2(8f), centerVertically, composer, 54)
        val rowKeyHash = composerImpl.compoundKeyHash
        val rowLocals = composerImpl.currentCompositionLocalMap
        val rowModifier = composer.materializeModifier(barModifier)
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(nodeFactory)
        } else {
            composerImpl.useNode()
        }
        O.d_2.X(setMeasurePolicy, composer, rowPolicy)
        O.d_2.X(setLocals, composer, rowLocals)
        if (composerImpl.inserting || composerImpl.rememberedValue() != rowKeyHash) {
            com.google.android.gms.internal.auth.a_2.v(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
        }
        O.d_2.X(setModifier, composer, rowModifier)
        composerImpl.U(-1434653712)
        val emptySlot = Composer.Empty
        val dismiss = onDismiss
        // One 32-wide circle per catalog entry, 8 apart; an empty catalog leaves only the bar's
        // padding and border.
        for (option in SigaoSocialProSeedCatalog.quickBubbleReactions) {
            val circleModifier = X1.c_2.s(androidx.compose.foundation.layout.a_2.r(modifier, 32f), E.e_2.a)
            composerImpl.U(1564477403)
            val reactionChanged = composerImpl.changed(dismiss)
            val reactionCallback = onReactionSelected
            val reactionInvalid = reactionChanged or composerImpl.changed(reactionCallback) or composerImpl.changed(option)
            var rememberedReaction = composerImpl.rememberedValue()
            // The click lambda is rebuilt only on first composition (Empty slot) or when
            // onDismiss, onReactionSelected or the option changed; otherwise the same instance is
            // reused.
            if (reactionInvalid || rememberedReaction === emptySlot) {
                rememberedReaction = MenuActions(dismiss, reactionCallback, option, 6)
                composerImpl.updateRememberedValue(rememberedReaction)
            }
            val reactionClick = rememberedReaction as () -> Unit
            composerImpl.p(false)
            val clickableModifier = PressModifiers.pressScaleClickable(circleModifier, false, 0.88f, true, reactionClick, 1)
            val boxPolicy = z.n_2.e(a0.b_2.e, false)
            val boxKeyHash = composerImpl.compoundKeyHash
            val boxLocals = composerImpl.currentCompositionLocalMap
            val boxModifier = composer.materializeModifier(clickableModifier)
            val boxFactory = ComposeUiNode.Constructor
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(boxFactory)
            } else {
                composerImpl.useNode()
            }
            O.d_2.X(ComposeUiNode.SetMeasurePolicy, composer, boxPolicy)
            O.d_2.X(ComposeUiNode.SetResolvedCompositionLocals, composer, boxLocals)
            val boxSetKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                com.google.android.gms.internal.auth.a_2.v(boxKeyHash, composerImpl, boxKeyHash, boxSetKeyHash)
            }
            O.d_2.X(ComposeUiNode.SetModifier, composer, boxModifier)
            ReactionMedia.ReactionImage(
                option.primaryTintHex, option.secondaryTintHex, option.fluent3dWebpUrl, null, 26,
                null, composer, 24576, 40
            )
            composerImpl.p(true)
        }
        composerImpl.p(false)
        composerImpl.p(true)

        // Action menu
        val menuWidthModifier = androidx.compose.foundation.layout.a_2.v(modifier, 196f)
        val menuCorner = 16f
        val clippedMenu = X1.c_2.s(menuWidthModifier, E.e_2.a(menuCorner))
        val menuModifier = X1.c_2.o(
            androidx.compose.foundation.a_2.b(palette.surface, clippedMenu), borderWidth, borderColor, E.e_2.a(menuCorner)
        )
        val menuPolicy = z.t_2.a(z.i.c, startAlignment, composer, 0)
        val menuKeyHash = composerImpl.compoundKeyHash
        val menuLocals = composerImpl.currentCompositionLocalMap
        val menuMaterialized = composer.materializeModifier(menuModifier)
        val menuFactory = ComposeUiNode.Constructor
        composerImpl.startReusableNode()
        if (composerImpl.inserting) {
            composerImpl.createNode(menuFactory)
        } else {
            composerImpl.useNode()
        }
        O.d_2.X(ComposeUiNode.SetMeasurePolicy, composer, menuPolicy)
        O.d_2.X(ComposeUiNode.SetResolvedCompositionLocals, composer, menuLocals)
        val menuSetKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composerImpl.inserting || composerImpl.rememberedValue() != menuKeyHash) {
            com.google.android.gms.internal.auth.a_2.v(menuKeyHash, composerImpl, menuKeyHash, menuSetKeyHash)
        }
        O.d_2.X(ComposeUiNode.SetModifier, composer, menuMaterialized)
        val replyIcon = AppIcons.reply.value
        composerImpl.U(-1434606783)
        val replyChanged = composerImpl.changed(dismiss)
        val reply = onReply
        val replyInvalid = replyChanged or composerImpl.changed(reply)
        // Same rule as the reactions: rebuilt only when onDismiss or onReply changed, or on first
        // composition.
        var rememberedReply = composerImpl.rememberedValue()
        if (replyInvalid || rememberedReply === emptySlot) {
            rememberedReply = PairedActions(12, dismiss, reply)
            composerImpl.updateRememberedValue(rememberedReply)
        }
        val replyClick = rememberedReply as () -> Unit
        composerImpl.p(false)
        // Reply and Pin always appear; the other rows depend on the message and canForward.
        ThreadWidgets.MenuActionRow(6, palette.actionTint, replyClick, composer, "Reply", replyIcon)
        composerImpl.U(-1434600892)
        // Edit is offered only for the sender's own text messages.
        if (message.isOutgoing && message.content is MessageContent.Text) {
            // Each optional row draws its divider first, so dividers only ever sit between visible
            // rows and Reply, being first, has none above it.
            L.n_2.a(Dimens.dividerThickness, 48, palette.outline, composer, null)
            val editIcon = AppIcons.edit.value
            ThreadWidgets.MenuActionRow(6, palette.actionTint, onEdit, composer, "Edit", editIcon)
        }
        composerImpl.p(false)
        val dividerThickness = Dimens.dividerThickness
        L.n_2.a(dividerThickness, 48, palette.outline, composer, null)
        val pinned = isPinned
        val pinLabel = if (pinned) "Unpin" else "Pin"
        val pinIcon = AppIcons.pin.value
        // Pin's label and tint both follow isPinned: "Unpin" in pinnedTint, otherwise "Pin" in the
        // normal action tint.
        ThreadWidgets.MenuActionRow(0, if (pinned) pinnedTint else palette.actionTint, onTogglePin, composer, pinLabel, pinIcon)
        composerImpl.U(-1434570371)
        if (canForward) {
            L.n_2.a(dividerThickness, 48, palette.outline, composer, null)
            val forwardIcon = AppIcons.forward.value
            ThreadWidgets.MenuActionRow(6, palette.actionTint, onForward, composer, "Forward", forwardIcon)
        }
        composerImpl.p(false)
        composerImpl.U(-1434555409)
        // Copy needs text content, whichever side sent it.
        if (message.content is MessageContent.Text) {
            L.n_2.a(dividerThickness, 48, palette.outline, composer, null)
            val copyIcon = AppIcons.copy.value
            ThreadWidgets.MenuActionRow(6, palette.actionTint, onCopy, composer, "Copy", copyIcon)
        }
        composerImpl.p(false)
        composerImpl.U(-1434539905)
        // Unsend is limited to outgoing messages and uses the danger color.
        if (message.isOutgoing) {
            L.n_2.a(dividerThickness, 48, palette.outline, composer, null)
            val unsendIcon = AppIcons.unsend.value
            ThreadWidgets.MenuActionRow(6, palette.danger, onUnsend, composer, "Unsend", unsendIcon)
        }
        composerImpl.p(false)
        composerImpl.p(true)
        composerImpl.p(true)
    }
}
