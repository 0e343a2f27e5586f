/*
 * Holds one page of the ConvenientBanner carousel. The image view is looked up once, then each
 * page's URL string is loaded into it.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.utils.glide.ImageLoader;

public class BannerViewHolder extends Holder<String> {
    private ImageView imageView;
    private Context context;

    /**
     * The context is stored only for the image loads made in updateUI.
     */
    public BannerViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View view) {
        imageView = (ImageView) view.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(String data) {
        //数据绑定
        ImageLoader.getInstance().load(context,data,imageView, 6,null);
    }
}
