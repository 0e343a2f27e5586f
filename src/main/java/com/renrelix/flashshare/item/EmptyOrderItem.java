package com.renrelix.flashshare.item;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.mvp.model.OrderBean;

import e.d.a.a.b.a_2;
import e.d.a.a.b.c_2;

/**
 * Catch-all row with an empty layout, for orders that none of the listed combinations claim.
 */
public class EmptyOrderItem implements a_2<OrderBean> {

    @Override
    public boolean a(OrderBean bean, int position) {
        // True only when none of the five conditions hold. The second and third conditions copy
        // the tests of RentingOrderItem and UnpaidOrderItem and must stay identical to them.
        if (!bean.getFault().equals("1") && !(bean.getFault().equals("2") && bean.getStatus() == 1) &&
                !(bean.getFault().equals("2") && bean.getStatus() == 2 && (bean.getPaymentStatus().equals("2") || bean.getPaymentStatus().equals("3"))) &&
                !(bean.getFault().equals("2") && bean.getStatus() == 2 && (bean.getPaymentStatus().equals("1"))) &&
                !(bean.getFault().equals("2") && bean.getStatus() == 2 && (bean.getPaymentStatus().equals("4")))) {
            return true;
        }
        return false;
    }

    @Override
    public int a() {
        return R.layout.item_nothing;
    }

    @Override
    public void a(c_2 holder, OrderBean bean, int position) {
    }
}
