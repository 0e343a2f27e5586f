/*
 * Order-list delegate that shows the item_nothing placeholder for orders the renting and unpaid
 * delegates, and the other listed cases, do not claim; it binds nothing.
 */
package com.renrelix.flashshare.item;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.mvp.model.OrderBean;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class EmptyOrderItem implements ItemViewDelegate<OrderBean> {

    @Override
    public boolean isForViewType(OrderBean bean, int position) {
        // True when fault is not "1" and the order is not fault "2" with status 1, nor fault "2"
        // with status 2 and paymentStatus "1" to "4". For example, fault "2", status 2 and
        // paymentStatus "5" match here. fault must not be null.
        if (!bean.getFault().equals("1") && !(bean.getFault().equals("2") && bean.getStatus() == 1) &&
                !(bean.getFault().equals("2") && bean.getStatus() == 2 && (bean.getPaymentStatus().equals("2") || bean.getPaymentStatus().equals("3"))) &&
                !(bean.getFault().equals("2") && bean.getStatus() == 2 && (bean.getPaymentStatus().equals("1"))) &&
                !(bean.getFault().equals("2") && bean.getStatus() == 2 && (bean.getPaymentStatus().equals("4")))) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_nothing;
    }

    @Override
    public void convert(ViewHolder holder, OrderBean bean, int position) {
    }
}
