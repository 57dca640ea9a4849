/*
 * Springs the animator to 0 (damping 0.78, stiffness 460), packaged as a suspend (CoroutineScope)
 * -> Unit that can serve as a launched job's body.
 */
package app.chat.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

private suspend fun resetLevelAnimation(animator: Animatable<Float, AnimationVector1D>) {
    animator.animateTo(0f, spring(dampingRatio = 0.78f, stiffness = 460f))
}

/** resetLevelAnimation as the job ActionLambda's case 1 launches. */
class ResetLevelAnimation(private val animator: Animatable<Float, AnimationVector1D>) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores scope, so the animation runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = resetLevelAnimation(animator)
}
