/*
 * Coroutine body that gets raw bytes by calling loader with path, then decodes them with
 * PortraitWidgets.decodeSampledBitmap using 1440 and returns the bitmap. invoke rebinds a copy to
 * the given continuation with create and runs invokeSuspend, which does both steps in order
 * without suspending.
 */
package app.chat.ui2;

import app.render.PortraitWidgets;

public final class FetchImageBytesLambda extends F2.j_2 implements M2.e_2 {
    public final M2.c_2 loader;
    public final String path;

    public FetchImageBytesLambda(M2.c_2 loader, String path, D2.d_2 continuation) {
        super(2, continuation);
        this.loader = loader;
        this.path = path;
    }

    @Override
    public final D2.d_2 create(Object obj, D2.d_2 completion) {
        return new FetchImageBytesLambda(this.loader, this.path, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((FetchImageBytesLambda) create((V2.D_2) scope, (D2.d_2) completion)).invokeSuspend(z2.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        E2.a_2 suspended = E2.a_2.COROUTINE_SUSPENDED;
        X.b_2.c0(result);
        byte[] bytes = (byte[]) this.loader.invoke(this.path);
        return PortraitWidgets.decodeSampledBitmap(bytes, 1440);
    }
}
