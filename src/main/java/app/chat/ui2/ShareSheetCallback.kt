/*
 * Fills the share sheet's lazy grid and builds the photo picker's result callback. The grid always
 * starts with a single add-to-story card under a fixed key, followed by one cell per contact. The
 * picker callback launches applyPickedPhoto in the given scope for each non-null Uri and hands
 * over every state holder that it receives.
 */
package app.chat.ui2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import win.sigao.app.data.UserProfile

internal fun LazyGridScope.shareSheetGrid(
    contacts: List<WebContact>,
    palette: SocialProPalette,
    styles: SocialProTypography,
    offeredToAdd: MutableState<Set<String>>,
    onSelectContact: (WebContact) -> Unit,
    onShareToContact: (WebContact) -> Unit,
    onAddToStory: () -> Unit,
    displayInitial: UserProfile
) {
    // This fixed key shares a key space with contact ids, so a contact whose id is
    // "add_to_story_card" would collide with it.
    item(key = "add_to_story_card") {
        AddToStoryItem(
            palette = palette,
            onClick = onAddToStory,
            styles = styles,
            offeredToAdd = offeredToAdd,
            user = displayInitial
        )
    }
    // Keys come from contact.id, so ids must be unique within contacts, because a lazy grid
    // rejects duplicate keys.
    items(contacts, key = { it.id }) { contact ->
        ShareContactItem(contact, onSelectContact, onShareToContact, styles)
    }
}

// A cancelled picker delivers null, which is ignored.
internal fun pickedPhotoCallback(
    scope: CoroutineScope,
    targetId: String,
    onImported: (String, Uri, Any?, Any?) -> Unit,
    context: Context,
    pickedState: MutableState<Any?>,
    previewState: MutableState<Any?>,
    statusState: MutableState<Any?>,
    errorState: MutableState<Any?>
): (Uri?) -> Unit = { uri ->
    if (uri != null) {
        // The suspend work runs in the caller's scope, so cancelling that scope also stops a
        // pending photo import.
        scope.launch {
            applyPickedPhoto(targetId, onImported, context, uri, pickedState, previewState, statusState, errorState)
        }
    }
}
