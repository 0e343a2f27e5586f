/*
 * Delegate for orders with fault "2", status 2 and paymentStatus "2" or "3", shown as unpaid. It
 * shows the rental duration between the rent and return times and a price chosen by payment
 * method.
 */
package com.renrelix.flashshare.item;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.TimeUtils;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class UnpaidOrderItem implements ItemViewDelegate<OrderBean> {

    @Override
    public boolean isForViewType(OrderBean bean, int position) {
        if (bean.getFault().equals("2") && bean.getStatus() == 2 && (bean.getPaymentStatus().equals("2") || bean.getPaymentStatus().equals("3"))) {
            return true;
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, OrderBean bean, int position) {

        ImageView ivStatus = holder.getView(R.id.iv_status);
        TextView tvStatus = holder.getView(R.id.tv_status);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvOrderNumber = holder.getView(R.id.tv_order_number);
        TextView tvOrderNumberData = holder.getView(R.id.tv_order_number_data);
        TextView tvLocation = holder.getView(R.id.tv_rental_location);
        TextView tvLocationData = holder.getView(R.id.tv_rental_location_data);
        TextView tvRentalTime = holder.getView(R.id.tv_rental_time);
        TextView tvRentalTimeData = holder.getView(R.id.tv_rental_time_data);
        TextView tvTime = holder.getView(R.id.tv_time);
        ImageView ivRight = holder.getView(R.id.iv_right);

        FontManager.getInstance().applyRegular(tvPrice, tvOrderNumber, tvOrderNumberData, tvLocation, tvLocationData, tvRentalTime,
                tvRentalTimeData, tvTime);

        FontManager.getInstance().applyMedium(tvStatus);

        ivStatus.setImageResource(R.mipmap.img_order_icon_unpaid);
        ivRight.setImageResource(R.mipmap.img_mine_next);

        tvStatus.setText(MyApplication.getAppContext().getString(R.string.tv_unpaid));

        // The duration is fixed, from the parsed rent time to the parsed return time, unlike
        // RentingOrderItem's running Chronometer; getReturnAt must give a time that can be parsed.
        tvTime.setText(TimeUtils.formatDuration(TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(bean.getRentAt())),
                TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(bean.getReturnAt()))));

        // Payment method "3" shows the free label, "2" shows $0.00, and any other value shows the
        // stored amount after a small dollar sign. getPaymentMethod must not be null.
        if(bean.getPaymentMethod().equals("3")){
            tvPrice.setText(MyApplication.getAppContext().getString(R.string.tv_free));
        }else if(bean.getPaymentMethod().equals("2")){
            tvPrice.setText("$0.00");
        }else{
            tvPrice.setText(Html.fromHtml("<small>$ </small>" + AppUtils.formatAmount(bean.getAmount())));
        }
        tvOrderNumberData.setText(bean.getOrder());
        tvRentalTimeData.setText(TimeUtils.convertGmtString(bean.getRentAt()));
        tvLocationData.setText(bean.getRentAddress());

        // Tapping the order number copies it to the clipboard.
        tvOrderNumberData.setOnClickListener(v -> {
            AppUtils.copyToClipboard(bean.getOrder());
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_order;
    }
}
