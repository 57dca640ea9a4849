package app.chat.ui2;

public final class DragThresholdHandler implements M2.e_2 {
    public final t.d_2 offset;
    public final float maxOffset;
    public final float dragThreshold;
    public final o0.a_2 hapticAction;
    public final V2.D_2 scope;
    public final O.e0_2 isDragging;

    public DragThresholdHandler(t.d_2 offset, float maxOffset, float dragThreshold,
            o0.a_2 hapticAction, V2.D_2 scope, O.e0_2 isDragging) {
        this.offset = offset;
        this.maxOffset = maxOffset;
        this.dragThreshold = dragThreshold;
        this.hapticAction = hapticAction;
        this.scope = scope;
        this.isDragging = isDragging;
    }

    @Override
    public final Object invoke(Object draw, Object dragAmount) {
        s0.q_2 drawScope = (s0.q_2) draw;
        float delta = ((Float) dragAmount).floatValue();
        drawScope.a();

        float currentValue = ((Number) this.offset.d()).floatValue();
        // Each drag delta counts at 85%. For example, offset -10 and delta -20 give -27 before
        // q0.c_2.y gets -maxOffset and 0.
        float interpolatedVal = (delta * 0.85f) + currentValue;
        float clampedOffset = q0.c_2.y(interpolatedVal, -this.maxOffset, 0.0f);

        // The threshold counts as met at 48% of dragThreshold, so a dragThreshold of 100 needs an
        // offset of at least 48.
        float effCompareVal = this.dragThreshold * 0.48f;
        boolean isThresholdMet = Math.abs(clampedOffset) >= effCompareVal;

        O.e0_2 dragFlag = this.isDragging;

        // hapticAction.a(9) runs only when isDragging goes from false to true, not on every event
        // past the threshold.
        if (isThresholdMet && !((Boolean) dragFlag.getValue()).booleanValue()) {
            ((o0.b_2) this.hapticAction).a(9);
        }

        dragFlag.setValue(Boolean.valueOf(isThresholdMet));
        LevelEmitter levelStep = new LevelEmitter(this.offset, clampedOffset, null);
        V2.F_2.w(this.scope, null, null, levelStep, 3);
        return z2.p_2.a;
    }
}
