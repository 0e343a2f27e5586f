/*
 * Wires the views of a ShopDetailsActivity layout into the activity's fields and sends clicks on
 * three of them to the activity's onClick. The constructor looks up each view by id in source and
 * checks its type. For the navigation icon, the shop-scan row and the VIP row, it also installs a
 * debouncing click listener and keeps the view in a field of its own. unbind reverses this: it
 * nulls every field on the target, then detaches the three listeners, and it may run only once per
 * binding.
 */
package com.renrelix.flashshare.activity.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.round.RCRelativeLayout;

public class ShopDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private ShopDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the activity's own field is already
   * cleared by that point.
   */
  private View ivNavigationView;

  private View layoutShopScanView;

  private View layoutVipView;

  public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw lookup result that is both cast into the
    // target field and given the listener.
    View view;
    // Each required lookup throws if source has no view with this id or the view has the wrong
    // type; the quoted text names the field in that error.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    target.layoutBanner = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'layoutBanner'", RCRelativeLayout.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.ivOperation = Utils.findRequiredViewAsType(source, R.id.iv_operation, "field 'ivOperation'", ImageView.class);
    target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'tvOperation'", TextView.class);
    target.tvOperationContent = Utils.findRequiredViewAsType(source, R.id.tv_operation_content, "field 'tvOperationContent'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.ivAddress = Utils.findRequiredViewAsType(source, R.id.iv_address, "field 'ivAddress'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAddressContent = Utils.findRequiredViewAsType(source, R.id.tv_address_content, "field 'tvAddressContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_navigation, "field 'ivNavigation' and method 'onClick'");
    target.ivNavigation = Utils.castView(view, R.id.iv_navigation, "field 'ivNavigation'", ImageView.class);
    ivNavigationView = view;
    // The debouncing wrapper keeps quick repeat taps from reaching target.onClick twice, and
    // onClick must tell the three views apart by the View it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvRentNumber = Utils.findRequiredViewAsType(source, R.id.tv_rent_number, "field 'tvRentNumber'", TextView.class);
    target.tvRent = Utils.findRequiredViewAsType(source, R.id.tv_rent, "field 'tvRent'", TextView.class);
    target.tvReturnNumber = Utils.findRequiredViewAsType(source, R.id.tv_return_number, "field 'tvReturnNumber'", TextView.class);
    target.tvReturn = Utils.findRequiredViewAsType(source, R.id.tv_return, "field 'tvReturn'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    target.tvShopScan = Utils.findRequiredViewAsType(source, R.id.tv_shop_scan, "field 'tvShopScan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_shop_scan, "field 'layoutShopScan' and method 'onClick'");
    target.layoutShopScan = Utils.castView(view, R.id.layout_shop_scan, "field 'layoutShopScan'", LinearLayout.class);
    layoutShopScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip, "field 'layoutVip' and method 'onClick'");
    target.layoutVip = Utils.castView(view, R.id.layout_vip, "field 'layoutVip'", LinearLayout.class);
    layoutVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ShopDetailsActivity target = this.target;
    // Throws on a second call because the first call cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.layoutBanner = null;
    target.ivLine = null;
    target.tvShopName = null;
    target.ivOperation = null;
    target.tvOperation = null;
    target.tvOperationContent = null;
    target.tvMoney = null;
    target.ivAddress = null;
    target.tvAddress = null;
    target.tvAddressContent = null;
    target.ivNavigation = null;
    target.tvRentNumber = null;
    target.tvRent = null;
    target.tvReturnNumber = null;
    target.tvReturn = null;
    target.tvHint = null;
    target.tvHint2 = null;
    target.tvShopScan = null;
    target.layoutShopScan = null;
    target.layoutVip = null;

    // Listeners are removed through the kept views rather than through target, because the
    // target's view fields were nulled above; this releases the anonymous listeners, which capture
    // target.
    ivNavigationView.setOnClickListener(null);
    ivNavigationView = null;
    layoutShopScanView.setOnClickListener(null);
    layoutShopScanView = null;
    layoutVipView.setOnClickListener(null);
    layoutVipView = null;
  }
}
