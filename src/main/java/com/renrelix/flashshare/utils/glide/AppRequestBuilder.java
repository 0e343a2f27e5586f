package com.renrelix.flashshare.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.g_2;
import com.bumptech.glide.h_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Builder handed out by AppRequestManager. Its overrides only narrow return types, so chains stay
 * typed as AppRequestBuilder, and each cast relies on the superclass returning this object or a
 * copy of it.
 */
public class AppRequestBuilder<TranscodeType> extends g_2<TranscodeType> implements Cloneable{

    /**
     * Package-private, so only code in this package can build one, as AppRequestManager.a(Class)
     * does.
     */
    AppRequestBuilder(com.bumptech.glide.c_2 glide, h_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> D() {
        // Returns this whatever the superclass call returns.
        super.D();
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> E() {
        return (AppRequestBuilder<TranscodeType>) super.E();
    }

    @Override
    public AppRequestBuilder<TranscodeType> F() {
        return (AppRequestBuilder<TranscodeType>) super.F();
    }

    @Override
    public AppRequestBuilder<TranscodeType> G() {
        return (AppRequestBuilder<TranscodeType>) super.G();
    }

    @Override
    public AppRequestBuilder<TranscodeType> c(boolean memoryCacheable) {
        return (AppRequestBuilder<TranscodeType>) super.c(memoryCacheable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // The cast requires the superclass clone to keep the runtime class.
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(int errorId) {
        return (AppRequestBuilder<TranscodeType>) super.b(errorId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(boolean isRequired) {
        return (AppRequestBuilder<TranscodeType>) super.b(isRequired);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b() {
        return (AppRequestBuilder<TranscodeType>) super.b();
    }

    @Override
    public AppRequestBuilder<TranscodeType> b(Object o) {
        return (AppRequestBuilder<TranscodeType>) super.b(o);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder<TranscodeType>) super.a(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.engine.h_2 diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.a(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.a(placeholderId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.a(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.c_2 signature) {
        return (AppRequestBuilder<TranscodeType>) super.a(signature);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.d_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.a(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.a(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.load.h_2<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.a(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a() {
        return (AppRequestBuilder<TranscodeType>) super.a();
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.request.a_2<?> other) {
        return (AppRequestBuilder<TranscodeType>) super.a(other);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.request.d_2<TranscodeType> transferListener) {
        return (AppRequestBuilder<TranscodeType>) super.a(transferListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(String url) {
        return (AppRequestBuilder<TranscodeType>) super.a(url);
    }

    /**
     * The only method here that is not an override. resourceId is handed to super.a as an Integer.
     */
    public AppRequestBuilder<TranscodeType> placeholderResId(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
    }

}
