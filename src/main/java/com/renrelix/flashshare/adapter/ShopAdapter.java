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
import com.renrelix.flashshare.utils.RoundedCornersTransformation;
import com.renrelix.flashshare.utils.glide.ImageLoader;

import e.d.a.a.b.c_2;

import java.util.List;

/**
 * Binds ShopBean rows. Every entity must be a ShopBean.
 */
public class ShopAdapter extends BaseItemAdapter{

    public ShopAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(c_2 holder, Object entity, int position) {
        ShopBean shopBean = (ShopBean) entity;
        // The request options round all corners of the cover image.
        ImageLoader.getInstance().load(context, shopBean.getCover(), (ImageView) holder.a(R.id.iv_shop_pic), 4,
                RequestOptions.bitmapTransform(new RoundedCornersTransformation(12, 0, RoundedCornersTransformation.CornerType.ALL)));
        TextView tvTitle = holder.a(R.id.tv_shop_name);
        TextView tvRentNumber = holder.a(R.id.tv_rent_number);
        TextView tvReturnNumber = holder.a(R.id.tv_return_number);
        TextView tvDistance = holder.a(R.id.tv_distance);
        TextView tvShopIntroduce = holder.a(R.id.tv_shop_introduce);
        TextView tvRent = holder.a(R.id.tv_rent);
        TextView tvReturn = holder.a(R.id.tv_return);
        // The shop name and both counters use the Aldrich face. The remaining fields use the
        // regular face.
        FontManager.getInstance().applyAldrich(tvTitle, tvRentNumber, tvReturnNumber);
        FontManager.getInstance().applyRegular(tvDistance, tvShopIntroduce, tvRent, tvReturn);

        // tvRent and tvReturn only get a font here; their text comes from the layout.
        tvTitle.setText(shopBean.getTitle());
        tvRentNumber.setText(shopBean.getRentNum());
        tvReturnNumber.setText(shopBean.getReturnNum());
        tvShopIntroduce.setText(shopBean.getAddress());
        tvDistance.setText(MapUtils.formatDistance(shopBean.getDistance()));
    }
}
