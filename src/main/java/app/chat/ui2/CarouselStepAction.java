package app.chat.ui2;

import java.util.List;

public final class CarouselStepAction implements M2.a_2 {
    public final List items;
    public final V2.D_2 scope;
    public final O.i0_2 indexState;
    public final A.I_2 navigation;
    public final int mode;

    public CarouselStepAction(List items, V2.D_2 scope, O.i0_2 indexState, A.I_2 navigation, int mode) {
        this.mode = mode;
        this.items = items;
        this.scope = scope;
        this.indexState = indexState;
        this.navigation = navigation;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        z2.p_2 unit = z2.p_2.a;
        V2.D_2 scope = this.scope;
        A.I_2 navigation = this.navigation;
        O.i0_2 indexState = this.indexState;
        List items = this.items;
        switch (mode) {
            case 0:
                // Mode 0 steps back and any other mode steps forward. An empty list is skipped in
                // both cases, which also avoids a modulo by zero.
                if (!items.isEmpty()) {
                    t.u_2 accent = ChatThemeUi.accentColor;
                    // Adding size before the modulo keeps the index non-negative. Index 0 of 5
                    // items wraps to 4, where -1 % 5 would give -1.
                    int prevIndex = (indexState.g() - 1 + items.size()) % items.size();
                    indexState.h(prevIndex);
                    RetryIndexLoop loopBlock = new RetryIndexLoop(navigation, items, prevIndex, null);
                    V2.F_2.w(scope, null, null, loopBlock, 3);
                }
                return unit;
            default:
                if (!items.isEmpty()) {
                    t.u_2 accent = ChatThemeUi.accentColor;
                    // A forward step wraps the same way: index 4 of 5 items becomes 0.
                    int nextIndex = (indexState.g() + 1) % items.size();
                    indexState.h(nextIndex);
                    RetryWithBackoff backoffBlock = new RetryWithBackoff(navigation, items, nextIndex, null);
                    V2.F_2.w(scope, null, null, backoffBlock, 3);
                }
                return unit;
        }
    }
}
