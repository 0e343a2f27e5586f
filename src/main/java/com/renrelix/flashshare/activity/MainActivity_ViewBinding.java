/*
 * Connects MainActivity's layout to its fields and its click handling. The constructor looks up
 * the scroll layout, root, map and shop views and stores them in the activity's fields. It then
 * finds twelve clickable views and gives each a listener that calls the activity's
 * setOnClickListener(View) with the clicked view. Each clickable view is also kept in a private
 * field so that unbind() can later detach its listener. unbind() may run only once per instance; a
 * second call throws.
 */
package com.renrelix.flashshare.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.MapView;
import com.renrelix.flashshare.widget.ShopView;
import com.renrelix.flashshare.widget.scrolllayout.ScrollLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind() sets it to null, which is how a repeated unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * This field and the eleven like it below hold the clickable views found in the constructor;
   * they are kept only so unbind() can remove each listener.
   */
  private View viewIvClose;

  private View viewIvHeader;

  private View viewLayoutVip;

  private View viewIvLocation;

  private View viewLayoutScan;

  private View viewLayoutShopScan;

  private View viewIvService;

  private View viewIvNavigation;

  private View viewIvVip;

  private View viewIvSearch;

  private View viewTvOrder;

  private View viewLayoutNews;

  /**
   * Every lookup is required: if source lacks one of these ids, or a typed view is of another
   * class, the lookup throws and binding stops there.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mScrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_down_layout, "field 'mScrollLayout'", ScrollLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'root'", RelativeLayout.class);
    target.mainMap = Utils.findRequiredViewAsType(source, R.id.main_map, "field 'mainMap'", MapView.class);
    target.mainShop = Utils.findRequiredViewAsType(source, R.id.main_shop, "field 'mainShop'", ShopView.class);
    // The string passed to each lookup only says what needed the view, and it is used in the
    // exception message when the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'setOnClickListener'");
    viewIvClose = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has re-enabled
    // it after the previous click, so a rapid double tap reaches the activity once; every listener
    // forwards the clicked view, so the activity must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'setOnClickListener'");
    viewIvLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_scan, "method 'setOnClickListener'");
    viewLayoutScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_vip, "method 'setOnClickListener'");
    viewIvVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'setOnClickListener'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_header, "method 'setOnClickListener'");
    viewIvHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_news, "method 'setOnClickListener'");
    viewLayoutNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order, "method 'setOnClickListener'");
    viewTvOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_navigation, "method 'setOnClickListener'");
    viewIvNavigation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'setOnClickListener'");
    viewIvService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_shop_scan, "method 'setOnClickListener'");
    viewLayoutShopScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_vip, "method 'setOnClickListener'");
    viewLayoutVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
  }

  /**
   * Releases the activity by clearing its bound fields and detaching every listener, because each
   * anonymous listener holds a reference to the activity.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first makes a second call fail here, instead of failing later on view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollLayout = null;
    target.root = null;
    target.mainMap = null;
    target.mainShop = null;

    // Each listener is removed before its field is nulled; the order of the pairs does not matter,
    // but all twelve must be covered or that view keeps a path back to the activity.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvLocation.setOnClickListener(null);
    viewIvLocation = null;
    viewLayoutScan.setOnClickListener(null);
    viewLayoutScan = null;
    viewIvVip.setOnClickListener(null);
    viewIvVip = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewLayoutNews.setOnClickListener(null);
    viewLayoutNews = null;
    viewTvOrder.setOnClickListener(null);
    viewTvOrder = null;
    viewIvNavigation.setOnClickListener(null);
    viewIvNavigation = null;
    viewIvService.setOnClickListener(null);
    viewIvService = null;
    viewLayoutShopScan.setOnClickListener(null);
    viewLayoutShopScan = null;
    viewLayoutVip.setOnClickListener(null);
    viewLayoutVip = null;
  }
}
