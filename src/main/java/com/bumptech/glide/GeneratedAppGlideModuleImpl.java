package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.renrelix.flashshare.utils.glide.AppRequestManager;
import com.renrelix.flashshare.utils.glide.OkHttpAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor makes in the app's build for its AppGlideModule; Glide
 * looks it up by this name. It applies OkHttpAppGlideModule and makes Glide.with(...) hand out
 * AppRequestManager (GlideUtils.getAppRequestManager).
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final OkHttpAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new OkHttpAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return (glide, lifecycle, treeNode, context) -> new AppRequestManager(glide, lifecycle, treeNode, context);
    }
}
