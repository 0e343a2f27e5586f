/*
 * Binds one ActivatedBean to each list row. A row shows an avatar image, the nickname, a formatted
 * creation time and a remaining-days label. The label's text and colour depend on the bean's
 * expireDay string, which is compared as a BigDecimal, so values such as "2.5" or "03" are
 * compared by number rather than as text.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.ActivatedBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.glide.AppRequestOptions;
import com.renrelix.flashshare.utils.glide.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ActivatedAdapter extends BaseItemAdapter {

    public ActivatedAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        // The base adapter passes items as Object, so every item in this list must be an
        // ActivatedBean or the cast throws ClassCastException.
        ActivatedBean activatedBean = (ActivatedBean) o;
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_header);
        TextView tvDays = (TextView) holder.getView(R.id.tv_num);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        FontManager.getInstance().applyRegular(tvName,tvTime);
        FontManager.getInstance().applyMedium(tvDays);
        ImageLoader.getInstance().load(context, activatedBean.getThumb(), ivIcon, 7, AppRequestOptions.getSharedOptions());
        tvName.setText(activatedBean.getNickname());
        tvTime.setText(AppUtils.formatEncodedTimestamp(activatedBean.getCreatedAt(),"yyyy-MM-dd HH:mm:ss"));
        // expireDay must be a numeric string: new BigDecimal throws NullPointerException on null
        // and NumberFormatException on text such as "abc".
        String time = activatedBean.getExpireDay();
        SpannableString spannableString = new SpannableString(String.format(context.getString(R.string.tv_days), time));
        // There are three colour bands. Above 3 ("4"), the whole label uses color_333. Above 0 up
        // to 3 ("2.5", "3"), only the first character is tinted color_ff9119. At 0 or below ("0",
        // "-1"), the text is replaced by tv_failure in color_999.
        if(new BigDecimal(time).compareTo(new BigDecimal("3")) <= 0) {
            if(new BigDecimal(time).compareTo(BigDecimal.ZERO) <= 0) {
                spannableString = new SpannableString(context.getString(R.string.tv_failure));
                spannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_999)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                // The span runs from index 0 to 1, so it covers only the first character of the
                // formatted tv_days string, whatever that string begins with.
                spannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else{
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_333)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Every branch ends with a span set, so the label is restyled on each bind and a recycled
        // row never keeps a previous row's colour.
        tvDays.setText(spannableString);
    }

}
