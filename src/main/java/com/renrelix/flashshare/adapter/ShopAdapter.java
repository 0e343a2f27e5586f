/*
 * Binds one ShopBean per row of a shop list. It loads the cover image with rounded corners,
 * applies fonts, and fills in the name, the rent and return counts, the address and a formatted
 * distance.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.MapUtils;
import com.renrelix.flashshare.mvp.model.ShopBean;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.renrelix.flashshare.utils.glide.ImageLoader;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopAdapter extends BaseItemAdapter{

    public ShopAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object entity, int position) {
        ShopBean shopBean = (ShopBean) entity;
        // RoundedCornersTransformation(12, 0, ALL) rounds all four corners with radius 12 and no
        // margin; ImageLoader receives it as the request options.
        ImageLoader.getInstance().load(context, shopBean.getCover(), (ImageView) holder.getView(R.id.iv_shop_pic), 4,
                RequestOptions.bitmapTransform(new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.ALL)));
        TextView tvTitle = holder.getView(R.id.tv_shop_name);
        TextView tvRentNumber = holder.getView(R.id.tv_rent_number);
        TextView tvReturnNumber = holder.getView(R.id.tv_return_number);
        TextView tvDistance = holder.getView(R.id.tv_distance);
        TextView tvShopIntroduce = holder.getView(R.id.tv_shop_introduce);
        // tvRent and tvReturn get a font from this method but no text.
        TextView tvRent = holder.getView(R.id.tv_rent);
        TextView tvReturn = holder.getView(R.id.tv_return);
        // Aldrich goes on the name and the two counts; the regular font goes on the other four
        // views.
        FontManager.getInstance().applyAldrich(tvTitle, tvRentNumber, tvReturnNumber);
        FontManager.getInstance().applyRegular(tvDistance, tvShopIntroduce, tvRent, tvReturn);

        tvTitle.setText(shopBean.getTitle());
        tvRentNumber.setText(shopBean.getRentNum());
        tvReturnNumber.setText(shopBean.getReturnNum());
        // The introduction line shows the shop's address.
        tvShopIntroduce.setText(shopBean.getAddress());
        tvDistance.setText(MapUtils.formatDistance(shopBean.getDistance()));
    }
}
