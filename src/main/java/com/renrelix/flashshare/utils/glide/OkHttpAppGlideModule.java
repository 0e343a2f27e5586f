/*
 * Glide app-wide configuration that sets a default disk cache strategy and a disk cache, and
 * routes GlideUrl loads through OkHttp.
 */
package com.renrelix.flashshare.utils.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class OkHttpAppGlideModule extends com.bumptech.glide.module.AppGlideModule {


    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        super.applyOptions(context, builder);
        // RESOURCE caches only the decoded, transformed result on disk, not the original download.
        builder.setDefaultRequestOptions(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE));

        // Prefers the external cache directory, falling back to internal storage when external
        // storage is unavailable.
        com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory diskCacheFactory = new com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory(context);
        builder.setDiskCache(diskCacheFactory);
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // replace drops Glide's default GlideUrl loaders, so each network image fetch uses the
        // client from OkHttpClientProvider.
        registry.replace(GlideUrl.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(OkHttpClientProvider.getClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // false stops Glide from also searching the manifest for modules.
        return false;
    }
}
