/*
 * Ties an ImageLoader to a handler built on A_2.a. Its e override has an empty body, so an
 * exception passed to it has no effect here.
 */
package app.imageloader;

import V2.A_2;
import V2.B_2;

import D2.a_2;

public final class ImageLoaderExceptionHandler extends a_2 implements B_2 {
    public final ImageLoader imageLoader;

    public ImageLoaderExceptionHandler(ImageLoader imageLoader) {
        super(A_2.a);
        this.imageLoader = imageLoader;
    }

    @Override
    public final void e(D2.i context, Throwable exception) {
        // Uncaught exceptions are not reported.
    }
}
