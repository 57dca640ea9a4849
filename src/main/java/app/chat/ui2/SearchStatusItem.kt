/*
 * Renders one status item for a lazy list, chosen by mode: 0 gives a padded Suggested header, and
 * any other value gives a centered Searching directory message.
 */
package app.chat.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.theme.SocialProTypography
import app.chat.theme.SocialProPalette

class SearchStatusItem(
    val theme: SocialProTypography,
    val style: SocialProPalette,
    val mode: Int
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Only 0 picks the header. MessageListContent passes 1 and gets the searching message, as
        // any other number would.
        when (mode) {
            0 -> {
                val headerStyle = this.theme.threadContactTitle
                val palette = style
                // The positional padding means 16 dp on each side and 10 dp above and below.
                Text(
                    "Suggested", Modifier.padding(16.dp, 10.dp), palette.textPrimary, style = headerStyle
                )
            }
            else -> {
                // Full width lets the Box center the text horizontally, and 36 dp above and below
                // gives the placeholder height while the list has no results.
                val boxModifier = Modifier.fillMaxWidth(1.0f).padding(vertical = 36f.dp)
                Box(boxModifier, contentAlignment = Alignment.Center) {
                    val statusStyle = theme.threadPresenceSubline
                    Text(
                        "Searching directory...", color = style.textPrimary, style = statusStyle
                    )
                }
            }
        }
    }
}
