package com.renrelix.flashshare.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.h_2;
import com.bumptech.glide.k.l;
import com.bumptech.glide.k.q;

/**
 * Request manager whose builders are AppRequestBuilder instances.
 */
public class AppRequestManager extends h_2 {

    public AppRequestManager(com.bumptech.glide.c_2 glide, l lifecycle, q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public AppRequestBuilder<Drawable> a(String model) {
        return (AppRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // Every builder made here is an AppRequestBuilder, built from the inherited fields a and
        // b. The casts in the other methods hold only if the superclass creates its builders
        // through this method.
        return new AppRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public AppRequestBuilder<Bitmap> a() {
        return (AppRequestBuilder<Bitmap>) super.a();
    }

    @Override
    public AppRequestBuilder<Drawable> b() {
        return (AppRequestBuilder<Drawable>) super.b();
    }

    public AppRequestBuilder<com.bumptech.glide.load.j.g.c_2> asGif() {
        // Name added alongside the inherited c.
        return (AppRequestBuilder<com.bumptech.glide.load.j.g.c_2>) super.c();
    }

    // Options that are not already AppRequestOptions are wrapped in one before being applied
    @Override
    protected void a(com.bumptech.glide.request.e_2 options) {
        // An AppRequestOptions instance is passed on as is, not copied.
        if (options instanceof AppRequestOptions) {
            super.a(options);
        } else {
            super.a(new AppRequestOptions().a(options));
        }
    }

}
