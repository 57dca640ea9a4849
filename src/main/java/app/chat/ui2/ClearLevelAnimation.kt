/*
 * Springs the animator to 0 (damping 0.78, stiffness 460), suspending until it settles or is
 * cancelled.
 */
package app.chat.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

private suspend fun clearLevelAnimation(animator: Animatable<Float, AnimationVector1D>) {
    animator.animateTo(0f, spring(dampingRatio = 0.78f, stiffness = 460f))
}
