/*
 * Builds a modifier that shrinks its content to pressedScale while pressed and springs back on
 * release, then makes it clickable through PressClickAction. A single remembered interaction
 * source links the parts. clickable reports presses into it, collectIsPressedAsState reads them
 * back, and animateFloatAsState turns that boolean into the scale the graphics layer applies.
 */
package app.render

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalHapticFeedback

class ScaleOnPressModifier(
    val enabled: Boolean,
    val pressedScale: Float,
    val clickable: Boolean,
    val onPress: () -> Unit,
) {
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        val scaleInteraction = remember { MutableInteractionSource() }
        // This only works because the same source is passed to clickable below; otherwise pressed
        // never becomes true.
        val pulseHolder = scaleInteraction.collectIsPressedAsState()
        val pressed by pulseHolder
        val hapticFeedback = LocalHapticFeedback.current
        val pressScale by animateFloatAsState(
            targetValue = if (pressed && enabled) pressedScale else 1f,
            animationSpec = spring(
                dampingRatio = 0.72f,
                stiffness = 620f,
            ),
            label = "sigaoPressScale",
        )
        val scaleModifier = composed.graphicsLayer {
            scaleX = pressScale
            scaleY = pressScale
        }
        // Keyed on its three inputs, so the click handler is rebuilt only when clickable, the
        // haptic handle or onPress changes, not on every recomposition.
        val onPressState = remember(clickable, hapticFeedback, onPress) {
            PressClickAction(clickable, hapticFeedback, onPress)
        }
        // No indication: the scale animation is the press feedback
        val enabledModifier = scaleModifier.clickable(
            interactionSource = scaleInteraction,
            indication = null,
            enabled = enabled,
            onClick = onPressState,
        )
        return enabledModifier
    }
}
