/*
 * Shows a list of strings as numbered rows, pairing each entry with its 1-based index.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class StringListAdapter extends BaseItemAdapter{

    public StringListAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Object entity, int position) {
        String str = (String) entity;
        TextView tvNum = holder.getView(R.id.tv_num);
        TextView tvContent = holder.getView(R.id.tv_content);
        FontManager.getInstance().applyRegular(tvNum, tvContent);
        // Evaluation runs left to right, so position + 1 is integer addition before the string
        // join: position 0 shows "1." and position 9 shows "10.".
        tvNum.setText(position + 1 + ".");
        tvContent.setText(str);
    }
}
