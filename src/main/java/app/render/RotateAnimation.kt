/*
 * Moves the animatable to -18 over 640 ms with FastOutSlowInEasing, starting from its current
 * value and suspending until it finishes.
 */
package app.render

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

class RotateAnimation(
    val progress: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
) {
    suspend operator fun invoke() {
        progress.animateTo(-18f, tween(durationMillis = 640, easing = FastOutSlowInEasing))
    }
}
