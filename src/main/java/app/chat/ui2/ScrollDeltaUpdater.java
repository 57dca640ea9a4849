package app.chat.ui2;

public final class ScrollDeltaUpdater implements M2.e_2 {
    public final float maxValue;
    public final O.c0_2 indexState;

    public ScrollDeltaUpdater(float maxValue, O.c0_2 indexState) {
        this.maxValue = maxValue;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke(Object draw, Object span) {
        s0.q_2 drawScope = (s0.q_2) draw;
        float increment = ((Float) span).floatValue();
        drawScope.a();
        
        t.u_2 updateColor = ChatThemeUi.accentColor;
        O.h0_2 state = (O.h0_2) this.indexState;
        float currentProgress = state.g();
        
        // Each span moves progress by 55% of its size: progress 10 plus span 20 gives 21, which is
        // then passed to q0.c_2.y with 0 and maxValue.
        float delta = currentProgress + increment * 0.55f;
        float adjustedDelta = q0.c_2.y(delta, 0.0f, this.maxValue);
        state.h(adjustedDelta);
        
        return z2.p_2.a;
    }
}
