/*
 * Binds the title text and card list fields of the card screen, and wires the add view to the
 * activity's no-argument onClick through a debouncing listener. That view gets no field. unbind
 * nulls the fields and removes the listener, and throws if it is called a second time.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.recyclerview.GifXRecyclerView;

public class CreditCardActivity_ViewBinding implements Unbinder {
  private CreditCardActivity target;

  /**
   * The only reference to the add view; kept so unbind can detach its listener.
   */
  private View addView;

  public CreditCardActivity_ViewBinding(final CreditCardActivity target, View source) {
    this.target = target;

    View view;
    target.tvMyCards = Utils.findRequiredViewAsType(source, R.id.tv_my_cards, "field 'tvMyCards'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", GifXRecyclerView.class);
    // Looked up only as a click source, so the error text names the method and no field.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreditCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMyCards = null;
    target.recyclerView = null;

    addView.setOnClickListener(null);
    addView = null;
  }
}
