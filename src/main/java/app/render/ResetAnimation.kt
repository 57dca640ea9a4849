/*
 * Waits 340 ms, then eases the animatable back to 0 over 280 ms. Cancelling the caller during the
 * delay skips the reset.
 */
package app.render

import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

class ResetAnimation(
    val progress: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
) {
    suspend operator fun invoke() {
        delay(340)
        progress.animateTo(0f, tween(durationMillis = 280))
    }
}
