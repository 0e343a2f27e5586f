/*
 * Binds a BankBean as a detailed card: the last four digits, the bean's name, the expiry as
 * month/year and a brand logo that CardBrandUtils picks from the number.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.utils.CardBrandUtils;

import java.util.List;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class BankCardDetailAdapter extends BaseItemAdapter {

    public BankCardDetailAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, int position) {
        BankBean bankBean = (BankBean) o;
        LinearLayout layoutRoot = (LinearLayout) holder.getView(R.id.layout_root);
        ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
        TextView tvNum = (TextView) holder.getView(R.id.tv_num);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvNameData = (TextView) holder.getView(R.id.tv_name_data);
        TextView tvTimeData = (TextView) holder.getView(R.id.tv_time_data);
        // The digits, the name value, the expiry value and the three star views share the Aldrich
        // font. The two captions, tv_time and tv_name, get the medium font instead.
        FontManager.getInstance().applyAldrich(tvNum,tvNameData,tvTimeData,(TextView) holder.getView(R.id.tv_star1),
                (TextView) holder.getView(R.id.tv_star2),
                (TextView) holder.getView(R.id.tv_star3));
        FontManager.getInstance().applyMedium(tvTime,tvName);
        String number = bankBean.getNumber();
        // Same last-four rule as the list row: "1234567890123456" shows "3456", and a number
        // shorter than four characters makes substring throw.
        tvNum.setText(number.substring(number.length()-4));
        tvNameData.setText(bankBean.getName());
        // Plain string concatenation, so the values appear exactly as the bean holds them; month
        // "07" and year "28" give "07/28".
        tvTimeData.setText(bankBean.getExpMonth()+"/"+bankBean.getExpYear());
        // Gets the full unmasked number, not the four digits shown above, and also receives the
        // root layout along with the image view.
        CardBrandUtils.applyCardBrandLogo(bankBean.getNumber(),layoutRoot,ivPic);

    }

}
