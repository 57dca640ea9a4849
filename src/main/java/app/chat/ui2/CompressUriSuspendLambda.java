/*
 * Coroutine body that compresses the image behind a Uri into JPEG bytes through
 * SigaoMediaCipher.compressUriToJpegBytes, with the arguments 1440 and 84, and returns the byte
 * array as its result. invoke creates a fresh instance bound to the supplied continuation via
 * create and runs invokeSuspend on it, and the body itself never suspends.
 */
package app.chat.ui2;

import android.content.Context;
import android.net.Uri;

import win.sigao.app.data.SigaoMediaCipher;

public final class CompressUriSuspendLambda extends F2.j_2 implements M2.e_2 {
    public final Context context;
    public final Uri uri;

    public CompressUriSuspendLambda(Context context, Uri uri, D2.d_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final D2.d_2 create(Object obj, D2.d_2 completion) {
        return new CompressUriSuspendLambda(this.context, this.uri, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CompressUriSuspendLambda) create((V2.D_2) scope, (D2.d_2) completion)).invokeSuspend(z2.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        E2.a_2 suspended = E2.a_2.COROUTINE_SUSPENDED;
        X.b_2.c0(result);
        byte[] compressed = SigaoMediaCipher.INSTANCE.compressUriToJpegBytes(this.context, this.uri, 1440, 84);
        return compressed;
    }
}
