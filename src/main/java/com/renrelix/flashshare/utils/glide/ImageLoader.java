/*
 * Singleton that starts Glide image loads into an ImageView. load skips the request when the
 * context is null or is a finishing Activity. Otherwise it picks a preset option set by an integer
 * code, applies it and then any caller options, and starts the load through AppRequestManager.
 */
package com.renrelix.flashshare.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrelix.flashshare.R;

public class ImageLoader {
    private String tag = "ImageLoader";
    /**
     * volatile makes a thread that reads instance outside the lock see a fully constructed object.
     */
    private volatile static ImageLoader instance;//设置成单例

    private ImageLoader() {
    }

    /**
     * The first null check avoids locking once the instance exists. The second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 此方法加载anyimageview
     *
     * @param context
     * @param url
     * @param placeholder
     * @param options
     */
    public void load(Context context, String url, ImageView view, int placeholder, com.bumptech.glide.request.RequestOptions options) {
        // Only a non-null context that is not a finishing Activity starts a load. Any other
        // context goes to the log.
        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            com.bumptech.glide.request.RequestOptions loadOptions = new com.bumptech.glide.request.RequestOptions();
            // Placeholder codes 1 to 7 select a preset. Any other value leaves loadOptions empty,
            // and it is passed on as such.
            switch (placeholder) {
                // Code 1 is the only preset drawing from drawable resources; the others use mipmap
                // resources.
                case 1:
                    loadOptions = defaultDrawableOptions();
                    break;
                case 2:
                    loadOptions = plainOptions();
                    break;
                case 3:
                    loadOptions = flagOptions();
                    break;
                case 4:
                    loadOptions = listOptions();
                    break;
                case 5:
                    loadOptions = locationOptions();
                    break;
                case 6:
                    loadOptions = defaultOptions();
                    break;
                case 7:
                    loadOptions = profileHeadOptions();
                    break;
            }
            if (options != null) {
                // options is applied after the preset, so any setting both define, such as the
                // placeholder, takes the caller's value.
                GlideUtils.getAppRequestManager(context).load(url).apply(loadOptions).apply(options).into(view);
            } else {
                // load(url) already returns an AppRequestBuilder, and apply merges the plain
                // RequestOptions preset into it.
                GlideUtils.getAppRequestManager(context).load(url).apply(loadOptions).into(view);
            }
        } else {
            Log.i(tag, "Picture loading failed,context is null");
        }
    }

    /**
     * Each preset builds a new option set on every call and passes the same resource to both error and
     * placeholder.
     */
    public com.bumptech.glide.request.RequestOptions locationOptions() {
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded resource on disk.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.mipmap.img_home_location_icon)
                .placeholder(R.mipmap.img_home_location_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public com.bumptech.glide.request.RequestOptions flagOptions() {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.mipmap.img_log_btn_flag)
                .placeholder(R.mipmap.img_log_btn_flag)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public com.bumptech.glide.request.RequestOptions listOptions() {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.mipmap.img_list_default)
                .placeholder(R.mipmap.img_list_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public com.bumptech.glide.request.RequestOptions defaultOptions() {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.mipmap.img_default)
                .placeholder(R.mipmap.img_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public com.bumptech.glide.request.RequestOptions defaultDrawableOptions() {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.drawable.img_default)
                .placeholder(R.drawable.img_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public com.bumptech.glide.request.RequestOptions plainOptions() {
        // Sets only the disk cache strategy, with no placeholder or error image.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }

    public com.bumptech.glide.request.RequestOptions profileHeadOptions() {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.mipmap.img_profile_head_default)
                .placeholder(R.mipmap.img_profile_head_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }
}
