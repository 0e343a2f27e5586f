/*
 * Binds FeedbackBean options as selectable chips. Text colour, background and the check icon
 * follow the bean's choose flag, and the label is picked from the title by the current language
 * code.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.mvp.model.FeedbackBean;

import java.util.List;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class FeedbackAdapter extends BaseItemAdapter {

    public FeedbackAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        FeedbackBean feedbackBean = (FeedbackBean) o;
        TextView tvData = (TextView) holder.getView(R.id.tv_data);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_choose);
        // Both states set colour, background and icon visibility, so a recycled chip never keeps
        // another option's selected look.
        if(feedbackBean.isChoose()){
            tvData.setTextColor(context.getResources().getColor(R.color.color_app));
            tvData.setBackgroundResource(R.drawable.shape_radius_ebfbf8_6px);
            ivIcon.setVisibility(View.VISIBLE);
        }else{
            tvData.setTextColor(context.getResources().getColor(R.color.color_333));
            tvData.setBackgroundResource(R.drawable.shape_radius_stroke_e6_6px);
            ivIcon.setVisibility(View.GONE);
        }
        // LocaleManager.languageCode must be non-null. Only zh, en and es set text; for any other
        // code setText is not called and the view keeps whatever text it already had.
        if(LocaleManager.languageCode.equals("zh")){
            tvData.setText(feedbackBean.getTitle().getZh());
        }else if(LocaleManager.languageCode.equals("en")){
            tvData.setText(feedbackBean.getTitle().getEn());
        }else if(LocaleManager.languageCode.equals("es")){
            tvData.setText(feedbackBean.getTitle().getEs());
        }
        FontManager.getInstance().applyRegular(tvData);
    }
}
