package app.chat.ui2;

public final class IntCallbackAction implements M2.a_2 {
    public final int id;
    public final Object target;
    public final int value;

    /**
     * Ids 0 and 1 treat target as an O.i0_2. Id 0 goes through StoryScreen while id 1 calls h
     * directly.
     */
    public IntCallbackAction(int i, O.i0_2 intState, int id) {
        this.id = id;
        this.value = i;
        this.target = intState;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                StoryScreen.setIndexState((O.i0_2) this.target, this.value);
                break;
            case 1:
                ((O.i0_2) this.target).h(this.value);
                break;
            default:
                ((M2.c_2) this.target).invoke(Integer.valueOf(this.value));
                break;
        }
        return z2.p_2.a;
    }

    public IntCallbackAction(int i, M2.c_2 callback) {
        // Always id 2, so the callback branch is taken.
        this.id = 2;
        this.target = callback;
        this.value = i;
    }
}
