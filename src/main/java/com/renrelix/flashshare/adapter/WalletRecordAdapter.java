/*
 * Binds WalletRecordBean rows. The type picks a label from the transaction array, the status picks
 * a label and colour from transaction_status, and income sets the sign and colour of the amount.
 * An index outside either array falls back to the tv_other string.
 */
package com.renrelix.flashshare.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseItemAdapter;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.WalletRecordBean;
import com.renrelix.flashshare.utils.AppUtils;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class WalletRecordAdapter extends BaseItemAdapter{

    /**
     * Loaded once per adapter from resources and indexed by type - 1.
     */
    private String[] transactionTypes;
    /**
     * Indexed directly by status, starting at 0.
     */
    private String[] statusNames;

    public WalletRecordAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        transactionTypes = context.getResources().getStringArray(R.array.transaction);
        statusNames = context.getResources().getStringArray(R.array.transaction_status);
    }

    @Override
    protected void convert(ViewHolder holder, Object entity, int position) {
        WalletRecordBean recordBean = (WalletRecordBean) entity;
        TextView tvRemarks = holder.getView(R.id.tv_remarks);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvStatus = holder.getView(R.id.tv_status);
        FontManager.getInstance().applyRegular(tvRemarks, tvTime, tvStatus);
        FontManager.getInstance().applyMedium(tvPrice);
        // 类型从1开始，对应数组下标 type - 1
        int type = recordBean.getType();
        int status = recordBean.getStatus();
        String remarks;
        String statusName;
        // Example: type 1 maps to transactionTypes[0]; type 0, a negative type, or a type above
        // the array length shows tv_other.
        if(type - 1 >= 0 && type - 1 < transactionTypes.length){
            remarks = transactionTypes[type - 1];
        }else{
            remarks = context.getString(R.string.tv_other);
        }
        // Unlike type, status counts from zero: status 2 picks statusNames[2], and a negative
        // status gets tv_other.
        if(status >= 0 && status < statusNames.length){
            statusName = statusNames[status];
        }else{
            statusName = context.getString(R.string.tv_other);
        }
        tvRemarks.setText(remarks);
        tvStatus.setText(statusName);
        // Status 3 hides the label even though it was just set. Statuses 1 and 2 use the ff9119
        // colour, and any other status uses the 80 colour. Both branches set visibility because
        // RecyclerView reuses row views.
        if(status == 3){
            tvStatus.setVisibility(View.GONE);
        }else{
            if(status == 1 || status == 2){
                tvStatus.setTextColor(context.getResources().getColor(R.color.color_ff9119));
            }else{
                tvStatus.setTextColor(context.getResources().getColor(R.color.color_80));
            }
            tvStatus.setVisibility(View.VISIBLE);
        }
        tvTime.setText(AppUtils.formatEncodedTimestamp(recordBean.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
        // Only the string "0" is shown as outgoing, with a minus sign in the 333 colour; any other
        // string is shown as income, with a plus sign in ff9119.
        if(recordBean.getIncome().equals("0")){
            tvPrice.setTextColor(context.getResources().getColor(R.color.color_333));
            tvPrice.setText("-$" + AppUtils.formatAmount(recordBean.getAmount()));
        }else{
            tvPrice.setTextColor(context.getResources().getColor(R.color.color_ff9119));
            tvPrice.setText("+$" + AppUtils.formatAmount(recordBean.getAmount()));
        }
    }
}
