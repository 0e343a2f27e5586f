/*
 * Connects MyCenterActivity to its layout. The constructor looks up each required view in source
 * and stores it in the activity's field. For every clickable view it attaches a debouncing
 * listener that forwards to the activity's single onClick. Clickable views are also kept in
 * private fields so unbind can later detach their listeners and clear every reference between the
 * activity and its views. unbind may run only once; a second call throws.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

public class MyCenterActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind nulls this field, which is also how a second unbind call is
   * detected.
   */
  private MyCenterActivity target;

  /**
   * Each of these 13 fields keeps a view that received a click listener, so unbind can remove the
   * listener without looking the view up again.
   */
  private View viewLayoutPersonInfo;

  private View viewIvVip;

  private View viewLayoutHint;

  private View viewLayoutMyReferral;

  private View viewLayoutMembership;

  private View viewLayoutMyPurse;

  private View viewLayoutMyOrder;

  private View viewLayoutBecomePartner;

  private View viewLayoutCustomerService;

  private View viewLayoutAboutUs;

  private View viewImgLeftBar;

  private View viewImgSet;

  private View viewImgNews;

  /**
   * Every lookup is required: if an id is absent from source or has the wrong type, Utils throws
   * with the description string in its message, so the layout must contain all these views. Views
   * used both as a field and a click target go through findRequiredView then castView. Field-only
   * views use findRequiredViewAsType, which looks the view up and checks its type in one call.
   */
  public MyCenterActivity_ViewBinding(final MyCenterActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a failure message points at both
    // uses of this id.
    view = Utils.findRequiredView(source, R.id.layout_person_info, "field 'layoutPersonInfo' and method 'onClick'");
    target.layoutPersonInfo = Utils.castView(view, R.id.layout_person_info, "field 'layoutPersonInfo'", LinearLayout.class);
    viewLayoutPersonInfo = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs. Each listener
    // only forwards the view to the activity's onClick switch, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutRoot and layoutTop are bound only as fields; they are the containers the activity's
    // reveal animation slides rows within.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    // No cast is needed here because the viewHint field is a plain View.
    target.viewHint = Utils.findRequiredView(source, R.id.view_hint, "field 'viewHint'");
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_vip, "field 'ivVip' and method 'onClick'");
    target.ivVip = Utils.castView(view, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    viewIvVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivGold = Utils.findRequiredViewAsType(source, R.id.iv_gold, "field 'ivGold'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_hint, "field 'layoutHint' and method 'onClick'");
    target.layoutHint = Utils.castView(view, R.id.layout_hint, "field 'layoutHint'", LinearLayout.class);
    viewLayoutHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMyReferral = Utils.findRequiredViewAsType(source, R.id.tv_my_referral, "field 'tvMyReferral'", TextView.class);
    target.tvMyReferral1 = Utils.findRequiredViewAsType(source, R.id.tv_my_referral1, "field 'tvMyReferral1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_referral, "field 'layoutMyReferral' and method 'onClick'");
    target.layoutMyReferral = Utils.castView(view, R.id.layout_my_referral, "field 'layoutMyReferral'", LinearLayout.class);
    viewLayoutMyReferral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMembership = Utils.findRequiredViewAsType(source, R.id.tv_membership, "field 'tvMembership'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_membership, "field 'layoutMembership' and method 'onClick'");
    target.layoutMembership = Utils.castView(view, R.id.layout_membership, "field 'layoutMembership'", LinearLayout.class);
    viewLayoutMembership = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMyPurse = Utils.findRequiredViewAsType(source, R.id.tv_my_purse, "field 'tvMyPurse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_purse, "field 'layoutMyPurse' and method 'onClick'");
    target.layoutMyPurse = Utils.castView(view, R.id.layout_my_purse, "field 'layoutMyPurse'", LinearLayout.class);
    viewLayoutMyPurse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMyOrder = Utils.findRequiredViewAsType(source, R.id.tv_my_order, "field 'tvMyOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_order, "field 'layoutMyOrder' and method 'onClick'");
    target.layoutMyOrder = Utils.castView(view, R.id.layout_my_order, "field 'layoutMyOrder'", LinearLayout.class);
    viewLayoutMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvBecomePartner = Utils.findRequiredViewAsType(source, R.id.tv_become_partner, "field 'tvBecomePartner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_become_partner, "field 'layoutBecomePartner' and method 'onClick'");
    target.layoutBecomePartner = Utils.castView(view, R.id.layout_become_partner, "field 'layoutBecomePartner'", LinearLayout.class);
    viewLayoutBecomePartner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvCustomerService = Utils.findRequiredViewAsType(source, R.id.tv_customer_service, "field 'tvCustomerService'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_customer_service, "field 'layoutCustomerService' and method 'onClick'");
    target.layoutCustomerService = Utils.castView(view, R.id.layout_customer_service, "field 'layoutCustomerService'", LinearLayout.class);
    viewLayoutCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tvAboutUs'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_about_us, "field 'layoutAboutUs' and method 'onClick'");
    target.layoutAboutUs = Utils.castView(view, R.id.layout_about_us, "field 'layoutAboutUs'", LinearLayout.class);
    viewLayoutAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The three toolbar views have no field in the activity, so they are only looked up,
    // remembered here and given a listener.
    view = Utils.findRequiredView(source, R.id.img_left_bar, "method 'onClick'");
    viewImgLeftBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_set, "method 'onClick'");
    viewImgSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_news, "method 'onClick'");
    viewImgNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before the field is nulled, so the rest of the method can still
    // reach the activity.
    MyCenterActivity target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field in the activity, so the activity no longer refers to its views after
    // unbind even if the activity object lives on.
    target.layoutPersonInfo = null;
    target.layoutRoot = null;
    target.layoutTop = null;
    target.viewHint = null;
    target.ivHeader = null;
    target.tvNickname = null;
    target.ivVip = null;
    target.ivGold = null;
    target.tvHint = null;
    target.tvHint2 = null;
    target.layoutHint = null;
    target.tvMyReferral = null;
    target.tvMyReferral1 = null;
    target.layoutMyReferral = null;
    target.tvMembership = null;
    target.layoutMembership = null;
    target.tvMyPurse = null;
    target.layoutMyPurse = null;
    target.tvMyOrder = null;
    target.layoutMyOrder = null;
    target.tvBecomePartner = null;
    target.layoutBecomePartner = null;
    target.tvCustomerService = null;
    target.layoutCustomerService = null;
    target.tvAboutUs = null;
    target.layoutAboutUs = null;
    target.tvVersion = null;

    // Each listener is an anonymous class that captured target, so detaching it breaks the link
    // from the view back to the activity. The stored view is then dropped as well.
    viewLayoutPersonInfo.setOnClickListener(null);
    viewLayoutPersonInfo = null;
    viewIvVip.setOnClickListener(null);
    viewIvVip = null;
    viewLayoutHint.setOnClickListener(null);
    viewLayoutHint = null;
    viewLayoutMyReferral.setOnClickListener(null);
    viewLayoutMyReferral = null;
    viewLayoutMembership.setOnClickListener(null);
    viewLayoutMembership = null;
    viewLayoutMyPurse.setOnClickListener(null);
    viewLayoutMyPurse = null;
    viewLayoutMyOrder.setOnClickListener(null);
    viewLayoutMyOrder = null;
    viewLayoutBecomePartner.setOnClickListener(null);
    viewLayoutBecomePartner = null;
    viewLayoutCustomerService.setOnClickListener(null);
    viewLayoutCustomerService = null;
    viewLayoutAboutUs.setOnClickListener(null);
    viewLayoutAboutUs = null;
    viewImgLeftBar.setOnClickListener(null);
    viewImgLeftBar = null;
    viewImgSet.setOnClickListener(null);
    viewImgSet = null;
    viewImgNews.setOnClickListener(null);
    viewImgNews = null;
  }
}
