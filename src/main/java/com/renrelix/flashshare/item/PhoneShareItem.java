/*
 * Row delegate for a contact in the phone share list. It shows the name and number and passes the
 * number to the listener when the invite label is tapped. It takes beans whose isPhone() is true,
 * and PhoneShareTitleItem takes the rest.
 */
package com.renrelix.flashshare.item;

import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.PhoneDataBean;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PhoneShareItem implements ItemViewDelegate<PhoneDataBean> {

    /**
     * May be null, in which case invite taps are ignored.
     */
    private OnPhoneSelectListener listener;

    public PhoneShareItem(OnPhoneSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(PhoneDataBean bean, int position) {
        if (bean.isPhone()) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, PhoneDataBean bean, int position) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvNum = holder.getView(R.id.tv_num);
        TextView tvInvite = holder.getView(R.id.tv_invite);

        FontManager.getInstance().applyRegular(tvName, tvNum);
        FontManager.getInstance().applyBold(tvInvite);

        tvName.setText(bean.getName());
        tvNum.setText(bean.getTel());

        // The click handler captures this bean, and each bind of a recycled row installs a new
        // one, so a tap reports the number of the row's current bean.
        tvInvite.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhoneSelected(bean.getTel());
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_share_phone;
    }

    public interface OnPhoneSelectListener {
        void onPhoneSelected(String num);
    }
}
