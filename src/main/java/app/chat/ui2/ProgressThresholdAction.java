/*
 * Release action for a progress gesture: it fires onReached when the current progress is at least
 * 72% of threshold, then resets progress to 0 in every case.
 */
package app.chat.ui2;

import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressThresholdAction implements Function0 {
    public final float threshold;
    public final Function0 onReached;
    public final MutableFloatState progressState;

    public ProgressThresholdAction(float threshold, Function0 onReached, MutableFloatState progressState) {
        this.threshold = threshold;
        this.onReached = onReached;
        this.progressState = progressState;
    }

    @Override
    public final Object invoke() {
        
        MutableFloatState currentFloatState = this.progressState;
        float currentProgress = currentFloatState.getFloatValue();
        float sensitivity = 0.72f;

        // With threshold 1.0 the cutoff is 0.72, so progress 0.8 triggers and 0.7 does not.
        if (currentProgress >= this.threshold * sensitivity) {
            this.onReached.invoke();
        }

        currentFloatState.setFloatValue(0.0f);
        return Unit.INSTANCE;
    }
}
