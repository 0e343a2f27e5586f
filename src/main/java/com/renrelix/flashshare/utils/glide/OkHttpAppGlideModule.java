package com.renrelix.flashshare.utils.glide;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.h_2;
import com.bumptech.glide.load.i.g_2;

import java.io.InputStream;

public class OkHttpAppGlideModule extends com.bumptech.glide.l.a_2 {


    @Override
    public void applyOptions(Context context, com.bumptech.glide.d_2 builder) {
        super.applyOptions(context, builder);
        builder.a(new com.bumptech.glide.request.e_2().a(h_2.d));

        com.bumptech.glide.load.engine.x.f_2 diskCacheFactory = new com.bumptech.glide.load.engine.x.f_2(context);
        builder.a(diskCacheFactory);
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.c_2 glide, Registry registry) {
        // Loads of this model type to InputStream go through the client from OkHttpClientProvider,
        // so they share its settings.
        registry.b(g_2.class, InputStream.class, new com.bumptech.glide.integration.okhttp3.c_2.a_2(OkHttpClientProvider.getClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide does not scan the manifest for further modules.
        return false;
    }
}
