package app.chat.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

private suspend fun storyPlayback(
    scope: PointerInputScope,
    animatedValue: Animatable<Float, AnimationVector1D>,
    coroutineScope: CoroutineScope,
    visibleState: MutableState<Boolean>,
    startLevel: Float,
    endLevel: Float,
    haptic: HapticFeedback
) {
    // The end and cancel handlers both get the animator, scope and visibility, and only the drag
    // sees endLevel and the haptic.
    scope.detectVerticalDragGestures(
        onDragEnd = ResetAnimationAction(animatedValue, coroutineScope, visibleState, startLevel),
        onDragCancel = ActionLambda(coroutineScope, visibleState, animatedValue, 1),
        onVerticalDrag = DragThresholdHandler(animatedValue, endLevel, startLevel, haptic, coroutineScope, visibleState)
    )
}
