package app.render

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/** The click of [ScaleOnPressModifier]: a haptic tick when [haptic] is set, then [onPress]. */
class PressClickAction(
    val haptic: Boolean,
    val hapticFeedback: HapticFeedback,
    val onPress: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (haptic) hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        onPress()
    }
}
