package app.chat.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The app theme under the name the screens use. The palette and typography are the ones
 * [MessageBubbleDefaults.ChatTheme] provides; AppTheme is the same pair of readers for
 * Java callers that hold a Composer.
 */
object SigaoTheme {
    /** Thickness of the hairline dividers. */
    val hairline: Dp = 0.5.dp

    /** Themes [content] with the light palette, as before the dark-mode setting is known. */
    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        MessageBubbleDefaults.ChatTheme(false, content = content)
    }

    @Composable
    fun currentPalette(): SocialProPalette = MessageBubbleDefaults.localPalette.current

    @Composable
    fun currentTokens(): SocialProTypography = MessageBubbleDefaults.localTokens.current
}
