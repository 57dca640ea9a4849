/*
 * Springs the shared Animatable to 0 with damping 0.76 and stiffness 440, and suspends until it
 * settles or another animateTo on it interrupts it.
 */
package app.chat.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

class GlowAnimationCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(0.0f, spring(dampingRatio = 0.76f, stiffness = 440.0f))
    }
}
