/*
 * Glide RequestBuilder subclass whose re-declared methods narrow the return type to
 * AppRequestBuilder. A chain such as load(url).placeholder(id).override(w, h) therefore keeps this
 * type to the end. Each override calls the superclass method and casts its result. A superclass
 * method not re-declared here returns the wider RequestBuilder type, and calls chained after it
 * lose the narrowed type.
 */
package com.renrelix.flashshare.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    /**
     * Package-private, so only code in this package can build one, as AppRequestManager.as(Class)
     * does.
     */
    AppRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // Passes all four arguments through unchanged. transcodeClass fixes the resource type
        // every request from this builder produces.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Keeps the superclass's locking but returns this itself, so no cast is needed.
     */
    @Override
    public AppRequestBuilder<TranscodeType> lock() {
        super.lock();
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean memoryCacheable) {
        return (AppRequestBuilder<TranscodeType>) super.useAnimationPool(memoryCacheable);
    }

    /**
     * Object.clone keeps the runtime class, so a copy of an AppRequestBuilder is one too. This
     * cast holds, like the others that may receive a copy.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int errorId) {
        return (AppRequestBuilder<TranscodeType>) super.error(errorId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean isRequired) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(isRequired);
    }

    @Override
    public AppRequestBuilder<TranscodeType> circleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.circleCrop();
    }

    /**
     * load(Object) and load(String) both set the model the request fetches. Each call replaces the
     * model set by an earlier one.
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(Object o) {
        return (AppRequestBuilder<TranscodeType>) super.load(o);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int placeholderId) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(placeholderId);
    }

    /**
     * Asks for the resource at this exact pixel size instead of the size measured from the target
     * view.
     */
    @Override
    public AppRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        return (AppRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key signature) {
        return (AppRequestBuilder<TranscodeType>) super.signature(signature);
    }

    /**
     * The Y type parameter ties the value to its Option, so a mismatched pair fails to compile.
     */
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * After autoClone, changing a locked builder yields a modified copy instead of this one. The
     * cast still holds, as explained at clone.
     */
    @Override
    public AppRequestBuilder<TranscodeType> autoClone() {
        return (AppRequestBuilder<TranscodeType>) super.autoClone();
    }

    /**
     * Merges the settings of another options object into this builder. Settings the other object
     * sets win over earlier ones here.
     */
    @Override
    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (AppRequestBuilder<TranscodeType>) super.apply(other);
    }

    /**
     * Expects a RequestListener of the same TranscodeType, so its callbacks receive the loaded
     * resource in that type.
     */
    @Override
    public AppRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> transferListener) {
        return (AppRequestBuilder<TranscodeType>) super.listener(transferListener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String url) {
        return (AppRequestBuilder<TranscodeType>) super.load(url);
    }

    /**
     * The only method here that is not an override. resourceId is handed to super.load as an Integer.
     */
    public AppRequestBuilder<TranscodeType> placeholderResId(Integer resourceId) {
        // The id becomes the request's model, taking the same path as load(Object), and no
        // placeholder option is changed.
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

}
