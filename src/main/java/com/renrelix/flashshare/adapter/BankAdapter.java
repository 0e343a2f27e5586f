/*
 * Binds a BankBean row: the name in a semi-bold font, and only the last four digits of the number
 * beside three star views that share the Aldrich font.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.BankBean;

import java.util.List;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public class BankAdapter extends BaseItemAdapter {

    public BankAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object o, final int position) {
        BankBean bankBean = (BankBean) o;
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvNum = (TextView) holder.getView(R.id.tv_num);
        // The three star views are restyled on every bind so their font matches the digits beside
        // them.
        FontManager.getInstance().applyAldrich(tvNum,
                (TextView) holder.getView(R.id.tv_star1),(TextView) holder.getView(R.id.tv_star2),(TextView) holder.getView(R.id.tv_star3)
        );
        FontManager.getInstance().applySemiBold(tvName);
        tvName.setText(bankBean.getName());
        String number = bankBean.getNumber();
        // Keeps the last four characters, e.g. "1234567890123456" shows "3456". The number must be
        // non-null and at least four characters long, or substring throws.
        tvNum.setText(number.substring(number.length()-4));
    }


}
