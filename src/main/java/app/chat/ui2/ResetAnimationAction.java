package app.chat.ui2;

public final class ResetAnimationAction implements M2.a_2 {
    public final t.d_2 animatedValue;
    public final V2.D_2 scope;
    public final O.e0_2 visibleState;
    public final float threshold;

    public ResetAnimationAction(t.d_2 animatedValue, V2.D_2 scope, O.e0_2 visibleState, float threshold) {
        this.animatedValue = animatedValue;
        this.scope = scope;
        this.visibleState = visibleState;
        this.threshold = threshold;
    }

    @Override
    public final Object invoke() {
        float currentValue = ((Number) this.animatedValue.d()).floatValue();
        // visibleState is cleared first. BounceAnimation then receives the value sampled just
        // above together with threshold.
        this.visibleState.setValue(Boolean.FALSE);
        BounceAnimation bounceAnimation = new BounceAnimation(
                currentValue, this.threshold, this.animatedValue, null);
        V2.F_2.w(this.scope, null, null, bounceAnimation, 3);
        return z2.p_2.a;
    }
}
