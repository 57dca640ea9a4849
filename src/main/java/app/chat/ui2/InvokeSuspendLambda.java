/*
 * Runs a stored no-argument action as the body of a two-argument function: invoke builds a fresh
 * copy bound to the given continuation via create, then calls invokeSuspend on it, which passes
 * its input to X.b_2.c0 and returns what the action returns.
 */
package app.chat.ui2;

public final class InvokeSuspendLambda extends F2.j_2 implements M2.e_2 {
    public final M2.a_2 action;

    public InvokeSuspendLambda(M2.a_2 action, D2.d_2 continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final D2.d_2 create(Object obj, D2.d_2 continuation) {
        return new InvokeSuspendLambda(this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((InvokeSuspendLambda) create((V2.D_2) obj, (D2.d_2) continuation)).invokeSuspend(z2.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        E2.a_2 coroutineSingletons = E2.a_2.COROUTINE_SUSPENDED;
        X.b_2.c0(obj);
        return this.action.invoke();
    }
}
