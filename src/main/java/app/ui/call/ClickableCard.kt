package app.ui.call

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.render.ScaleOnPressModifier

/**
 * The press-scale click: the element shrinks to [interactionScale] while pressed, with a haptic
 * tick first when [haptic] is set. The readable form of CallUiUtils.clickableCard.
 */
fun Modifier.clickableCard(
    enabled: Boolean = true,
    interactionScale: Float = 0.96f,
    haptic: Boolean = false,
    onClick: () -> Unit,
): Modifier = composed { ScaleOnPressModifier(enabled, interactionScale, haptic, onClick)(this) }
