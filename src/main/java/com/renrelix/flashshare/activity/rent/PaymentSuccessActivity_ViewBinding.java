/*
 * Connects PaymentSuccessActivity's view fields to views inside source and routes clicks on the
 * invite and rent buttons to its onClick. The constructor does every lookup at once and fails with
 * an exception if a required view is absent or of another type. unbind reverses all of it and may
 * be called only once.
 */
package com.renrelix.flashshare.activity.rent;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.github.teldenor.library.TickView;

public class PaymentSuccessActivity_ViewBinding implements Unbinder
{
  /**
   * Cleared by unbind; null means the bindings have already been released.
   */
  private PaymentSuccessActivity target;
  
  /**
   * Kept so unbind can detach the click listener from the invite button after the activity's field
   * is nulled.
   */
  private View tvInviteFriendsClick;
  
  private View tvRentClick;
  
  public PaymentSuccessActivity_ViewBinding(final PaymentSuccessActivity target, View source)
  {
    this.target=target;
    target.tickViewAccent=Utils.findRequiredViewAsType(source,R.id.tick_view_accent,"field 'tickViewAccent'",TickView.class);
    target.tvOk=Utils.findRequiredViewAsType(source,R.id.tv_ok,"field 'tvOk'",TextView.class);
    target.tvHint=Utils.findRequiredViewAsType(source,R.id.tv_hint,"field 'tvHint'",TextView.class);
    target.tvHint1=Utils.findRequiredViewAsType(source,R.id.tv_hint1,"field 'tvHint1'",TextView.class);
    target.tvHint2=Utils.findRequiredViewAsType(source,R.id.tv_hint2,"field 'tvHint2'",TextView.class);
    View view;
    // The lookup message names both the field and the method, so a missing view reports what
    // depends on it.
    view=Utils.findRequiredView(source,R.id.tv_invite_friends,"field 'tvInviteFriends' and method 'onClick'");
    target.tvInviteFriends=Utils.castView(view,R.id.tv_invite_friends,"field 'tvInviteFriends'",TextView.class);
    tvInviteFriendsClick=view;
    // The debouncing base class drops further clicks on debounced views until a re-enable it posts
    // to the main thread has run, so one tap cannot open two dialogs or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    view=Utils.findRequiredView(source,R.id.tv_rent,"field 'tvRent' and method 'onClick'");
    target.tvRent=Utils.castView(view,R.id.tv_rent,"field 'tvRent'",TextView.class);
    tvRentClick=view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.layoutHint=Utils.findRequiredViewAsType(source,R.id.layout_hint,"field 'layoutHint'",FrameLayout.class);
    target.layoutRent=Utils.findRequiredViewAsType(source,R.id.layout_rent,"field 'layoutRent'",LinearLayout.class);
  }
  
  @Override
  public void unbind()
  {
    PaymentSuccessActivity target=this.target;
    // A second unbind throws instead of silently doing nothing.
    if(target==null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target=null;
    target.tickViewAccent=null;
    target.tvOk=null;
    target.tvHint=null;
    target.tvHint1=null;
    target.tvHint2=null;
    target.tvInviteFriends=null;
    target.tvRent=null;
    target.layoutHint=null;
    target.layoutRent=null;
    // Removing the listeners drops their captured reference to target, so the views no longer hold
    // the activity.
    tvInviteFriendsClick.setOnClickListener(null);
    tvInviteFriendsClick=null;
    tvRentClick.setOnClickListener(null);
    tvRentClick=null;
  }
}
