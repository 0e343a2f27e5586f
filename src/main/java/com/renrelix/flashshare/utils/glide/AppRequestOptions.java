package com.renrelix.flashshare.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Narrows return types so chained calls keep the AppRequestOptions type. Each cast holds only
 * while the superclass method returns this object or a copy with the same runtime class.
 */
public final class AppRequestOptions extends com.bumptech.glide.request.e_2 implements Cloneable {

    private static AppRequestOptions sharedOptions;

    /**
     * Built lazily on first call with no locking. Concurrent first calls may each build one, and
     * the last assignment stays.
     */
    public static AppRequestOptions getSharedOptions(){
        if (sharedOptions == null) {
            sharedOptions = new AppRequestOptions().b().a();
        }
        return sharedOptions;
    }

    @Override
    public AppRequestOptions D() {
        // Unlike the other overrides, this ignores the superclass result and always returns this
        // instance.
        super.D();
        return this;
    }

    @Override
    public AppRequestOptions E() {
        return (AppRequestOptions) super.E();
    }

    @Override
    public AppRequestOptions F() {
        return (AppRequestOptions) super.F();
    }

    @Override
    public AppRequestOptions G() {
        return (AppRequestOptions) super.G();
    }

    @Override
    public AppRequestOptions c(boolean flag) {
        return (AppRequestOptions) super.c(flag);
    }

    @Override
    public AppRequestOptions clone() {
        // The cast requires the superclass clone to keep the runtime class.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions b(int i) {
        return (AppRequestOptions) super.b(i);
    }

    @Override
    public AppRequestOptions b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions a(float f) {
        return (AppRequestOptions) super.a(f);
    }

    @Override
    public AppRequestOptions a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public AppRequestOptions a(h_2 diskCacheStrategy) {
        return (AppRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions a(Priority priority) {
        return (AppRequestOptions) super.a(priority);
    }

    @Override
    public AppRequestOptions a(int i) {
        return (AppRequestOptions) super.a(i);
    }

    @Override
    public AppRequestOptions a(int i, int j) {
        return (AppRequestOptions) super.a(i, j);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.c_2 signature) {
        return (AppRequestOptions) super.a(signature);
    }

    @Override
    public <T> AppRequestOptions a(com.bumptech.glide.load.d_2<T> option, T t) {
        return (AppRequestOptions) super.a(option, t);
    }

    @Override
    public AppRequestOptions a(Class<?> cls) {
        return (AppRequestOptions) super.a(cls);
    }

    @Override
    public AppRequestOptions a(DownsampleStrategy downsamplestrategy) {
        return (AppRequestOptions) super.a(downsamplestrategy);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.load.h_2<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    public AppRequestOptions a(com.bumptech.glide.request.a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions a() {
        return (AppRequestOptions) super.a();
    }
}
