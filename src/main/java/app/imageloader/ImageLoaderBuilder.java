/*
 * Holds the settings for an ImageLoader and turns them into one in buildImageLoader. The
 * constructor keeps only the application context, starts memoryCache at Z1.c_2.a and leaves
 * components and defaults null. buildImageLoader fills those gaps with DefaultFactory variant 0
 * and with an ImageOptions made of five v_2.a values.
 */
package app.imageloader;

import A2.v_2;

import android.content.Context;

import app.http.m_2;

public final class ImageLoaderBuilder {
    public z2.d_2 components;
    public final Context context;
    public ImageOptions defaults;
    public W1.c_2 memoryCache;
    public final Z1.f_2 requestTracker = new Z1.f_2();

    public ImageLoaderBuilder(Context context) {
        this.context = context.getApplicationContext();
        this.memoryCache = Z1.c_2.a;
        this.components = null;
        this.defaults = null;
    }

    public final ImageLoader buildImageLoader() {
        W1.c_2 memoryCache = this.memoryCache;
        m_2 firstLazy = X2.j_2.J(new ImageLoaderProvider(this, 0));
        m_2 secondLazy = X2.j_2.J(new ImageLoaderProvider(this, 1));
        z2.f_2 components = this.components;
        if (components == null) {
            components = X2.j_2.J(new DefaultFactory(0));
        }

        v_2 empty = v_2.a;
        ImageOptions defaults = this.defaults;
        if (defaults == null) {
            defaults = new ImageOptions(empty, empty, empty, empty, empty);
        }

        // requestTracker is created once per builder, so every loader built from the same builder
        // receives the same instance.
        return new ImageLoader(this.context, memoryCache, firstLazy, secondLazy, components, defaults, this.requestTracker);
    }
}
