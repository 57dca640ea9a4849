/*
 * Draws a row of two action pills and, below it, either an empty-state message or a two-column
 * grid of story tiles. The tiles come from one ListRowRenderer built over the whole story list and
 * given a cover loader and an open callback. The grid then asks it for each tile by index. The
 * screen keeps no state of its own, so each recomposition with a new stories list builds a new
 * renderer.
 */
package app.ui.feed

import android.graphics.BitmapFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.chat.theme.SigaoTheme
import app.chat.ui2.ListRowRenderer
import app.ui.call.clickableCard
import win.sigao.app.data.StoryItem
import win.sigao.app.data.UserProfile

/**
 * The stories tab: "Add to story" and "Watch all" above a grid of the stories' tiles (the list
 * rows' story kind, with the cover decrypted from the story's media); a tile opens its story.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun FeedScreen(
    user: UserProfile?,
    loadMediaBytes: (String) -> ByteArray?,
    stories: List<StoryItem>,
    onOpenStory: (String?) -> Any?,
    onAddStory: () -> Unit,
    onWatchAll: () -> Unit,
    modifier: Modifier,
) {
    val palette = SigaoTheme.currentPalette()
    val typography = SigaoTheme.currentTokens()
    Column(modifier) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for ((label, action) in listOf("Add to story" to onAddStory, "Watch all" to onWatchAll)) {
                // The primary look is chosen by lambda identity: the pair holding onAddStory gets
                // the accent fill and white text, and the other gets the capsule fill. If the same
                // lambda instance were passed for both, both pills would look primary.
                val primary = action === onAddStory
                // The 17 dp corner radius is half the 34 dp height, so each pill has fully round
                // ends.
                Box(
                    Modifier.height(34.dp).clip(RoundedCornerShape(17.dp)).background(if (primary) palette.accentPrimary else palette.secondaryCapsule)
                        .clickableCard(haptic = true, onClick = action).padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(label, color = if (primary) Color.White else palette.textPrimary, style = typography.filterPillLabel)
                }
            }
        }
        if (stories.isEmpty()) {
            Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                Text("No stories yet", color = palette.textSecondary, style = typography.inboxSnippetRead)
            }
            // With no stories the pills still show above the message; leaving the Column here
            // skips building the renderer and the grid.
            return@Column
        }
        // A story gets no cover when it has no mediaId or loadMediaBytes returns null;
        // BitmapFactory also returns null for bytes it can't decode. The open callback drops
        // whatever onOpenStory returns.
        val tile = ListRowRenderer(
            stories,
            { story: StoryItem -> story.mediaId?.let(loadMediaBytes)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } },
            { story: StoryItem -> onOpenStory(story.storyId); Unit },
            typography,
            ListRowRenderer.StoryRowKind,
        )
        LazyVerticalGrid(
            GridCells.Fixed(2),
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Items are keyed by storyId, so a tile keeps its state when stories move; the ids
            // must be unique within the list, as lazy grid keys must be. The grid's item scope is
            // passed to the renderer with the index.
            items(stories.size, key = { stories[it].storyId }) { index -> tile(this, index) }
        }
    }
}
