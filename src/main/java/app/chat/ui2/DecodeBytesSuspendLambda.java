/*
 * Coroutine body that decodes a byte array into a bitmap with PortraitWidgets.decodeSampledBitmap,
 * using the argument 1080, and returns it. invoke copies the lambda onto the given continuation
 * with create, then runs invokeSuspend, which decodes without suspending.
 */
package app.chat.ui2;

import app.render.PortraitWidgets;

public final class DecodeBytesSuspendLambda extends F2.j_2 implements M2.e_2 {
    public final byte[] bytes;

    public DecodeBytesSuspendLambda(byte[] bytes, D2.d_2 completion) {
        super(2, completion);
        this.bytes = bytes;
    }

    @Override
    public final D2.d_2 create(Object obj, D2.d_2 completion) {
        return new DecodeBytesSuspendLambda(this.bytes, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DecodeBytesSuspendLambda) create((V2.D_2) scope, (D2.d_2) completion)).invokeSuspend(z2.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        E2.a_2 suspended = E2.a_2.COROUTINE_SUSPENDED;
        X.b_2.c0(result);
        return PortraitWidgets.decodeSampledBitmap(this.bytes, 1080);
    }
}
