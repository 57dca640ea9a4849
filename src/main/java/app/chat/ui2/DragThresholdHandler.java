/*
 * Drag callback with resistance. Each event is consumed, and the damped delta is added to the
 * Animatable's current value. The result is clamped between -maxOffset and 0 and checked against
 * 48% of dragThreshold. Crossing that mark sets isDragging and fires one haptic. A LevelEmitter
 * coroutine is launched with the Animatable and the clamped value. Because of the clamp, only
 * offsets at or below zero are ever passed on.
 */
package app.chat.ui2;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.input.pointer.PointerInputChange;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class DragThresholdHandler implements Function2<PointerInputChange, Float, Unit> {
    public final Animatable offset;
    public final float maxOffset;
    public final float dragThreshold;
    public final HapticFeedback hapticAction;
    public final CoroutineScope scope;
    public final MutableState isDragging;

    public DragThresholdHandler(Animatable offset, float maxOffset, float dragThreshold,
            HapticFeedback hapticAction, CoroutineScope scope, MutableState isDragging) {
        this.offset = offset;
        this.maxOffset = maxOffset;
        this.dragThreshold = dragThreshold;
        this.hapticAction = hapticAction;
        this.scope = scope;
        this.isDragging = isDragging;
    }

    @Override
    public final Unit invoke(PointerInputChange draw, Float dragAmount) {
        PointerInputChange drawScope = draw;
        float delta = dragAmount.floatValue();
        drawScope.consume();

        float currentValue = ((Number) this.offset.getValue()).floatValue();
        // Each drag delta counts at 85%. For example, offset -10 and delta -20 give -27 before
        // it is clamped between -maxOffset and 0.
        float interpolatedVal = (delta * 0.85f) + currentValue;
        float clampedOffset = RangesKt.coerceIn(interpolatedVal, -this.maxOffset, 0.0f);

        // With dragThreshold 100 the mark is 48, so an offset of -50 counts and -40 does not.
        float effCompareVal = this.dragThreshold * 0.48f;
        boolean isThresholdMet = Math.abs(clampedOffset) >= effCompareVal;

        MutableState dragFlag = this.isDragging;

        // The text-handle-move haptic runs only when isDragging goes from false to true, not on
        // every event past the threshold.
        if (isThresholdMet && !((Boolean) dragFlag.getValue()).booleanValue()) {
            GestureValues.performHaptic(this.hapticAction, 9);
        }

        // The flag is written on every event, so dropping back under the mark clears it and lets
        // the haptic fire again on the next crossing.
        dragFlag.setValue(Boolean.valueOf(isThresholdMet));
        // The Animatable is not changed in this method; the launched block receives the clamped
        // value as its target.
        LevelEmitter levelStep = new LevelEmitter(this.offset, clampedOffset);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, levelStep);
        return Unit.INSTANCE;
    }
}
