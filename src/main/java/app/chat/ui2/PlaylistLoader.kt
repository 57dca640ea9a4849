/*
 * Listens for taps: each press holds flag true until release or cancel, and completed taps go to a
 * SwipeNavigationHandler built from items, source, both counters and level.
 */
package app.chat.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import win.sigao.app.data.StoryItem

internal suspend fun playlistLoader(
    scope: PointerInputScope,
    flag: MutableState<Boolean>,
    items: List<StoryItem>,
    source: () -> Unit,
    counter: MutableIntState,
    secondCounter: MutableIntState,
    level: MutableFloatState
) {
    // Does not return normally; it keeps detecting until the pointer input is cancelled.
    scope.detectTapGestures(
        onPress = { offset -> recordingFlagSetter(this, flag, offset) },
        onTap = SwipeNavigationHandler(scope, items, source, counter, secondCounter, level)
    )
}
