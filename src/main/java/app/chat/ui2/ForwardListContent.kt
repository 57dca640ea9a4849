/*
 * Adds the forward targets to a lazy list: each call builds one shared renderer, and every item
 * calls it with its own index.
 */
package app.chat.ui2

import androidx.compose.foundation.lazy.LazyListScope
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import win.sigao.app.data.ConversationSummary

/** The forward sheet's list: one conversation row per target, drawn by [ListRowRenderer]. */
internal class ForwardListContent(
    private val targets: List<ConversationSummary>,
    private val palette: SocialProPalette,
    private val onForward: (ConversationSummary) -> Unit,
    private val typography: SocialProTypography,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val row = ListRowRenderer(targets, palette, onForward, typography)
        // Items are keyed by thread id, so thread ids must be unique among the targets, since
        // Compose rejects duplicate lazy keys.
        scope.items(targets.size, key = { targets[it].threadId }) { index -> row(this, index) }
    }
}
