/*
 * Header delegate for the phone share list that matches exactly the beans PhoneShareItem rejects.
 * The header text depends on isNoVip. The extra view is shown only for a bean that is not noVip
 * but is noFlash.
 */
package com.renrelix.flashshare.item;

import android.view.View;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.PhoneDataBean;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PhoneShareTitleItem implements ItemViewDelegate<PhoneDataBean> {

    @Override
    public boolean isForViewType(PhoneDataBean bean, int position) {
        if (bean.isPhone()) {
            return false;
        }
        return true;
    }

    @Override
    public void convert(ViewHolder holder, PhoneDataBean bean, int position) {
        View view = holder.getView(R.id.view);
        TextView tvTitle = holder.getView(R.id.tv_title);
        FontManager.getInstance().applyRegular(tvTitle);

        // Every branch sets the view's visibility explicitly, so a recycled header does not keep
        // the state of an earlier bean.
        if (bean.isNoVip()) {
            view.setVisibility(View.GONE);
            tvTitle.setText(MyApplication.getAppContext().getString(R.string.hint_share_phone1));
        } else {
            tvTitle.setText(MyApplication.getAppContext().getString(R.string.hint_share_phone2));
            if (bean.isNoFlash()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_share_phone_title;
    }
}
