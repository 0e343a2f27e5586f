package com.renrelix.flashshare.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.h_2;
import com.renrelix.flashshare.R;

public class ImageLoader {
    private String tag = "ImageLoader";
    /**
     * volatile is required for the double-checked locking in getInstance; without it another
     * thread could see a partly built instance.
     */
    private volatile static ImageLoader instance;//设置成单例

    private ImageLoader() {
    }

    /**
     * The lock is taken only while instance is still null.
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
    public void load(Context context, String url, ImageView view, int placeholder, com.bumptech.glide.request.e_2 options) {
        // Skips the load when context is null or is an Activity that is finishing.
        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            com.bumptech.glide.request.e_2 loadOptions = null;
            // Placeholder codes 1 to 7 select a preset. Any other value leaves loadOptions null,
            // and it is passed on as such.
            switch (placeholder) {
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
            // Caller options are applied after the preset.
            if (options != null) {
                GlideUtils.getAppRequestManager(context).a(url).a(loadOptions).a(options).a(view);
            } else {
                GlideUtils.getAppRequestManager(context).a(url).a(loadOptions).a(view);
            }
        } else {
            Log.i(tag, "Picture loading failed,context is null");
        }
    }

    /**
     * Each preset builds a new option set on every call and passes the same resource to both b and
     * a.
     */
    public com.bumptech.glide.request.e_2 locationOptions() {
        com.bumptech.glide.request.e_2 options = new com.bumptech.glide.request.e_2().b(R.mipmap.img_home_location_icon)
                .a(R.mipmap.img_home_location_icon)
                .a(h_2.a);
        return options;
    }

    public com.bumptech.glide.request.e_2 flagOptions() {
        com.bumptech.glide.request.e_2 options = new com.bumptech.glide.request.e_2().b(R.mipmap.img_log_btn_flag)
                .a(R.mipmap.img_log_btn_flag)
                .a(h_2.a);
        return options;
    }

    public com.bumptech.glide.request.e_2 listOptions() {
        com.bumptech.glide.request.e_2 options = new com.bumptech.glide.request.e_2().b(R.mipmap.img_list_default)
                .a(R.mipmap.img_list_default)
                .a(h_2.a);
        return options;
    }

    public com.bumptech.glide.request.e_2 defaultOptions() {
        com.bumptech.glide.request.e_2 options = new com.bumptech.glide.request.e_2().b(R.mipmap.img_default)
                .a(R.mipmap.img_default)
                .a(h_2.a);
        return options;
    }

    public com.bumptech.glide.request.e_2 defaultDrawableOptions() {
        com.bumptech.glide.request.e_2 options = new com.bumptech.glide.request.e_2().b(R.drawable.img_default)
                .a(R.drawable.img_default)
                .a(h_2.a);
        return options;
    }

    /**
     * The only preset that sets no image resource.
     */
    public com.bumptech.glide.request.e_2 plainOptions() {
        com.bumptech.glide.request.e_2 options = new com.bumptech.glide.request.e_2()
                .a(h_2.a);
        return options;
    }

    public com.bumptech.glide.request.e_2 profileHeadOptions() {
        com.bumptech.glide.request.e_2 options = new com.bumptech.glide.request.e_2().b(R.mipmap.img_profile_head_default)
                .a(R.mipmap.img_profile_head_default)
                .a(h_2.a);
        return options;
    }
}
