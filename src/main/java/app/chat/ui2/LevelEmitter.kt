/*
 * Jumps the animator straight to a fixed value with no animation, packaged as a suspend
 * (CoroutineScope) -> Unit that can serve as a launched job's body.
 */
package app.chat.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

private suspend fun levelEmitter(animator: Animatable<Float, AnimationVector1D>, value: Float) {
    // snapTo first cancels any animation running on this animator.
    animator.snapTo(value)
}

/** levelEmitter as the job DragThresholdHandler launches. */
class LevelEmitter(private val animator: Animatable<Float, AnimationVector1D>, private val value: Float) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = levelEmitter(animator, value)
}
