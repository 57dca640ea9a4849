/*
 * Starts four independent animations, each driving its own Animatable, as sibling coroutines in a
 * caller-supplied scope.
 */
package app.render

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Runs the four steps of [SequenceAnimation] at once: scale pulse, sparkle, lift and fade. */
class ParallelStepAnimation(
    val scale: Animatable<Float, AnimationVector1D>,
    val sparkle: Animatable<Float, AnimationVector1D>,
    val lift: Animatable<Float, AnimationVector1D>,
    val alpha: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Returns as soon as all four are launched, without waiting for them; their lifetime and
     * cancellation follow the scope.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { PressPulseAnimation(scale)() }
        scope.launch { ScaleInAnimation(sparkle)() }
        scope.launch { RotateAnimation(lift)() }
        scope.launch { ResetAnimation(alpha)() }
    }
}
