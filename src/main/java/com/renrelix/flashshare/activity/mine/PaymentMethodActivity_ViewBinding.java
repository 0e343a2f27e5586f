/*
 * Connects PaymentMethodActivity's four view fields to the layout. It also sends taps on the
 * credit-card entry, the bank-account entry and the renew area to the activity's single
 * onClick(View), which tells them apart by id. The constructor must find every id under source, or
 * the Butter Knife lookups throw. unbind nulls the fields and detaches all three listeners, and it
 * may be called only once.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.suke.widget.SwitchButton;

public class PaymentMethodActivity_ViewBinding implements Unbinder {
  private PaymentMethodActivity target;

  private View creditCardView;

  private View bankAccountView;

  /**
   * The renew area has no field in the activity; this reference exists only so unbind can detach
   * its listener.
   */
  private View renewButtonView;

  public PaymentMethodActivity_ViewBinding(final PaymentMethodActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_credit_card, "field 'tvCreditCard' and method 'onClick'");
    target.tvCreditCard = Utils.castView(view, R.id.tv_credit_card, "field 'tvCreditCard'", TextView.class);
    creditCardView = view;
    // Each debouncing listener passes the tapped view on, so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bank_account, "field 'tvBankAccount' and method 'onClick'");
    target.tvBankAccount = Utils.castView(view, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
    bankAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAutomaticRenewal = Utils.findRequiredViewAsType(source, R.id.tv_automatic_renewal, "field 'tvAutomaticRenewal'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
    // Looked up without a cast because only its click matters; the switch itself gets no listener
    // here.
    view = Utils.findRequiredView(source, R.id.view_button, "method 'onClick'");
    renewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentMethodActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCreditCard = null;
    target.tvBankAccount = null;
    target.tvAutomaticRenewal = null;
    target.switchButton = null;

    creditCardView.setOnClickListener(null);
    creditCardView = null;
    bankAccountView.setOnClickListener(null);
    bankAccountView = null;
    renewButtonView.setOnClickListener(null);
    renewButtonView = null;
  }
}
