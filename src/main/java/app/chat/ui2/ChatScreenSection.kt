/*
 * Provides pieces of a chat screen as small classes. Each captures its data, palette and
 * typography when built and draws itself when invoked as an operator, often as the body of a lazy
 * list item or an animated-visibility block. MutableState holders passed in carry changes back
 * out: the header sets a details flag and the reply bar clears its own target, so the owner must
 * observe those same holders to react. The three placeholder classes show muted hint text only
 * while a query is empty, then always emit the wrapped panel content, which suits a text field's
 * decoration slot.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.render.DualPortraitAvatar
import app.render.PortraitAvatar
import app.ui.icons.Icons
import app.ui.call.clickableCard
import icons.AppIcons
import win.sigao.app.R
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.ExpressionSheetTab
import win.sigao.app.data.PortraitPalette
import win.sigao.app.data.ReplyQuotePreview
import win.sigao.app.data.UserProfile

/**
 * Draws the centered header at the top of a conversation: a large portrait, the title, an optional
 * handle, a pill that opens details, and a muted caption row.
 */
internal class ConversationHeaderItem(
    private val conversation: ConversationSummary,
    private val typography: SocialProTypography,
    private val colors: SocialProPalette,
    private val showDetails: MutableState<Boolean>,
) {

    /**
     * The LazyItemScope receiver lets this be called directly as lazy item content; no scope
     * member is used in the body.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Group chats get a composite portrait labelled with the title. One-to-one chats get a
            // single avatar given the avatar URL and the title as its fallback label.
            when {
                conversation.isGroup ->
                    DualPortraitAvatar(
                        primaryPalette = conversation.portraitPalette,
                        secondaryPalette = PortraitPalette.SLATE_CYAN,
                        sizeDp = 80f,
                        label = conversation.title,
                    )
                else ->
                    PortraitAvatar(
                        palette = conversation.portraitPalette,
                        sizeDp = 80f,
                        avatarUrl = conversation.avatarUrl,
                        fallbackLabel = conversation.title,
                    )
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = conversation.title,
                color = colors.textPrimary,
                textAlign = TextAlign.Center,
                style = typography.brandWordmark.copy(fontSize = 20.sp, lineHeight = 24.sp),
            )
            // A blank handle (empty or whitespace only) skips both the spacer and the text, so no
            // stray 2dp gap is left under the title.
            val handle = conversation.peerHandle
            if (handle.isNotBlank()) {
                Spacer(Modifier.height(2.dp))
                // Adds an at-sign only when it is missing: "sam" becomes "@sam", and "@sam" stays
                // as it is.
                Text(
                    text = if (handle.startsWith("@")) handle else "@$handle",
                    color = colors.textSecondary,
                    style = typography.inboxSnippetRead.copy(fontSize = 13.sp),
                )
            }
            Spacer(Modifier.height(10.dp))
            // Pressing only sets showDetails to true. Nothing here sets it back, so whoever shows
            // the details must reset it to false when they close.
            Box(
                modifier = Modifier
                    .height(32.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(colors.secondaryCapsule)
                    .clickableCard(haptic = true, onClick = { showDetails.value = true })
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if (conversation.isGroup) "Group info" else "View profile",
                    color = colors.textPrimary,
                    style = typography.notePortraitLabel.copy(fontSize = 13.sp),
                )
            }
            Spacer(Modifier.height(12.dp))
            // The caption text is read from a string resource by id, so it follows the device
            // locale.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = AppIcons.Lock,
                    contentDescription = null,
                    tint = colors.textTertiary,
                    modifier = Modifier.size(11.dp),
                )
                Spacer(Modifier.width(5.dp))
                Text(
                    text = stringResource(R.string.end_to_end_encrypted),
                    color = colors.textTertiary,
                    style = typography.threadPresenceSubline.copy(fontSize = 12.sp),
                )
            }
        }
    }
}

/**
 * Shows the message being replied to, with an accent stripe, the author line, a one-line excerpt
 * and a cancel button.
 */
internal class ReplyPreviewBar(
    private val colors: SocialProPalette,
    private val replyTarget: MutableState<ReplyQuotePreview?>,
    private val accentColor: State<Color>,
    private val typography: SocialProTypography,
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Reading replyTarget here subscribes this composable to it. When the target is null the
        // bar draws nothing at all, even while the surrounding visibility block is still showing.
        val target = replyTarget.value ?: return
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.elevatedSheet)
                .padding(horizontal = 14.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Accent bar on the left of the quoted message
            Box(
                Modifier
                    .width(2.5.dp)
                    .height(30.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(accentColor.value),
            )
            Spacer(Modifier.width(10.dp))
            // Weight 1 gives the text column whatever width the stripe and the 28dp button leave.
            // A long excerpt is cut with an ellipsis instead of pushing the close button out.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Replying to ${target.authorName}",
                    color = colors.textPrimary,
                    style = typography.inboxSnippetRead.copy(fontWeight = FontWeight.SemiBold),
                )
                Text(
                    text = target.excerpt,
                    color = colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.inboxSnippetRead,
                )
            }
            // Cancelling simply sets replyTarget to null. The read above then empties the bar, and
            // any owner watching the same state sees the reply dropped.
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .clickableCard(onClick = { replyTarget.value = null }),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.getCloseX(),
                    contentDescription = "Cancel reply",
                    tint = colors.textSecondary,
                    modifier = Modifier.size(16.dp),
                )
            }
        }
    }
}

/**
 * Indented body shown under a toggle. It prints the safety number as body text, with a tappable
 * accent-coloured line beneath it that calls onCopySafetyNumber.
 */
internal class SafetyNumberSection(
    private val safetyNumber: String,
    private val typography: SocialProTypography,
    private val colors: SocialProPalette,
    private val onCopySafetyNumber: () -> Unit,
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column(modifier = Modifier.padding(start = 34.dp, top = 10.dp)) {
            Text(
                text = safetyNumber,
                color = colors.textPrimary,
                style = typography.messageBubbleBody.copy(fontSize = 13.sp, lineHeight = 20.sp),
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = "Copy safety number",
                color = colors.accentPrimary,
                modifier = Modifier.clickable(onClick = onCopySafetyNumber),
                style = typography.notePortraitLabel,
            )
        }
    }
}

/**
 * Hint for the expression sheet's search box, worded for the current tab. The query is a plain
 * String copied at construction, so the hint only changes when a new instance is built with a new
 * query.
 */
internal class ExpressionSearchPlaceholder(
    private val conversationSearch: String,
    private val tab: ExpressionSheetTab,
    private val colors: SocialProPalette,
    private val typography: SocialProTypography,
) {

    @Composable
    operator fun invoke(panelContent: @Composable () -> Unit) {
        if (conversationSearch.isEmpty()) {
            Text(
                text = when (tab) {
                    ExpressionSheetTab.STICKERS -> "Search stickers"
                    ExpressionSheetTab.GIFS -> "Search GIFs"
                    ExpressionSheetTab.REACTIONS_3D -> "Search reactions"
                },
                color = colors.textTertiary,
                style = typography.inboxSnippetRead,
            )
        }
        // The panel content is emitted whether or not a query exists, after the hint, so the
        // caller's field is never hidden by this wrapper.
        panelContent()
    }
}

/**
 * Same hint pattern as above, but the query is a MutableState read on every composition, so typing
 * the first character hides the title at once.
 */
internal class SearchFieldPlaceholder(
    private val conversationSearch: MutableState<String>,
    private val colors: SocialProPalette,
    private val typography: SocialProTypography,
    private val title: String,
) {

    @Composable
    operator fun invoke(panelContent: @Composable () -> Unit) {
        // isEmpty, not isBlank: a query of only spaces still hides the title.
        if (conversationSearch.value.isEmpty()) {
            Text(
                text = title,
                color = colors.textTertiary,
                style = typography.viewOnceSubtitle.copy(fontSize = 15.sp),
            )
        }
        panelContent()
    }
}

/**
 * Lists blocked profiles with an unblock button for each, or explains blocking when the list is
 * empty.
 */
internal class BlockedUsersSection(
    private val blockedList: List<UserProfile>,
    private val colors: SocialProPalette,
    private val typography: SocialProTypography,
    private val onUnblock: (UserProfile) -> Unit,
) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 48.dp, top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The empty case shows one explanatory caption instead of rows, so the section never
            // collapses to nothing.
            if (blockedList.isEmpty()) {
                Text(
                    text = "People you block cannot message or call you.",
                    color = colors.textSecondary,
                    style = typography.threadPresenceSubline,
                )
            } else {
                // A plain loop composes every row at once rather than lazily, so the whole list is
                // laid out even when it is long.
                for (profile in blockedList) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = profile.displayName,
                                color = colors.textPrimary,
                                style = typography.threadContactTitle,
                            )
                            // The check is on the raw handle, but the text shown is
                            // formattedHandle. Profiles with a blank handle show only their name.
                            if (profile.handle.isNotBlank()) {
                                Text(text = profile.formattedHandle, color = colors.textSecondary, style = typography.threadPresenceSubline)
                            }
                        }
                        Box(
                            modifier = Modifier
                                .height(30.dp)
                                .clip(RoundedCornerShape(15.dp))
                                .background(colors.secondaryCapsule)
                                .clickable(onClick = { onUnblock(profile) })
                                .padding(horizontal = 12.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                text = "Unblock",
                                color = colors.textPrimary,
                                style = typography.notePortraitLabel,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Hint for a search input with a fixed label. It uses the input style at its own size and a String
 * query captured at construction, like the expression placeholder.
 */
internal class QueryPlaceholder(
    private val conversationSearch: String,
    private val colors: SocialProPalette,
    private val typography: SocialProTypography,
    private val label: String,
) {

    @Composable
    operator fun invoke(panelContent: @Composable () -> Unit) {
        // Only an empty query shows the label. Any character, even a space, hides it, and the
        // panel content below is drawn either way.
        if (conversationSearch.isEmpty()) {
            Text(
                text = label,
                color = colors.textTertiary,
                style = typography.viewOnceSubtitle,
            )
        }
        panelContent()
    }
}
