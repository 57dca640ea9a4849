package app.chat.ui2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class SpecCollectionJob(
    private val stateA: MutableFloatState,
    private val stateB: MutableFloatState,
    private val stateC: MutableFloatState,
) {
    suspend fun detect(scope: PointerInputScope) {
        // Only double taps are handled. There is no single-tap or long-press handler.
        scope.detectTapGestures(
            onDoubleTap = toggleZoom(stateA, stateB, stateC),
        )
    }
}
