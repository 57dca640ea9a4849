/*
 * Draws one row of a lazy message list. The row's message and its cluster position are looked up
 * by index. The content is wrapped in an AnimatedVisibility that animates the item's placement and
 * plays an exit once the message starts unsending. Every constructor value is handed unchanged to
 * MessageClusterContent, whose result is called with the visibility scope. The renderer keeps no
 * state of its own: the MutableState values belong to the caller and are shared with whatever
 * MessageClusterContent does with them.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import win.sigao.app.data.ConversationSummary
import win.sigao.app.data.MessageClusterPosition
import win.sigao.app.data.ThreadMessage

internal class MessageClusterRenderer(
    private val items: List<Pair<ThreadMessage, MessageClusterPosition>>,
    private val itemPositions: List<MessageClusterPosition>,
    private val conversation: ConversationSummary,
    private val headerText: String,
    private val inputText: String,
    private val placeholder: String,
    private val theme: h0.r_2,
    private val selectedIds: Set<String>,
    private val onClick: (ThreadMessage) -> Unit,
    private val onLongClick: (ThreadMessage) -> Unit,
    private val onSelect: (Any?, Any?) -> Unit,
    private val entries: List<Any?>,
    private val scope: CoroutineScope,
    private val listState: A.I_2,
    private val onDismiss: (Any?) -> Unit,
    private val uiController: z0.f0_2,
    private val onReply: (Any?) -> Unit,
    private val onAction: (Any?) -> Unit,
    private val onQuickAction: (Any?, Any?) -> Unit,
    private val bodyText: O.a1_2,
    private val context: MutableState<*>,
    private val selectedTab: MutableState<*>,
    private val providerOpen: MutableState<*>,
    private val mediaOpen: MutableState<*>,
    private val contactSharingChoice: MutableState<*>,
    private val friendCodeState: MutableState<*>,
    private val idleStripVisible: MutableState<*>,
    private val attachmentMenuOpen: MutableState<*>,
) {
    /**
     * As an operator, the renderer can be called like a composable item function, as
     * renderer(itemScope, index).
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException. Each
        // entry already pairs a message with its own position, while the whole itemPositions list
        // is passed on separately.
        val (message, position) = items[index]
        // The bubble stays visible until the message is being unsent, then animates out.
        AnimatedVisibility(
            visible = !message.isUnsending,
            modifier = with(itemScope) {
                // animateItem is an extension on LazyItemScope, which is why it is reached through
                // with(itemScope). Fade-in takes 150 ms, and placement uses a spring with damping
                // ratio 1.0, so it settles without bounce. On exit, the fade and the shrink to 95%
                // scale both end at 170 ms, while the vertical shrink runs to 250 ms. The bubble
                // therefore vanishes first, and then its slot closes.
                Modifier.animateItem(
                    fadeInSpec = tween(durationMillis = 150),
                    placementSpec = spring(dampingRatio = 1.0f, stiffness = 400.0f),
                )
            },
            exit = fadeOut(tween(durationMillis = 170, easing = ChatBubbleEasing)) +
                scaleOut(tween(durationMillis = 170, easing = ChatBubbleEasing), targetScale = 0.95f) +
                shrinkVertically(tween(durationMillis = 250, easing = ChatBubbleEasing)),
        ) {
            // The arguments are passed by position, and many of them share a type, such as the
            // eight MutableState<*> values and the (Any?) -> Unit callbacks. Reordering them here
            // or in MessageClusterContent would compile and still swap them silently.
            MessageClusterContent(
                itemPositions,
                message,
                conversation,
                position,
                headerText,
                inputText,
                placeholder,
                theme,
                selectedIds,
                onClick,
                onLongClick,
                onSelect,
                entries,
                scope,
                listState,
                onDismiss,
                uiController,
                onReply,
                onAction,
                onQuickAction,
                bodyText,
                context,
                selectedTab,
                providerOpen,
                mediaOpen,
                contactSharingChoice,
                friendCodeState,
                idleStripVisible,
                attachmentMenuOpen,
            )(this)
        }
    }
}
