/*
 * Renders rows for orders whose fault is "1" into item_my_order_rent, with a Chronometer showing
 * rental time. Status 1 gets a live timer whose tick listener recomputes the shown price on each
 * tick from the chronometer's text, the hourly price and the maximum amount. Any other status
 * shows a fixed duration and the order amount. Order number, rental time and address are filled
 * the same way in both cases, and tapping the order number copies it.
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

public class RentingOrderDelegate implements ItemViewDelegate<OrderBean> {
    @Override
    public boolean isForViewType(OrderBean items, int positon) {

        // Fault "1" alone decides, whatever the status or payment fields are; getFault must be
        // non-null.
        if (items.getFault().equals("1")) {
            return true;
        }
        return false;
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
        Chronometer chronometer = (Chronometer) holder.getView(R.id.chronometer_time);
        ImageView iv_right = (ImageView) holder.getView(R.id.iv_right);
        FontManager.getInstance().applyRegular(tv_price, tv_order_number, tv_order_number_data, tv_rental_location, tv_rental_location_data, tv_rental_time, tv_rental_time_data, chronometer);
        FontManager.getInstance().applyMedium(tv_status);

        iv_status.setImageResource(R.mipmap.img_order_icon_processing);
        iv_right.setImageResource(R.mipmap.img_mine_next);
        tv_status.setText(MyApplication.getAppContext().getString(R.string.tv_processing));

        long rentTime = TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(items.getRentAt()));
        long returnTime = TimeUtils.parseTimeMillis(TimeUtils.convertGmtString(items.getReturnAt()));

        // A recycled holder may carry a chronometer still ticking from an earlier order, so it is
        // reset to this order's rental time and stopped before the status decides whether it runs.
        chronometer.setBase(rentTime);
        chronometer.stop();

        if (items.getStatus() == 1) {
            chronometer.setOnChronometerTickListener(chronometer1 -> {
                // Replaces the chronometer's text on each tick; the price logic below parses this
                // text, so it must have at least two colon-separated integer fields.
                chronometer.setText(TimeUtils.formatDuration(chronometer1.getBase(), 0));
                if (items.getPaymentMethod().equals("3")) {
                    tv_price.setText(MyApplication.getAppContext().getString(R.string.tv_free));
                } else {
                    // A first field of zero or less with a second field under 5, such as
                    // "00:04:59", shows $0.00.
                    if (Integer.parseInt(chronometer.getText().toString().split(":")[0]) <= 0 && Integer.parseInt(chronometer.getText().toString().split(":")[1]) < 5) {
                        tv_price.setText("$0.00");
                    }else {
                        // Otherwise the first field plus one is multiplied by price/100:
                        // "02:30:00" with price 300 gives 3 * 300 / 100 = 9.0 before formatting.
                        // The result is then capped by a BigDecimal comparison against the
                        // formatted amountMax.
                        String amount=PriceFormatter.getInstance().format((Integer.parseInt(chronometer.getText().toString().split(":")[0])+1)*Double.parseDouble(""+items.getPrice())/100);
                        BigDecimal bigAmount=new BigDecimal(amount);
                        BigDecimal bigMax=new BigDecimal(AppUtils.formatAmount(items.getAmountMax()));
                        if (bigAmount.compareTo(bigMax)>0){
                            amount=AppUtils.formatAmount(items.getAmountMax());
                        }
                        tv_price.setText("$"+amount);
                    }
                }
            });
            chronometer.setBase(rentTime);
            chronometer.start();
            // Sets the price to the plain hourly price until a later tick recomputes it.
            tv_price.setText(Html.fromHtml("<small>$ </small>" + AppUtils.formatAmount(items.getPrice())));
        } else {
            // Orders that are not live show the fixed span between rental and return, and the
            // order's final amount.
            chronometer.setText(TimeUtils.formatDuration(rentTime, returnTime));
            tv_price.setText("$" + AppUtils.formatAmount(items.getAmount()));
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
        return R.layout.item_my_order_rent;
    }
}
