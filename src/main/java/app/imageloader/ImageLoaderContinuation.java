/*
 * Resumes ImageLoader.execute after a suspension; its public fields hold values between
 * resumptions. invokeSuspend saves the value it was resumed with, then calls execute again,
 * passing null and 0 with this object as the continuation.
 */
package app.imageloader;

import F2.c_2;

import W1.a_2;
import W1.i;

import android.graphics.Bitmap;

public final class ImageLoaderContinuation extends c_2 {
    public Bitmap bitmap;
    public a_2 request;
    public i result;
    public Object resumeResult;
    public ImageLoaderSettings target;
    public ImageLoader imageLoader;
    public final ImageLoader owner;
    public int stateBits;

    public ImageLoaderContinuation(ImageLoader owner, c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.resumeResult = value;
        // Marks the continuation as resumed before re-entering the suspending call.
        this.stateBits |= Integer.MIN_VALUE;
        ImageLoader loader = this.owner;
        return ImageLoader.execute(loader, null, 0, this);
    }
}
