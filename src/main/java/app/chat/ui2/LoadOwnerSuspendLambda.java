/*
 * Each invoke makes a copy holding the same owner and bound to the given continuation via create,
 * then runs invokeSuspend on it; that passes its input to X.b_2.c0 and returns the result of
 * app.render.A_2.h called with the owner's source and 1280.
 */
package app.chat.ui2;

public final class LoadOwnerSuspendLambda extends F2.j_2 implements M2.e_2 {
    public final AnimationController owner;

    public LoadOwnerSuspendLambda(AnimationController animationController, D2.d_2 continuation) {
        super(2, continuation);
        this.owner = animationController;
    }

    @Override
    public final D2.d_2 create(Object obj, D2.d_2 continuation) {
        return new LoadOwnerSuspendLambda(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoadOwnerSuspendLambda) create((V2.D_2) obj, (D2.d_2) continuation)).invokeSuspend(z2.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        E2.a_2 coroutineSingletons = E2.a_2.COROUTINE_SUSPENDED;
        X.b_2.c0(obj);
        return app.render.A_2.h(this.owner.source, 1280);
    }
}
