/*
 * Holds the result of d_2.N over an IntHolder of the given int and X_2.f.
 */
package app.text.state;

import O.X_2;
import O.d_2;
import O.l0_2;

public final class SpanDeleterState implements StateContainer {

    public final l0_2 state;

    public SpanDeleterState(int value) {
        this.state = d_2.N(new IntHolder(value), X_2.f);
    }
}
