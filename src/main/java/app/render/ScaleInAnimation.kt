/*
 * Animates to 1 over 520 ms with FastOutSlowInEasing from the current value. If the value is
 * already 1, nothing moves.
 */
package app.render

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

class ScaleInAnimation(
    val progress: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
) {
    suspend operator fun invoke() {
        progress.animateTo(1f, tween(durationMillis = 520, easing = FastOutSlowInEasing))
    }
}
