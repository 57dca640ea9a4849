/*
 * Holds the palette, typography and two shared states, and uses kind to choose which slot to
 * render. The constructor picked sets kind: kind 0 draws the message input's hint behind the inner
 * text field, and kind 1 draws the people-search empty state. Both read the query state on each
 * composition. editTargetState is read with a different type in each kind, so callers must supply
 * a matching state.
 */
package app.chat.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import icons.AppIcons
import win.sigao.app.R
import win.sigao.app.data.ThreadMessage

/**
 * Composable slot content: the message input placeholder around the inner text field (kind 0)
 * and the empty state item of the people search list (kind 1).
 */
class ComposeSlotLambda private constructor(
    val kind: Int,
    val palette: SocialProPalette,
    val typography: SocialProTypography,
    val queryState:      MutableState<String>,
    val editTargetState: State<Any?>,
) {

    /**
     * Typography comes after palette here and kind is 1; the other public constructor swaps that
     * order and sets kind 0, so the argument order picks the slot.
     */
    constructor(
        palette: SocialProPalette,
        typography: SocialProTypography,
        queryState: MutableState<String>,
        editTargetState: State<Any?>,
    ) : this(1, palette, typography, queryState, editTargetState)

    /**
     * Builds the input-hint variant (kind 0).
     */
    constructor(typography: SocialProTypography, palette: SocialProPalette, queryState: MutableState<String>, editTargetState: State<Any?>) : this(0, palette, typography, queryState, editTargetState) {}

    @Composable
    operator fun invoke(lambda: Any?) {
        when (kind) {
            0 -> {
                // In kind 0 the argument must be the inner text-field composable; it is always
                // called, whether or not the hint shows.
                val inner = lambda as @Composable () -> Unit
                // The hint appears only while the query is empty, so the first typed character
                // hides it.
                if (queryState.value.isEmpty()) {
                    // Here editTargetState must hold a ThreadMessage or null. A non-null message
                    // shows "Edit message"; null falls back to the localized chat hint.
                    val hint = (editTargetState.value as ThreadMessage?)?.let {
                        "Edit message"
                    } ?: stringResource(R.string.chat_input_hint)
                    Text(
                        text  = hint,
                        color = palette.textSecondary,
                        style = typography.inboxSnippetRead.copy(fontSize = 15.sp),
                    )
                }
                inner()
            }
            else -> {
                // In the kind 1 layout, the heading and body text both switch on whether the query
                // is blank, so whitespace-only input still shows the introductory copy.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = 32.dp, vertical = 38.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Icon(
                        imageVector        = AppIcons.PeopleSearch,
                        contentDescription = null,
                        modifier           = Modifier.size(28.dp),
                        tint               = palette.textTertiary,
                    )
                    Text(
                        text  = if (queryState.value.isBlank()) "Find people on Velmora"
                        else "No matching handle found",
                        color = palette.textPrimary,
                        style = typography.threadContactTitle,
                    )
                    // With a non-blank query, the message quotes it trimmed and with one leading @
                    // removed, so " @ana " is shown as "@ana".
                    Text(
                        text  = if (queryState.value.isBlank()) {
                            // In kind 1, editTargetState must hold a non-null Boolean. True shows
                            // the group-member wording and false shows the one-to-one conversation
                            // wording.
                            if (editTargetState.value as Boolean)
                                "Search by @handle to add members to your encrypted group."
                            else
                                "Enter a friend's @handle to start an end-to-end encrypted conversation."
                        } else {
                            "Check the spelling of @${queryState.value.trim().removePrefix("@")} " +
                            "or share your Velmora link."
                        },
                        color = palette.textSecondary,
                        style = typography.inboxSnippetRead,
                    )
                }
            }
        }
    }
}
