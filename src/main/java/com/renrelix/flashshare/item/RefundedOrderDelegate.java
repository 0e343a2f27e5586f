/*
 * Renders rows of the my-orders list for orders with fault "2", status 2 and payment status "4",
 * shown as refunded. The adapter picks this delegate through isForViewType, then convert fills
 * item_my_order. Unlike the completed row, the status text and icon here are fixed whatever the
 * payment method. Price, duration, delete reporting and order-number copying work the same way as
 * for completed orders.
 */
package com.renrelix.flashshare.item;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.listener.CountListener;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.TimeUtils;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class RefundedOrderDelegate implements ItemViewDelegate<OrderBean> {

    /**
     * Null is allowed; delete taps are then ignored.
     */
    private CountListener listener;

    public RefundedOrderDelegate(CountListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isForViewType(OrderBean items, int positon) {

        // Differs from CompletedOrderDelegate only in requiring payment status "4"; the fault and
        // payment status must be non-null for equals.
        return items.getFault().equals("2") && items.getStatus() == 2 && items.getPaymentStatus().equals("4");
    }

    @Override
    public void convert(ViewHolder holder, OrderBean items, int position) {
        ImageView iv_status = (ImageView) holder.getView(R.id.iv_status);
        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        TextView tv_order_number = (TextView) holder.getView(R.id.tv_order_number);
        TextView tv_order_number_data = (TextView) holder.getView(R.id.tv_order_number_data);
        TextView tv_rental_location = (TextView) holder.getView(R.id.tv_rental_location);
        TextView tv_rental_location_data = (TextView) holder.getView(R.id.tv_rental_location_data);
        TextView tv_rental_time = (TextView) holder.getView(R.id.tv_rental_time);
        TextView tv_rental_time_data = (TextView) holder.getView(R.id.tv_rental_time_data);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        ImageView iv_right = (ImageView) holder.getView(R.id.iv_right);
        FontManager.getInstance().applyRegular(tv_price, tv_order_number, tv_order_number_data, tv_rental_location, tv_rental_location_data, tv_rental_time, tv_rental_time_data, tv_time);
        FontManager.getInstance().applyMedium(tv_status);
        // The completed icon is paired with the refunded text for every order this delegate
        // renders.
        iv_status.setImageResource(R.mipmap.img_order_icon_completed);
        iv_right.setImageResource(R.mipmap.img_order_icon_delete);
        tv_status.setText(MyApplication.getAppContext().getString(R.string.tv_refunded));

        iv_right.setOnClickListener(view -> {
            if (listener!=null){
                // The index passed to the listener is the bound position minus one, fixed when the
                // row was bound: position 5 reports 4.
                listener.onDeleteOrder(position-1);
            }
        });

        // Duration from rental to return, with both GMT strings converted and parsed to
        // milliseconds first.
        tv_time.setText(TimeUtils.formatDuration(TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(items.getRentAt())), TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(items.getReturnAt()))));
        // Payment method "3" shows the free label, "2" always $0.00, and any other method the
        // formatted paymentAmount behind a small HTML dollar sign.
        if (items.getPaymentMethod().equals("3")) {
            tv_price.setText(MyApplication.getAppContext().getString(R.string.tv_free));
        } else if (items.getPaymentMethod().equals("2")) {
            tv_price.setText("$0.00");
        } else {
            tv_price.setText(Html.fromHtml("<small>$ </small>" + AppUtils.formatAmount(items.getPaymentAmount())));
        }
        tv_order_number_data.setText(items.getOrder());
        tv_rental_time_data.setText(TimeUtils.convertGmtString(items.getRentAt()));
        tv_rental_location_data.setText(items.getRentAddress());
        // Copies the order number when tapped.
        tv_order_number_data.setOnClickListener(view -> {
            AppUtils.copyToClipboard(items.getOrder());
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_my_order;
    }
}
