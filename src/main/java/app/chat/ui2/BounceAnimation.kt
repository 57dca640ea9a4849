package app.chat.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

// Settles at -range once the offset has passed 48% of it, otherwise springs back to 0.
private suspend fun bounceAnimation(offset: Float, range: Float, animator: Animatable<Float, AnimationVector1D>) {
    val bounceDistance = -range
    // With range 100, an offset below -48 settles at -100, while -30 springs back to 0.
    val targetOffset = if (offset < bounceDistance * 0.48f) bounceDistance else 0f
    animator.animateTo(targetOffset, spring(dampingRatio = 0.78f, stiffness = 460f))
}

/** bounceAnimation as the job ResetAnimationAction launches. */
class BounceAnimation(
    private val offset: Float,
    private val range: Float,
    private val animator: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = bounceAnimation(offset, range, animator)
}
