/*
 * Attaches the views of the add-credit-card layout to fields of AddCreditCardActivity and sends
 * clicks on five of them to the activity's onClick(View). The constructor looks up every view by
 * id under the given source root and throws if a view is missing or has the wrong type, so the
 * layout and the activity's fields must match exactly. It also keeps its own references to the
 * five clickable views. unbind() may run only once after construction: it nulls every field it
 * set, detaches the five listeners, and throws on a second call.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.XEditText;

public class AddCreditCardActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; set to null by unbind(), which is how a repeated
   * unbind is detected.
   */
  private AddCreditCardActivity target;

  /**
   * Untyped references to the five clickable views, kept apart from the activity's fields because
   * unbind() nulls those fields first and still needs these views to remove their listeners.
   */
  private View viewTvButton;

  private View viewIvButton;

  private View viewLayoutCardNumBg;

  private View viewTvTime;

  private View viewTvNameSurname;

  public AddCreditCardActivity_ViewBinding(final AddCreditCardActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing under source or the view is
    // not of the given class; the quoted description is used only in that message.
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", FrameLayout.class);
    target.layoutData = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layoutData'", LinearLayout.class);
    target.layoutCardBg = Utils.findRequiredViewAsType(source, R.id.layout_card_bg, "field 'layoutCardBg'", LinearLayout.class);
    target.ivCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_card_icon, "field 'ivCardIcon'", ImageView.class);
    target.ivCardIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_card_icon1, "field 'ivCardIcon1'", ImageView.class);
    target.layoutBottomBg = Utils.findRequiredViewAsType(source, R.id.layout_bottom_bg, "field 'layoutBottomBg'", LinearLayout.class);
    target.layoutTopBg = Utils.findRequiredViewAsType(source, R.id.layout_top_bg, "field 'layoutTopBg'", LinearLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    target.tvCardNum1 = Utils.findRequiredViewAsType(source, R.id.tv_card_num1, "field 'tvCardNum1'", TextView.class);
    target.tvCardNum2 = Utils.findRequiredViewAsType(source, R.id.tv_card_num2, "field 'tvCardNum2'", TextView.class);
    target.tvCardNum3 = Utils.findRequiredViewAsType(source, R.id.tv_card_num3, "field 'tvCardNum3'", TextView.class);
    target.tvCardNum4 = Utils.findRequiredViewAsType(source, R.id.tv_card_num4, "field 'tvCardNum4'", TextView.class);
    // Clickable views are found and cast in two steps, because the untyped view is also kept in
    // viewLayoutCardNumBg and given a listener.
    view = Utils.findRequiredView(source, R.id.layout_card_num_bg, "field 'layoutCardNumBg' and method 'onClick'");
    target.layoutCardNumBg = Utils.castView(view, R.id.layout_card_num_bg, "field 'layoutCardNumBg'", LinearLayout.class);
    viewLayoutCardNumBg = view;
    // DebouncingOnClickListener drops a click that arrives before the previous accepted click has
    // been reset on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards itself to the same onClick(View), so the passed view is
        // the only thing that tells the five sources apart.
        target.onClick(v);
      }
    });
    target.tvCardHolderName = Utils.findRequiredViewAsType(source, R.id.tv_card_holder_name, "field 'tvCardHolderName'", TextView.class);
    target.tvCardValid = Utils.findRequiredViewAsType(source, R.id.tv_card_valid, "field 'tvCardValid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_name_surname, "field 'tvNameSurname' and method 'onClick'");
    target.tvNameSurname = Utils.castView(view, R.id.tv_name_surname, "field 'tvNameSurname'", TextView.class);
    viewTvNameSurname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.tvSecurityCode = Utils.findRequiredViewAsType(source, R.id.tv_security_code, "field 'tvSecurityCode'", TextView.class);
    target.tvCardDetails = Utils.findRequiredViewAsType(source, R.id.tv_card_details, "field 'tvCardDetails'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onClick'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    viewTvButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_button, "field 'ivButton' and method 'onClick'");
    target.ivButton = Utils.castView(view, R.id.iv_button, "field 'ivButton'", ImageView.class);
    viewIvButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCardNumHint = Utils.findRequiredViewAsType(source, R.id.tv_card_num_hint, "field 'tvCardNumHint'", TextView.class);
    // The card number and date fields are bound as XEditText, so the layout must declare that
    // widget for these ids or the cast fails when the binding is created.
    target.etCardNum = Utils.findRequiredViewAsType(source, R.id.et_card_num, "field 'etCardNum'", XEditText.class);
    target.layoutCardNum = Utils.findRequiredViewAsType(source, R.id.layout_card_num, "field 'layoutCardNum'", LinearLayout.class);
    target.tvCardHolderHint = Utils.findRequiredViewAsType(source, R.id.tv_card_holder_hint, "field 'tvCardHolderHint'", TextView.class);
    target.etCardHolder = Utils.findRequiredViewAsType(source, R.id.et_card_holder, "field 'etCardHolder'", EditText.class);
    target.layoutCardHolder = Utils.findRequiredViewAsType(source, R.id.layout_card_holder, "field 'layoutCardHolder'", LinearLayout.class);
    target.tvCardDateHint = Utils.findRequiredViewAsType(source, R.id.tv_card_date_hint, "field 'tvCardDateHint'", TextView.class);
    target.etCardDate = Utils.findRequiredViewAsType(source, R.id.et_card_date, "field 'etCardDate'", XEditText.class);
    target.layoutCardDate = Utils.findRequiredViewAsType(source, R.id.layout_card_date, "field 'layoutCardDate'", LinearLayout.class);
    target.tvCardCodeHint = Utils.findRequiredViewAsType(source, R.id.tv_card_code_hint, "field 'tvCardCodeHint'", TextView.class);
    target.etCardCode = Utils.findRequiredViewAsType(source, R.id.et_card_code, "field 'etCardCode'", EditText.class);
    target.layoutCardCode = Utils.findRequiredViewAsType(source, R.id.layout_card_code, "field 'layoutCardCode'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and cleared before any other work, so a second unbind() finds
    // null and throws instead of clearing everything again.
    AddCreditCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.layoutParent = null;
    target.layoutData = null;
    target.layoutCardBg = null;
    target.ivCardIcon = null;
    target.ivCardIcon1 = null;
    target.layoutBottomBg = null;
    target.layoutTopBg = null;
    target.layoutTop = null;
    target.tvCardNum1 = null;
    target.tvCardNum2 = null;
    target.tvCardNum3 = null;
    target.tvCardNum4 = null;
    target.layoutCardNumBg = null;
    target.tvCardHolderName = null;
    target.tvCardValid = null;
    target.tvNameSurname = null;
    target.tvTime = null;
    target.layoutBottom = null;
    target.tvSecurityCode = null;
    target.tvCardDetails = null;
    target.tvButton = null;
    target.ivButton = null;
    target.tvCardNumHint = null;
    target.etCardNum = null;
    target.layoutCardNum = null;
    target.tvCardHolderHint = null;
    target.etCardHolder = null;
    target.layoutCardHolder = null;
    target.tvCardDateHint = null;
    target.etCardDate = null;
    target.layoutCardDate = null;
    target.tvCardCodeHint = null;
    target.etCardCode = null;
    target.layoutCardCode = null;

    // Each anonymous listener holds the final target parameter, so removing it keeps the views
    // from holding the activity after unbind.
    viewLayoutCardNumBg.setOnClickListener(null);
    viewLayoutCardNumBg = null;
    viewTvNameSurname.setOnClickListener(null);
    viewTvNameSurname = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewTvButton.setOnClickListener(null);
    viewTvButton = null;
    viewIvButton.setOnClickListener(null);
    viewIvButton = null;
  }
}
