/*
 * Binds LanguageBean rows that show the language name and a check icon; the icon's selected or
 * unselected image follows the bean's choose flag.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.LanguageBean;

import java.util.List;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class LanguageAdapter extends BaseItemAdapter {


    public LanguageAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        LanguageBean languageBean = (LanguageBean) o;
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        FontManager.getInstance().applyRegular(tvName);
        tvName.setText(languageBean.getName());
        ImageView ivChoose = (ImageView) holder.getView(R.id.iv_choose);
        // Both branches set an image, so a recycled row never shows a stale check state.
        if(languageBean.isChoose()){
            ivChoose.setImageResource(R.mipmap.img_icon_check_select);
        }else{
            ivChoose.setImageResource(R.mipmap.img_icon_check_unselected);
        }
    }
}
