/*
 * Runs a stored no-argument action inside a coroutine and returns its result. invoke makes a copy
 * bound to the given continuation through create, and invokeSuspend calls the action once with no
 * suspension point.
 */
package app.chat.ui2;

public final class InvokeAfterSuspendLambda extends F2.j_2 implements M2.e_2 {
    public final M2.a_2 action;

    public InvokeAfterSuspendLambda(M2.a_2 action, D2.d_2 continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final D2.d_2 create(Object obj, D2.d_2 completion) {
        return new InvokeAfterSuspendLambda(this.action, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InvokeAfterSuspendLambda) create((V2.D_2) scope, (D2.d_2) completion)).invokeSuspend(z2.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        E2.a_2 suspended = E2.a_2.COROUTINE_SUSPENDED;
        X.b_2.c0(result);
        return this.action.invoke();
    }
}
