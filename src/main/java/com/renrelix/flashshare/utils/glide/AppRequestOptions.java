/*
 * Glide RequestOptions subclass whose overrides only narrow each setter's return type to
 * AppRequestOptions, so chained calls keep this type. AppRequestManager wraps any other
 * RequestOptions in a new instance of this class before storing it. getSharedOptions offers one
 * lazily built, circle-cropped instance that its callers share.
 */
package com.renrelix.flashshare.utils.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

    /**
     * Static and built on first use; it stays null until getSharedOptions runs.
     */
    private static AppRequestOptions sharedOptions;

    public static AppRequestOptions getSharedOptions(){
        if (sharedOptions == null) {
            // circleCrop comes before autoClone so the shared object carries the crop. autoClone
            // then locks it, so later setter calls on it return modified copies and leave the
            // shared instance as it is.
            sharedOptions = new AppRequestOptions().circleCrop().autoClone();
        }
        return sharedOptions;
    }

    /**
     * Returns this after locking, so no cast is needed.
     */
    @Override
    public AppRequestOptions lock() {
        super.lock();
        return this;
    }

    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * The class is final and Object.clone keeps the runtime class, so a copy of an
     * AppRequestOptions is exactly that class. The casts that accept copies therefore hold.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions error(int i) {
        return (AppRequestOptions) super.error(i);
    }

    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    public AppRequestOptions sizeMultiplier(float f) {
        return (AppRequestOptions) super.sizeMultiplier(f);
    }

    @Override
    public AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions placeholder(int i) {
        return (AppRequestOptions) super.placeholder(i);
    }

    /**
     * Fixes the target width and height in pixels instead of using the view's measured size.
     */
    @Override
    public AppRequestOptions override(int i, int j) {
        return (AppRequestOptions) super.override(i, j);
    }

    @Override
    public AppRequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    @Override
    public <T> AppRequestOptions set(com.bumptech.glide.load.Option<T> option, T t) {
        return (AppRequestOptions) super.set(option, t);
    }

    @Override
    public AppRequestOptions decode(Class<?> cls) {
        return (AppRequestOptions) super.decode(cls);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsamplestrategy) {
        return (AppRequestOptions) super.downsample(downsamplestrategy);
    }

    @Override
    public AppRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    /**
     * Copies over whatever settings other has set, with later values winning. AppRequestManager
     * uses this to wrap other option types.
     */
    @Override
    public AppRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (AppRequestOptions) super.apply(other);
    }

    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }
}
