/*
 * Holds an M2.c_2 and a String key. When run, it passes the key to the function, casts the result
 * to byte[], and returns PortraitWidgets.decodeSampledBitmap of it with 720 as the second
 * argument. invoke rebuilds a copy through create and runs it immediately.
 */
package app.chat.ui2;

import app.render.PortraitWidgets;

public final class StringFetchCoroutine extends F2.j_2 implements M2.e_2 {
    public final M2.c_2 fetcher;
    public final String key;

    public StringFetchCoroutine(M2.c_2 oneArgAction, String str, D2.d_2 continuation) {
        super(2, continuation);
        this.fetcher = oneArgAction;
        this.key = str;
    }

    @Override
    public final D2.d_2 create(Object obj, D2.d_2 continuation) {
        StringFetchCoroutine anon = new StringFetchCoroutine(this.fetcher, this.key, continuation);
        return anon;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StringFetchCoroutine) create((V2.D_2) obj, (D2.d_2) obj2)).invokeSuspend(z2.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        E2.a_2 coroutineSingletons = E2.a_2.COROUTINE_SUSPENDED;
        X.b_2.c0(obj);
        M2.c_2 oneArgAction = this.fetcher;
        String str = this.key;
        // The cast throws ClassCastException if the function returns anything other than a byte
        // array; a null result passes the cast and reaches the decoder.
        byte[] it = (byte[]) oneArgAction.invoke(str);
        return PortraitWidgets.decodeSampledBitmap(it, 720);
    }
}
