package app.chat.ui2;

public final class ProgressThresholdAction implements M2.a_2 {
    public final float threshold;
    public final M2.a_2 onReached;
    public final O.c0_2 progressState;

    public ProgressThresholdAction(float threshold, M2.a_2 onReached, O.c0_2 progressState) {
        this.threshold = threshold;
        this.onReached = onReached;
        this.progressState = progressState;
    }

    @Override
    public final Object invoke() {
        t.u_2 accent = ChatThemeUi.accentColor;
        
        O.h0_2 currentFloatState = (O.h0_2) this.progressState;
        float currentProgress = currentFloatState.g();
        float sensitivity = 0.72f;

        // onReached fires at 72% of threshold: a threshold of 200 needs progress of 144. Progress
        // is reset to 0 whether or not onReached ran.
        if (currentProgress >= this.threshold * sensitivity) {
            this.onReached.invoke();
        }

        currentFloatState.h(0.0f);
        return z2.p_2.a;
    }
}
