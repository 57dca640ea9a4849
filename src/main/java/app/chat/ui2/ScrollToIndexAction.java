package app.chat.ui2;

public final class ScrollToIndexAction implements M2.a_2 {
    public final int index;
    public final V2.D_2 scope;
    public final A.I_2 navigation;

    public ScrollToIndexAction(int index, V2.D_2 scope, A.I_2 navigation) {
        this.index = index;
        this.scope = scope;
        this.navigation = navigation;
    }

    @Override
    public final Object invoke() {
        // A negative index creates no NextPageLoader, so a value such as -1 turns the action into
        // a no-op.
        if (this.index >= 0) {
            NextPageLoader loaderBlock = new NextPageLoader(this.navigation, this.index, null);
            V2.F_2.w(this.scope, null, null, loaderBlock, 3);
        }
        return z2.p_2.a;
    }
}
