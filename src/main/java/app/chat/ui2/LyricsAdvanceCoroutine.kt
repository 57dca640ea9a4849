/*
 * Timer for a story section that has no lyrics. It fills the shared progress while playback is
 * neither paused nor muted, then advances sectionIndex or reports completion. It handles only one
 * section per run and then returns, so each further section needs a new launch.
 */
package app.chat.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import win.sigao.app.data.StoryItem

class LyricsAdvanceCoroutine(
    private val story: StoryItem?,
    private val items: List<*>,
    private val onComplete: () -> Unit,
    private val progress: MutableFloatState,
    private val isPaused: MutableState<Boolean>,
    private val isMuted: MutableState<Boolean>,
    private val sectionIndex: MutableIntState,
    private val lineIndex: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only stories without lyrics advance on this timer
        if (story == null || !story.lyrics.isEmpty()) {
            return
        }
        // Each 50 ms tick adds 0.01, so an uninterrupted section fills in 100 ticks, about 5 s.
        // Paused or muted ticks leave progress unchanged. If progress already starts at 1 or more,
        // the loop is skipped.
        while (progress.floatValue < 1.0f) {
            delay(50L)
            if (!isPaused.value && !isMuted.value) {
                // The clamp stops float rounding from pushing progress past 1.
                progress.floatValue = (progress.floatValue + 0.01f).coerceAtMost(1.0f)
            }
        }
        // Once full, moves to the next section's first line with progress back at 0, or finishes
        // after the last section.
        if (sectionIndex.intValue < items.lastIndex) {
            progress.floatValue = 0f
            sectionIndex.intValue = sectionIndex.intValue + 1
            lineIndex.intValue = 0
        } else {
            // This branch is also reached when items is empty, since its lastIndex is then -1.
            onComplete.invoke()
        }
    }
}
