/*
 * Renders the chat input's media actions as ChatComponents.TintedLabel buttons, all tinted with
 * the current value of the shared content colour state. The caller's isExpanded flag chooses
 * between a row of four actions and a single expand button. Camera and voice callbacks pass
 * straight through. The More, Gallery and expand buttons get action objects built from the shared
 * states or the gallery launcher, remembered so each call site reuses one instance across
 * recompositions.
 */
package app.chat.ui2

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import chat.ChatComponents
import icons.AppIcons
import win.sigao.app.data.ExpressionSheetTab

/* ── Composable subcomponents ────────────────────────────────────────────── */

class MediaOptionsMenu(
    private val onCamera: () -> Unit,
    private val galleryHandler: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val onVoiceMessage: () -> Unit,
    private val contentColor: State<Color>,
    private val moreOpenState: MutableState<ExpressionSheetTab>,
    private val moreDismissState: MutableState<Boolean>,
    private val expandState:  MutableState<Boolean>,
) {
    /**
     * When expanded, shows the More, Camera, Gallery and Voice message actions in a row;
     * otherwise shows a single button that expands the media options.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        isExpanded: Boolean,
    ) {
        if (isExpanded) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Named arguments are used here; the positional calls below follow the order
                // symbol, caption, tint, click.
                ChatComponents.TintedLabel(
                    sym = AppIcons.moreOptions.value,
                    tint = contentColor.value,
                    onClick = remember {
                        // With no remember keys, this action keeps the state objects it was first
                        // built with for as long as this call site stays in the composition.
                        ExpressionSheetAction(moreOpenState, moreDismissState, 3)
                    },
                    caption = "More",
                )
                ChatComponents.TintedLabel(AppIcons.camera.value, "Camera", contentColor.value, onCamera)
                // Keyed on the launcher, so passing a different launcher instance builds a new
                // action, while an unchanged one reuses the old action.
                ChatComponents.TintedLabel(AppIcons.mediaGalleryFrame.value, "Gallery", contentColor.value, remember(galleryHandler) { SessionCompletionAction(galleryHandler, 0) })
                ChatComponents.TintedLabel(AppIcons.voiceMessage.value, "Voice message", contentColor.value, onVoiceMessage)
            }
        } else {
            // This is the collapsed form. Only expandState is handed to this action, which is
            // remembered without keys like the More action.
            ChatComponents.TintedLabel(
                sym = AppIcons.expandMedia.value,
                tint = contentColor.value,
                onClick = remember { UiStateResetAction(expandState, 23) },
                caption = "Expand media options",
            )
        }
    }
}
