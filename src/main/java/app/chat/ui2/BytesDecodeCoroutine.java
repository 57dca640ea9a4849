/*
 * Same shape as ByteArrayCoroutine, but its body passes 1600 instead of 512 to
 * PortraitWidgets.decodeSampledBitmap. The array is shared between each copy that create makes.
 */
package app.chat.ui2;

import app.render.PortraitWidgets;

public final class BytesDecodeCoroutine extends F2.j_2 implements M2.e_2 {
    public final byte[] bytes;

    public BytesDecodeCoroutine(byte[] bArr, D2.d_2 continuation) {
        super(2, continuation);
        this.bytes = bArr;
    }

    @Override
    public final D2.d_2 create(Object obj, D2.d_2 continuation) {
        BytesDecodeCoroutine anon = new BytesDecodeCoroutine(this.bytes, continuation);
        return anon;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to V2.D_2 for create, which then ignores it. The new copy
        // runs with z2.p_2.a as its input.
        return ((BytesDecodeCoroutine) create((V2.D_2) obj, (D2.d_2) obj2)).invokeSuspend(z2.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        E2.a_2 coroutineSingletons = E2.a_2.COROUTINE_SUSPENDED;
        X.b_2.c0(obj);
        byte[] bArr = this.bytes;
        return PortraitWidgets.decodeSampledBitmap(bArr, 1600);
    }
}
