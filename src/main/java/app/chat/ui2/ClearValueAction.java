package app.chat.ui2;

/**
 * Resets the held state to null.
 */
public final class ClearValueAction implements M2.a_2 {
    public final O.e0_2 state;

    public ClearValueAction(O.e0_2 mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        t.u_2 sharedValue = ChatScreenSupport.sharedValue;
        this.state.setValue(null);
        return z2.p_2.a;
    }
}
