/*
 * Draws the composer's 36dp circular trailing button in one of two forms, chosen by showReply. The
 * send form reads the draft text, the edit target and the reply target from shared states, passes
 * them to exactly one of three callbacks, and then resets the composer states. The emoji form
 * sends the current emojiState spec and draws it either as a bundled icon or as remote media, with
 * icons tinted by sendTextColor.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.render.RemoteMediaBox
import icons.AppIcons
import win.sigao.app.data.Studio3dEmojiSpec
import win.sigao.app.data.ThreadMessage

/**
 * Trailing composer button shown through AnimatedContent.
 * Second param: true = send (or save edit) button, false = quick emoji button.
 */
class ReplyAnimatedContent(
    private val onSendMessage: (String, ThreadMessage?) -> Unit,
    private val onSendClick: (String) -> Unit,
    private val onSaveEdit: (ThreadMessage, String) -> Unit,
    private val onSendEmoji: (Studio3dEmojiSpec) -> Unit,
    private val emojiState: MutableState<Studio3dEmojiSpec>,
    private val textState: MutableState<String>,
    private val editingMessageState: MutableState<ThreadMessage?>,
    private val replyState: MutableState<ThreadMessage?>,
    private val editState: MutableState<Boolean>,
    private val composerState: MutableState<Boolean>,
    private val sendTextColor: State<Color>
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, showReply: Boolean) {
                if (showReply) {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .clickable {
                                // These values are captured before the resets below, so the
                                // callback receives the draft exactly as it was at the tap.
                                val text = textState.value
                                val editing = editingMessageState.value
                                val reply = replyState.value
                                // Editing outranks replying, which outranks a plain send. For
                                // example, if both editing and reply are non-null, only onSaveEdit
                                // runs and the reply target is then cleared by the reset.
                                when {
                                    editing != null -> onSaveEdit(editing, text)
                                    reply != null -> onSendMessage(text, reply)
                                    else -> onSendClick(text)
                                }
                                // The reset runs after every branch, leaving an empty draft with
                                // no edit or reply target and with editState and composerState
                                // false.
                                textState.value = ""
                                editingMessageState.value = null
                                replyState.value = null
                                editState.value = false
                                composerState.value = false
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon and its description check editingMessageState just as the
                        // branch above does, so the check mark shows exactly when a tap would save
                        // an edit.
                        Icon(
                            if (editingMessageState.value != null) AppIcons.Check else AppIcons.Send,
                            if (editingMessageState.value != null) "Save edit" else "Send",
                            Modifier.size(22.dp),
                            sendTextColor.value
                        )
                    }
                } else {
                    // The emoji button sends whichever spec emojiState holds at the moment of the
                    // tap.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .clickable { onSendEmoji(emojiState.value) },
                        contentAlignment = Alignment.Center
                    ) {
                        // This is a case-insensitive substring match on codepointHex. A match
                        // draws the bundled ThumbUp icon at 23dp in sendTextColor instead of
                        // loading remote media.
                        if (emojiState.value.codepointHex.contains("1f44d", ignoreCase = true)) {
                            Icon(
                                AppIcons.ThumbUp,
                                "Send thumbs up",
                                Modifier.size(23.dp),
                                sendTextColor.value
                            )
                        } else {
                            // Every other spec is drawn by RemoteMediaBox at 24dp, using the
                            // spec's two tint values and its webp URL.
                            RemoteMediaBox(
                                Color(emojiState.value.primaryTintHex),
                                Color(emojiState.value.secondaryTintHex),
                                emojiState.value.fluent3dWebpUrl,
                                sizeDp = 24f
                            )
                        }
                    }
                }
    }
}
