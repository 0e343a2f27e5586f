/*
 * Binds each BankBean as a card row with a masked number and a check mark that follows the choose
 * flag. The mode fixed at construction decides the rest: either the name on a shadowed background,
 * or a brand logo chosen from the card number.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.BankBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.CardBrandUtils;

import java.util.List;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class BankCardAdapter extends BaseItemAdapter {

    /**
     * Set once in the constructor. 0 shows the name text and 1 shows the brand logo; any other
     * value sets neither view, so both stay as the layout defines them.
     */
    private int mode;

    public BankCardAdapter(Context context, int layoutId, List datas,int mode) {
        super(context, layoutId, datas);
        this.mode = mode;
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        BankBean bankBean = (BankBean) o;
        TextView tvCardNum = (TextView) holder.getView(R.id.tv_card_num);
        LinearLayout layoutRoot = (LinearLayout) holder.getView(R.id.layout_root);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_type);
        TextView tvCArd = (TextView) holder.getView(R.id.tv_name);
        ImageView ivChoose = (ImageView) holder.getView(R.id.iv_choose);
        FontManager.getInstance().applyAldrich(tvCardNum);
        // Both branches set visibility, so a recycled row never keeps another card's check mark.
        if(bankBean.isChoose()){
            ivChoose.setVisibility(View.VISIBLE);
        }else{
            ivChoose.setVisibility(View.GONE);
        }
        tvCardNum.setText(AppUtils.maskBankCard(bankBean.getNumber()));
        // Mode 0 hides the logo and sets the shadow background itself. Mode 1 passes the root view
        // to CardBrandUtils along with the icon, and this method sets no background of its own.
        if(mode == 0) {
            tvCArd.setVisibility(View.VISIBLE);
            ivIcon.setVisibility(View.GONE);
            FontManager.getInstance().applyRegular(tvCArd);
            layoutRoot.setBackgroundResource(R.drawable.shape_shadow_bank_bg);
            tvCArd.setText(bankBean.getName());
        }else if(mode == 1){
            tvCArd.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            CardBrandUtils.applyCardBrandLogo(bankBean.getNumber(),layoutRoot,ivIcon);
        }
    }


}
