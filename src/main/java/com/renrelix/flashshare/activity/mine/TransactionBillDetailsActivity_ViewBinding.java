/*
 * Connects TransactionBillDetailsActivity's view fields to the views in its layout and releases
 * them later. The constructor looks up each id inside the source view and assigns the result to
 * the matching field. unbind clears those fields and the stored target, so the activity stops
 * holding the views. Each binding can be unbound only once, and a second call throws.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class TransactionBillDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in. unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private TransactionBillDetailsActivity target;

    public TransactionBillDetailsActivity_ViewBinding(TransactionBillDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source view or the view is
        // not of the given class. The quoted field description goes into that error message.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvTypeData = Utils.findRequiredViewAsType(source, R.id.tv_type_data, "field 'tvTypeData'", TextView.class);
        target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
        target.tvPaymentMethodData = Utils.findRequiredViewAsType(source, R.id.tv_payment_method_data, "field 'tvPaymentMethodData'", TextView.class);
        target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
        target.tvCardNumberData = Utils.findRequiredViewAsType(source, R.id.tv_card_number_data, "field 'tvCardNumberData'", TextView.class);
        // The card-number and deduction-reason rows are bound as LinearLayouts because showDetails
        // shows or hides each row as a whole.
        target.layoutCardNumber = Utils.findRequiredViewAsType(source, R.id.layout_card_number, "field 'layoutCardNumber'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTimeData = Utils.findRequiredViewAsType(source, R.id.tv_time_data, "field 'tvTimeData'", TextView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvOrderNumberData = Utils.findRequiredViewAsType(source, R.id.tv_order_number_data, "field 'tvOrderNumberData'", TextView.class);
        target.tvDeductionsReason = Utils.findRequiredViewAsType(source, R.id.tv_deductions_reason, "field 'tvDeductionsReason'", TextView.class);
        target.tvDeductionsReasonData = Utils.findRequiredViewAsType(source, R.id.tv_deductions_reason_data, "field 'tvDeductionsReasonData'", TextView.class);
        target.layoutDeductionsReason = Utils.findRequiredViewAsType(source, R.id.layout_deductions_reason, "field 'layoutDeductionsReason'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TransactionBillDetailsActivity target = this.target;
        // A second unbind finds the target already cleared and throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The binding's own reference to the activity is dropped before the fields are cleared.
        this.target = null;

        // Nulling every field lets the views be collected even if the activity object itself is
        // still referenced.
        target.tvPrice = null;
        target.tvStatus = null;
        target.tvType = null;
        target.tvTypeData = null;
        target.tvPaymentMethod = null;
        target.tvPaymentMethodData = null;
        target.tvCardNumber = null;
        target.tvCardNumberData = null;
        target.layoutCardNumber = null;
        target.tvTime = null;
        target.tvTimeData = null;
        target.tvOrderNumber = null;
        target.tvOrderNumberData = null;
        target.tvDeductionsReason = null;
        target.tvDeductionsReasonData = null;
        target.layoutDeductionsReason = null;
    }
}
