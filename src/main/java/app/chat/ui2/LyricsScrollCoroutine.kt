/*
 * Steps through a story's lyric lines on a fixed timer, updating the shared lineIndex and
 * sectionIndex. It calls onComplete once the last line of the last section has shown. A null story
 * or one without lyrics returns at once. Otherwise the loop runs until completion or cancellation.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import win.sigao.app.data.StoryItem

class LyricsScrollCoroutine(
    private val story: StoryItem?,
    private val items: List<*>,
    private val onComplete: () -> Unit,
    private val isPaused: MutableState<Boolean>,
    private val isMuted: MutableState<Boolean>,
    private val lineIndex: MutableIntState,
    private val sectionIndex: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (story == null || story.lyrics.isEmpty()) {
            return
        }
        // Every 2.6 s show the next lyric line; after the last line move on to the next section
        while (true) {
            delay(2600L)
            // Paused or muted ticks still wait the full 2.6 s but change nothing.
            if (!isPaused.value && !isMuted.value && !story.lyrics.isEmpty()) {
                // The same story.lyrics list bounds every section, so each section shows the same
                // number of lines.
                if (lineIndex.intValue < story.lyrics.lastIndex) {
                    lineIndex.intValue = lineIndex.intValue + 1
                } else {
                    // With items empty, lastIndex is -1, so the first wrap completes the story.
                    if (sectionIndex.intValue >= items.lastIndex) {
                        onComplete.invoke()
                        return
                    }
                    sectionIndex.intValue = sectionIndex.intValue + 1
                    lineIndex.intValue = 0
                }
            }
        }
    }
}
