/*
 * Attaches the title text and card list of the bank account layout to BankAccountActivity and
 * sends clicks on the add icon to its no-argument onClick(). The add icon is held only by this
 * binding, not by the activity, so unbind() can remove its listener; unbind() throws if called a
 * second time.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;

public class BankAccountActivity_ViewBinding implements Unbinder {
  private BankAccountActivity target;

  private View viewIvAdd;

  public BankAccountActivity_ViewBinding(final BankAccountActivity target, View source) {
    this.target = target;

    View view;
    target.tvBankAccount = Utils.findRequiredViewAsType(source, R.id.tv_bank_account, "field 'tvBankAccount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", GifXRecyclerView.class);
    // Found only for its click; a missing add icon makes the constructor throw, just like a
    // missing field.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    BankAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBankAccount = null;
    target.recyclerView = null;

    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
  }
}
