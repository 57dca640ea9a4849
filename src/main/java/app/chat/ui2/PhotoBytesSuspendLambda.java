/*
 * Coroutine body that calls onDone with the photo's media id and decodes the returned bytes with
 * PortraitWidgets.decodeSampledBitmap using 1080, returning the bitmap. invoke rebinds a copy to
 * the given continuation with create and runs invokeSuspend, which performs both steps without
 * suspending.
 */
package app.chat.ui2;

import win.sigao.app.data.MessageContent;

import app.render.PortraitWidgets;

public final class PhotoBytesSuspendLambda extends F2.j_2 implements M2.e_2 {
    public final M2.c_2 onDone;
    public final MessageContent.Photo photo;

    public PhotoBytesSuspendLambda(M2.c_2 onDone, MessageContent.Photo photo, D2.d_2 continuation) {
        super(2, continuation);
        this.onDone = onDone;
        this.photo = photo;
    }

    @Override
    public final D2.d_2 create(Object obj, D2.d_2 completion) {
        return new PhotoBytesSuspendLambda(this.onDone, this.photo, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PhotoBytesSuspendLambda) create((V2.D_2) scope, (D2.d_2) completion)).invokeSuspend(z2.p_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        E2.a_2 suspended = E2.a_2.COROUTINE_SUSPENDED;
        X.b_2.c0(result);
        String mediaId = this.photo.getMediaId();
        // onDone runs before decoding, and its return value is cast to the byte array that gets
        // decoded.
        byte[] downloadedBytes = (byte[]) this.onDone.invoke(mediaId);
        return PortraitWidgets.decodeSampledBitmap(downloadedBytes, 1080);
    }
}
