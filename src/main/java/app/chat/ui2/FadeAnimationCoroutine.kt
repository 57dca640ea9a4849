/*
 * Coroutine body that springs the shared Animatable back to 0, with damping 0.76 and stiffness
 * 440, and suspends until the animation settles or is interrupted.
 */
package app.chat.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

class FadeAnimationCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(0.0f, spring(dampingRatio = 0.76f, stiffness = 440.0f))
    }
}
