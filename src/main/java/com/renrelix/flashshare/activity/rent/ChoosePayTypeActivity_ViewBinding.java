/*
 * Wires the views of ChoosePayTypeActivity's layout into its fields, sends clicks on the pay
 * button and the expand icon to its onClick, and undoes all of it in unbind. The constructor needs
 * the layout already inflated into sourceView, because every lookup is required and fails if its
 * id is missing or the view is of another class. unbind may run only once; a second call throws.
 */
package com.renrelix.flashshare.activity.rent;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;

public class ChoosePayTypeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null here as the sign that the
     * bindings were already cleared.
     */
    private ChoosePayTypeActivity target;

    /**
     * Kept so unbind can take the click listeners off; the activity's own fields are nulled and
     * would no longer reach these views.
     */
    private View tvButtonView;
    private View ivOpenView;

    public ChoosePayTypeActivity_ViewBinding(final ChoosePayTypeActivity target, View sourceView) {
        this.target = target;

        // Each required lookup throws with a message naming the given field when the id is absent
        // or the view isn't of the requested class, so a layout change shows up at bind time
        // rather than as a later null dereference.
        target.tvTitle = Utils.findRequiredViewAsType(sourceView, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layoutPayment = Utils.findRequiredViewAsType(sourceView, R.id.layout_payment, "field 'layoutPayment'", LinearLayout.class);
        target.tvPaymentHint = Utils.findRequiredViewAsType(sourceView, R.id.tv_payment_hint, "field 'tvPaymentHint'", TextView.class);
        target.tvPaymentHint1 = Utils.findRequiredViewAsType(sourceView, R.id.tv_payment_hint1, "field 'tvPaymentHint1'", TextView.class);
        // The button is first looked up as a plain View, so one reference can carry the listener
        // and also be cast to LoadingButton for the field.
        View tvButtonView = Utils.findRequiredView(sourceView, R.id.tv_button, "field 'tvButton' and method 'onClick'");
        target.tvButton = Utils.castView(tvButtonView, R.id.tv_button, "field 'tvButton'", LoadingButton.class);
        this.tvButtonView = tvButtonView;
        // The debouncing listener drops a repeat click that arrives before it resets, so a double
        // tap on the button reaches onClick once.
        tvButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_clicked) {
                target.onClick(p_clicked);
            }
        });
        target.cbAutomaticRenewal = Utils.findRequiredViewAsType(sourceView, R.id.cb_automatic_renewal, "field 'cbAutomaticRenewal'", CheckBox.class);
        target.tvTotal = Utils.findRequiredViewAsType(sourceView, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(sourceView, R.id.tv_price, "field 'tvPrice'", TextView.class);
        // Same pattern as the button: both clickable views lead into the single onClick, which has
        // to tell them apart by the clicked view's id.
        View ivOpenView = Utils.findRequiredView(sourceView, R.id.iv_open, "field 'ivOpen' and method 'onClick'");
        target.ivOpen = Utils.castView(ivOpenView, R.id.iv_open, "field 'ivOpen'", ImageView.class);
        this.ivOpenView = ivOpenView;
        ivOpenView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_clicked) {
                target.onClick(p_clicked);
            }
        });
        target.tvMembership = Utils.findRequiredViewAsType(sourceView, R.id.tv_membership, "field 'tvMembership'", TextView.class);
        target.tvMembershipData = Utils.findRequiredViewAsType(sourceView, R.id.tv_membership_data, "field 'tvMembershipData'", TextView.class);
        target.tvDeposit = Utils.findRequiredViewAsType(sourceView, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
        target.tvDepositData = Utils.findRequiredViewAsType(sourceView, R.id.tv_deposit_data, "field 'tvDepositData'", TextView.class);
        target.layoutOpen = Utils.findRequiredViewAsType(sourceView, R.id.layout_open, "field 'layoutOpen'", LinearLayout.class);
        target.layoutMembership = Utils.findRequiredViewAsType(sourceView, R.id.layout_membership, "field 'layoutMembership'", LinearLayout.class);
        target.layoutDeposit = Utils.findRequiredViewAsType(sourceView, R.id.layout_deposit, "field 'layoutDeposit'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChoosePayTypeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is detached before the fields are cleared, so any repeat call is rejected by
        // the null check above.
        this.target = null;

        target.tvTitle = null;
        target.layoutPayment = null;
        target.tvPaymentHint = null;
        target.tvPaymentHint1 = null;
        target.tvButton = null;
        target.cbAutomaticRenewal = null;
        target.tvTotal = null;
        target.tvPrice = null;
        target.ivOpen = null;
        target.tvMembership = null;
        target.tvMembershipData = null;
        target.tvDeposit = null;
        target.tvDepositData = null;
        target.layoutOpen = null;
        target.layoutMembership = null;
        target.layoutDeposit = null;

        // The listeners are removed from the stored views so those views no longer hold listeners
        // that reference the activity.
        tvButtonView.setOnClickListener(null);
        tvButtonView = null;
        ivOpenView.setOnClickListener(null);
        ivOpenView = null;
    }
}
