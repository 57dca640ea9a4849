/*
 * Fills a lazy grid with one tappable cell per 3D emoji spec. GridContent is itself the
 * grid-content lambda. Its invoke registers the items with stable keys and a content type. Each
 * cell is drawn by StudioEmojiListItem, which passes a tap to itemContent with the tapped spec.
 */
package app.chat.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.chat.theme.SocialProPalette
import app.chat.theme.SocialProTypography
import app.render.RemoteMediaBox
import icons.AppIcons
import win.sigao.app.data.Studio3dEmojiSpec

class GridContent(val items: List<Studio3dEmojiSpec>, val itemContent: (Studio3dEmojiSpec) -> Unit, val accentColor: Color, val typography: SocialProTypography, val palette: SocialProPalette) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        val itemCount = items.size
        // Keys come from codepointHex, so each cell keeps its state when the list is reordered.
        // Compose lazy grids require unique keys, so two specs with the same codepointHex cannot
        // be shown together.
        val itemKeyProvider = { index: Int -> items[index].codepointHex }
        // Built with 7 and the list, while the two grids in GridItemsBuilder use 8 and 9.
        val contentType = ListItemAccessor(7, items)
        scope.items(itemCount, itemKeyProvider, contentType = contentType) { index ->
            StudioEmojiListItem(items[index], itemContent, accentColor, typography, palette)
        }
    }
}

/** One 3D reaction of the expression sheet: its image over its title; a tap picks it. */
@Composable
private fun StudioEmojiListItem(spec: Studio3dEmojiSpec, onPick: (Studio3dEmojiSpec) -> Unit, accent: Color, typography: SocialProTypography, palette: SocialProPalette) {
    Column(Modifier.clickable { onPick(spec) }, Arrangement.spacedBy(4.dp), Alignment.CenterHorizontally) {
        // The thumbs-up is the accent-tinted vector, as in the message list.
        if (spec.codepointHex.equals("1f44d", ignoreCase = true)) {
            // The match ignores case, so both "1f44d" and "1F44D" take this branch. The icon is 44
            // dp, the same size as the remote image, so every cell lines up.
            Icon(AppIcons.ThumbUp, spec.title, Modifier.size(44.dp), accent)
        } else {
            RemoteMediaBox(Color(spec.primaryTintHex), Color(spec.secondaryTintHex), spec.fluent3dWebpUrl, sizeDp = 44f)
        }
        // One line with an ellipsis keeps a long title from making its cell taller than its
        // neighbours.
        Text(spec.title, color = palette.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = typography.noteSpeechBubble)
    }
}
