/*
 * Bounces the animatable out to 1.28 and back to 1 using two under-damped springs. The second step
 * starts only after the first finishes.
 */
package app.render

import androidx.compose.animation.core.spring

class PressPulseAnimation(
    val progress: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
) {
    suspend operator fun invoke() {
        progress.animateTo(1.28f, spring(dampingRatio = 0.52f, stiffness = 540f))
        progress.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 420f))
    }
}
