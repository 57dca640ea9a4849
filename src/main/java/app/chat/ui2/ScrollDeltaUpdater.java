/*
 * Drag callback that consumes each pointer change and adds 55% of the drag amount to a float
 * state, keeping the result between 0 and maxValue.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputChange;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class ScrollDeltaUpdater implements Function2 {
    public final float maxValue;
    public final MutableFloatState indexState;

    public ScrollDeltaUpdater(float maxValue, MutableFloatState indexState) {
        this.maxValue = maxValue;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke(Object draw, Object span) {
        PointerInputChange drawScope = (PointerInputChange) draw;
        float increment = ((Float) span).floatValue();
        // This marks the change as consumed, so handlers that check consumption skip it.
        drawScope.consume();
        
        MutableFloatState state = this.indexState;
        float currentProgress = state.getFloatValue();
        
        // Each span moves progress by 55% of its size: progress 10 plus span 20 gives 21, which is
        // then passed to RangesKt.coerceIn with 0 and maxValue.
        float delta = currentProgress + increment * 0.55f;
        // At a bound, further drag in the same direction changes nothing: with maxValue 100 and
        // progress 100, span 10 still gives 100.
        float adjustedDelta = RangesKt.coerceIn(delta, 0.0f, this.maxValue);
        state.setFloatValue(adjustedDelta);
        
        return Unit.INSTANCE;
    }
}
