/*
 * Renders a profile edit card whose text fields write straight into caller-owned MutableState
 * holders, so the draft values live outside this composable. An optional location line is shown
 * only when it has visible text. The Save pill clears errorState, then passes the current name,
 * username, bio and avatar values to onSave. Nothing here changes saving, so the caller drives the
 * Save pill's enabled state and its label.
 */
package app.chat.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.call.clickableCard
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography

@Composable
fun AnimatedVisibilityScope.ProfileEditContent(
    palette: SocialProPalette,
    nameState: MutableState<String>,
    usernameState: MutableState<String>,
    bioState: MutableState<String>,
    location: String?,
    styles: SocialProTypography,
    saving: Boolean,
    onSave: (String, String, String, Any?) -> Unit,
    avatarState: MutableState<Any?>,
    errorState: MutableState<Any?>
) {
    Column(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(palette.groupedSettingsCard).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        LabeledField(
            label = "Name",
            value = nameState.value,
            onChange = { nameState.value = it },
            placeholder = "Your name"
        )
        // The "@" goes in as a separate prefix argument and is not written into usernameState, so
        // onSave gets the username exactly as onChange last stored it.
        LabeledField(
            label = "Username",
            value = usernameState.value,
            onChange = { usernameState.value = it },
            placeholder = "username",
            prefix = "@"
        )
        LabeledField(
            label = "Bio",
            value = bioState.value,
            onChange = { bioState.value = it },
            placeholder = "Write a short bio"
        )
        // Null, empty and whitespace-only locations all hide the line; for example "  " shows
        // nothing.
        if (!location.isNullOrBlank()) {
            Text(
                text = location.orEmpty(),
                color = palette.accentPrimary,
                style = styles.threadPresenceSubline
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // errorState is reset before onSave runs, so an earlier error is gone by the time the
            // new save starts. clickableCard gets enabled = !saving, which ties taps to the
            // caller's saving flag.
            Box(
                modifier = Modifier.height(38.dp).clip(RoundedCornerShape(19.dp)).background(palette.accentPrimary).clickableCard(
                    enabled = !saving,
                    haptic = true,
                    onClick = {
                        errorState.value = null
                        onSave(nameState.value, usernameState.value, bioState.value, avatarState.value)
                    }
                ).padding(horizontal = 20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label reads "Saving..." whenever saving is true, which is the same flag that
                // sets enabled to false above.
                Text(
                    text = if (saving) "Saving..." else "Save",
                    color = Color.White,
                    style = styles.filterPillLabel
                )
            }
        }
    }
}
