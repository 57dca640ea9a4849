package app.chat.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun levelEmitter(animator: Animatable<Float, AnimationVector1D>, value: Float) {
    // Jumps without animation, cancelling any animation running on this animator.
    animator.snapTo(value)
}
