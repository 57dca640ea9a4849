/*
 * Draws a fixed-height bottom sheet for picking a reaction, sticker or GIF, with a drag handle, a
 * pill tab selector, a search field and a grid that depends on the chosen tab. The caller owns all
 * state: tab, query and GIF list come in as parameters, and every tap or keystroke goes back out
 * through a callback, so the sheet only changes when the caller recomposes it with new values.
 * Reactions and stickers are filtered from SigaoSocialProSeedCatalog by the trimmed, lowercased
 * query, while GIFs are shown exactly as passed in. Grid bodies come from GridContent and
 * GridItemsBuilder and are remembered per input.
 */
package app.chat.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.theme.SigaoTheme
import app.ui.icons.Icons
import win.sigao.app.data.CustomVectorStickerSpec
import win.sigao.app.data.ExpressionSheetTab
import win.sigao.app.data.SigaoSocialProSeedCatalog
import win.sigao.app.data.Studio3dEmojiSpec

/**
 * Stateless holder for the sheet composable, so every call depends only on its arguments and the
 * current theme.
 */
object ChatThemeUi {
    @Composable
    fun ExpressionSheetContent(
        tab: ExpressionSheetTab,
        query: String,
        gifs: List<Any>,
        accentColor: Color,
        onTabSelected: (ExpressionSheetTab) -> Unit,
        onQueryChange: (String) -> Unit,
        onReactionSelected: (Studio3dEmojiSpec) -> Unit,
        onStickerSelected: (CustomVectorStickerSpec) -> Unit,
        onGifSelected: (Any) -> Unit,
    ) {
        // Read once per composition and handed down to the search decoration and the reaction
        // grid, so all parts share one theme snapshot.
        val palette = SigaoTheme.currentPalette()
        val typography = SigaoTheme.currentTokens()

        // Clip and border use the same top-rounded shape so the hairline follows the corners, and
        // clipping before background keeps the fill inside them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(276.dp)
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .background(palette.elevatedSheet)
                .border(0.5.dp, palette.dividerHairline, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Drag handle
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(36.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(palette.dividerHairline)
            )
            Spacer(Modifier.height(10.dp))
            // The 34dp capsule minus 3dp padding on each side leaves 28dp, so the 14dp-radius
            // pills sit concentric with the capsule's 17dp radius.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp)
                    .clip(RoundedCornerShape(17.dp))
                    .background(palette.secondaryCapsule)
                    .padding(3.dp)
            ) {
                // Dark label on light accents, white label otherwise
                val textTopForNeutralHairline = if (accentColor.luminance() > 0.6F) {
                    // Compose luminance runs 0 to 1, so a white accent (1.0) gets this near-black
                    // label, while a mid-tone accent around 0.2 gets white.
                    Color(0xFF050505)
                } else {
                    Color.White
                }
                // One equal-weight pill per enum entry in declaration order, so a new
                // ExpressionSheetTab entry gets a pill automatically and narrows the rest.
                for (tab10 in ExpressionSheetTab.entries) {
                    // A click only reports the entry through onTabSelected, and the highlight
                    // moves once the caller passes that entry back as tab.
                    val isSel = tab10 == tab
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(28.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (isSel) accentColor else Color.Transparent)
                            .clickable { onTabSelected(tab10) },
                        contentAlignment = Alignment.Center
                    ) {
                        // Only the selected pill uses the contrast label, and the others stay in
                        // the secondary text color on the transparent background.
                        Text(
                            text = tab10.label,
                            color = if (isSel) textTopForNeutralHairline else palette.textSecondary,
                            style = typography.filterPillLabel.copy(fontSize = 12.sp)
                        )
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(34.dp)
                    .clip(RoundedCornerShape(17.dp))
                    .background(palette.secondaryCapsule)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The null content description marks the magnifier as decorative.
                Icon(
                    Icons.getSearchMagnifier(), null,
                    modifier = Modifier.size(14.dp),
                    tint = palette.textSecondary
                )
                Spacer(Modifier.width(8.dp))
                // A controlled field: it shows query and forwards edits to onQueryChange, so text
                // the caller does not echo back is dropped, and the decoration must place
                // innerTextField for the input to appear.
                BasicTextField(
                    value = query,
                    onValueChange = onQueryChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = typography.viewOnceSubtitle.copy(color = palette.textPrimary),
                    singleLine = true,
                    cursorBrush = SolidColor(accentColor),
                    decorationBox = { inner ->
                        ChatScreenSection(
                            query = query,
                            tab = tab,
                            typography = typography,
                            palette = palette,
                            innerTextField = inner
                        )
                    }
                )
            }
            Spacer(Modifier.height(10.dp))
            when (tab) {
                ExpressionSheetTab.REACTIONS_3D -> {
                    // Keyed on query alone, so the catalog is filtered again only when the query
                    // changes.
                    val remembered = remember(query) {
                        // Example: "  Heart " becomes "heart", and a blank query yields the whole
                        // list with the thumbs-up spec added last.
                        val q = query.trim().lowercase()
                        val all = SigaoSocialProSeedCatalog.flagship3dReactions +
                                listOf(SigaoSocialProSeedCatalog.messengerThumbsUpSpec)
                        // An entry matches if its lowercased title contains q or any keyword
                        // contains q, and the keywords are compared as stored, without
                        // lowercasing.
                        if (q.isEmpty()) all else all.filter {
                            it.title.lowercase()
                                .contains(q) || it.tagalogKeywords.any { k ->
                                k.contains(
                                    q
                                )
                            }
                        }
                    }
                    // Four fixed columns, so reaction tiles shrink or grow with the sheet width.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        content = remember(remembered, onReactionSelected, accentColor, typography, palette) {
                            GridContent(remembered, onReactionSelected, accentColor, typography, palette)
                        }
                    )
                }
                ExpressionSheetTab.STICKERS -> {
                    val remembered = remember(query) {
                        val q = query.trim().lowercase()
                        // With a blank query the full sticker list is used unchanged; otherwise a
                        // sticker matches on its headline or its optional subline.
                        if (q.isEmpty()) SigaoSocialProSeedCatalog.customArchitecturalStickers else
                            SigaoSocialProSeedCatalog.customArchitecturalStickers.filter {
                                // A null subline counts as no match instead of throwing.
                                it.headline.lowercase()
                                    .contains(q) || (it.subline?.lowercase()?.contains(q) ?: false)
                            }
                    }
                    // Two columns leave room for the wider sticker cards.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(2),
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        content = remember(remembered, onStickerSelected) {
                            // Keyed only on the list and callback, so other recompositions reuse
                            // this content.
                            GridItemsBuilder(remembered, onStickerSelected, 0)
                        }
                    )
                }
                // The query has no effect here: the GIF list is shown exactly as the caller passes
                // it.
                ExpressionSheetTab.GIFS -> LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = remember(gifs, onGifSelected) {
                        // Rebuilt only when gifs or onGifSelected change, so typing in the search
                        // field does not rebuild the GIF grid.
                        GridItemsBuilder(gifs, onGifSelected, 1)
                    }
                )
            }
        }
    }

}
