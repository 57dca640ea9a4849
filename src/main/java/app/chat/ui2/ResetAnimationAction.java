/*
 * Reset action for an animated value. It reads the Animatable's current value and sets
 * visibleState to false. It then launches a BounceAnimation in scope with that value, the
 * threshold and the Animatable.
 */
package app.chat.ui2;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ResetAnimationAction implements Function0<Unit> {
    public final Animatable animatedValue;
    public final CoroutineScope scope;
    public final MutableState visibleState;
    public final float threshold;

    public ResetAnimationAction(Animatable animatedValue, CoroutineScope scope, MutableState visibleState, float threshold) {
        this.animatedValue = animatedValue;
        this.scope = scope;
        this.visibleState = visibleState;
        this.threshold = threshold;
    }

    @Override
    public final Unit invoke() {
        // The value is read before the launch and passed as a float, so later changes to the
        // Animatable do not alter what BounceAnimation receives.
        float currentValue = ((Number) this.animatedValue.getValue()).floatValue();
        this.visibleState.setValue(Boolean.FALSE);
        BounceAnimation bounceAnimation = new BounceAnimation(
                currentValue, this.threshold, this.animatedValue);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, bounceAnimation);
        return Unit.INSTANCE;
    }
}
