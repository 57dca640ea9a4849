@file:JvmName("GestureValues")

package app.chat.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

// Offset, IntSize and HapticFeedbackType are value classes, whose members Java can't call. These
// read and make them for PinchZoomGestureHandler, AudioSeekHandler and the story gestures.

/** The x of a boxed Offset. */
fun offsetX(offset: Any): Float = (offset as Offset).x

/** The y of a boxed Offset. */
fun offsetY(offset: Any): Float = (offset as Offset).y

/** The width in pixels of the area [scope] takes input from. */
fun inputWidth(scope: PointerInputScope): Int = scope.size.width

/** The height in pixels of the area [scope] takes input from. */
fun inputHeight(scope: PointerInputScope): Int = scope.size.height

/** Performs the haptic of [type] (0 long press, 9 text-handle move) on [haptic]. */
fun performHaptic(haptic: HapticFeedback, type: Int) = haptic.performHapticFeedback(HapticFeedbackType(type))

/** The x of where [change] is now, in the pixels of its input area. */
fun positionX(change: PointerInputChange): Float = change.position.x
