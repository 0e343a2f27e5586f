/*
 * Binds one ValidInvitationBean per row: avatar, nickname, formatted creation time, and the reward
 * amount prefixed with a plus and a dollar sign.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.ValidInvitationBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.glide.AppRequestOptions;
import com.renrelix.flashshare.utils.glide.ImageLoader;

import java.util.List;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class InvitationAdapter extends BaseItemAdapter {

    public InvitationAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        // Items must be ValidInvitationBean instances, or the cast throws ClassCastException.
        ValidInvitationBean validInvitationBean = (ValidInvitationBean) o;
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_header);
        TextView tvDays = (TextView) holder.getView(R.id.tv_num);
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        FontManager.getInstance().applyRegular(tvName,tvTime);
        FontManager.getInstance().applyMedium(tvDays);
        // Same image call as the activated list: 7 with the shared request options.
        ImageLoader.getInstance().load(context, validInvitationBean.getThumb(), ivIcon, 7, AppRequestOptions.getSharedOptions());
        tvName.setText(validInvitationBean.getNickname());
        tvTime.setText(AppUtils.formatEncodedTimestamp(validInvitationBean.getCreatedAt(),"yyyy-MM-dd HH:mm:ss"));
        // The amount goes through AppUtils.formatAmount before the fixed prefix is added, so an
        // amount formatted as "12.50" displays "+$12.50".
        tvDays.setText("+$"+ AppUtils.formatAmount(validInvitationBean.getAmount()));
    }

}
