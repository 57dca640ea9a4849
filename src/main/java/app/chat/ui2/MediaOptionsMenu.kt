package app.chat.ui2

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
import app.ui.icons.AppIcons

/* ── Composable subcomponents ────────────────────────────────────────────── */

class MediaOptionsMenu(
    private val onCamera: () -> Unit,
    private val galleryHandler: d.h_2,
    private val onVoiceMessage: () -> Unit,
    private val contentColor: State<Color>,
    private val moreOpenState: MutableState<Boolean>,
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
        // Collapsed, only the expand button shows.
        if (isExpanded) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Reading contentColor.value here makes a colour change recompose all the labels.
                ChatThemeUi.TintedLabel(
                    icon = AppIcons.moreOptions,
                    color = contentColor.value,
                    onClick = remember {
                        // Unkeyed remember keeps the first action across recompositions; it
                        // captures this instance's states, which never change.
                        ExpressionSheetAction(moreOpenState, moreDismissState, 3)
                    },
                    contentDescription = "More",
                )
                ChatThemeUi.TintedLabel(AppIcons.camera, contentColor.value, onCamera, "Camera")
                // Keyed on galleryHandler so a new handler gets a new action instead of the
                // remembered one.
                ChatThemeUi.TintedLabel(AppIcons.mediaGalleryFrame, contentColor.value, remember(galleryHandler) { SessionCompletionAction(galleryHandler, 0) }, "Gallery")
                ChatThemeUi.TintedLabel(AppIcons.voiceMessage, contentColor.value, onVoiceMessage, "Voice message")
            }
        } else {
            ChatThemeUi.TintedLabel(
                icon = AppIcons.expandMedia,
                color = contentColor.value,
                onClick = remember { UiStateResetAction(expandState, 23) },
                contentDescription = "Expand media options",
            )
        }
    }
}
