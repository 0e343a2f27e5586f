/*
 * Delegate for orders with fault "2" and status 1, shown as renting. It shows the order details
 * and a running Chronometer whose base is the rent time, and on each tick it recomputes the
 * displayed price from the elapsed time.
 */
package com.renrelix.flashshare.item;

import android.text.Html;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.PriceFormatter;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.TimeUtils;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.math.BigDecimal;

public class RentingOrderItem implements ItemViewDelegate<OrderBean> {

    @Override
    public boolean isForViewType(OrderBean bean, int position) {
        if (bean.getFault().equals("2") && bean.getStatus() == 1) {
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
        Chronometer cTime = holder.getView(R.id.chronometer_time);
        ImageView ivRight = holder.getView(R.id.iv_right);

        FontManager.getInstance().applyRegular(tvPrice, tvOrderNumber, tvOrderNumberData, tvLocation, tvLocationData, tvRentalTime,
                tvRentalTimeData, cTime);

        FontManager.getInstance().applyMedium(tvStatus);

        ivStatus.setImageResource(R.mipmap.img_order_icon_renting);
        ivRight.setImageResource(R.mipmap.img_mine_next);

        tvStatus.setText(MyApplication.getAppContext().getString(R.string.tv_renting));

        // The rent time goes through convertGmtString and then parseTimeMillis to give the
        // Chronometer its base.
        long beginTime = TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(bean.getRentAt()));
        // A Chronometer holds one tick listener, so setting it here replaces the one left by an
        // earlier bind of a recycled row.
        cTime.setOnChronometerTickListener(chronometer -> {
            // The text from formatDuration replaces the Chronometer's own text and is then split
            // on ":" so that its first and second fields can drive the price.
            cTime.setText(TimeUtils.formatDuration(chronometer.getBase(), 0L));
           // Payment method "3" always shows the free label instead of a computed price.
           if(bean.getPaymentMethod().equals("3")){
               tvPrice.setText(MyApplication.getAppContext().getString(R.string.tv_free));
           }else{
               // Charging starts once the first field is above 0 or the second is 5 or more; below
               // that the price is $0.00. The charge is (first field + 1) times price, divided by
               // 100. For example, price 250 with a first field of 1 gives (1 + 1) × 250 / 100 =
               // 5.0, formatted by PriceFormatter and then capped at the formatted amountMax by a
               // BigDecimal comparison.
               if (Integer.parseInt(cTime.getText().toString().split(":")[0]) > 0 || Integer.parseInt(cTime.getText().toString().split(":")[1]) >= 5) {
                   String rmb = PriceFormatter.getInstance().format(((Integer.parseInt(cTime.getText().toString().split(":")[0]) + 1 )* Double.parseDouble(bean.getPrice() + "")) / 100d);
                   BigDecimal b1 = new BigDecimal(rmb);
                   BigDecimal b2 = new BigDecimal(AppUtils.formatAmount(bean.getAmountMax()));
                   tvPrice.setText("$" + (b1.compareTo(b2) > 0 ? AppUtils.formatAmount(bean.getAmountMax()) : rmb));
               } else {
                   tvPrice.setText("$0.00");
               }
           }
        });

        // The base is set after the listener is attached, and start begins the ticks.
        cTime.setBase(beginTime);
        cTime.start();

        // This base price stays on screen until a tick replaces it with the computed one.
        tvPrice.setText(Html.fromHtml("<small>$ </small>" + (AppUtils.formatAmount(bean.getPrice()))));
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
        return R.layout.item_my_order_rent;
    }
}
