package app.chat.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import w.d

private suspend fun storyPlayback(
    scope: PointerInputScope,
    animatedValue: Animatable<Float, AnimationVector1D>,
    coroutineScope: CoroutineScope,
    visibleState: MutableState<Boolean>,
    startLevel: Float,
    endLevel: Float,
    playbackState: PlaybackState
) {
    // The end and cancel handlers both get the animator, scope and visibility, and only onDrag
    // sees endLevel and playbackState.
    scope.d(
        onDragEnd = ActionLambda(animatedValue, coroutineScope, visibleState, startLevel),
        onDragCancel = DragCancelCallback(coroutineScope, visibleState, animatedValue, 1),
        onDrag = DragThresholdHandler(animatedValue, endLevel, startLevel, playbackState, coroutineScope, visibleState)
    )
}
