/*
 * Binds RentActivity's image, layout, text and BubbleProgressView fields to views found in source.
 * It sends clicks on the success button, the failed button and the service link to the activity's
 * single onClick, which switches on view id. Each lookup is required, so a view missing from the
 * layout or of the wrong type stops construction with an exception. The three clickable views are
 * kept in fields so unbind can remove their listeners after nulling every bound field; unbind
 * throws if called twice.
 */
package com.renrelix.flashshare.activity.rent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.BubbleProgressView;

public class RentActivity_ViewBinding implements Unbinder
{
  /**
   * Null once unbind has run; the check in unbind relies on this.
   */
  private RentActivity target;
  
  /**
   * The clickable views are held apart from the activity's fields because unbind nulls those first
   * and still needs the views to detach their listeners.
   */
  private View tvRentSuccessBtnClick;
  
  private View tvRentFailedBtnClick;
  
  private View tvServiceClick;
  
  public RentActivity_ViewBinding(final RentActivity target, View source)
  {
    this.target=target;
    target.ivPic=Utils.findRequiredViewAsType(source,R.id.iv_pic,"field 'ivPic'",ImageView.class);
    target.layoutRoot=Utils.findRequiredViewAsType(source,R.id.layout_root,"field 'layoutRoot'",RelativeLayout.class);
    // A mismatched class, e.g. a FrameLayout under layout_rent_loading, fails here with an
    // exception rather than on first use.
    target.layoutRentLoading=Utils.findRequiredViewAsType(source,R.id.layout_rent_loading,"field 'layoutRentLoading'",
        LinearLayout.class);
    target.tvWaiting=Utils.findRequiredViewAsType(source,R.id.tv_waiting,"field 'tvWaiting'",TextView.class);
    target.tvRentHint=Utils.findRequiredViewAsType(source,R.id.tv_rent_hint,"field 'tvRentHint'",TextView.class);
    // progressBar is typed as BubbleProgressView, whose listener drives the success and failed
    // panels in RentActivity.
    target.progressBar=Utils.findRequiredViewAsType(source,R.id.progressBar,"field 'progressBar'",BubbleProgressView.class);
    target.tvRentSuccess=Utils.findRequiredViewAsType(source,R.id.tv_rent_success,"field 'tvRentSuccess'",TextView.class);
    target.tvRentSuccessHint=Utils.findRequiredViewAsType(source,R.id.tv_rent_success_hint,"field 'tvRentSuccessHint'",
        TextView.class);
    View view;
    view=Utils.findRequiredView(source,R.id.tv_rent_success_btn,"field 'tvRentSuccessBtn' and method 'onClick'");
    target.tvRentSuccessBtn=Utils.castView(view,R.id.tv_rent_success_btn,"field 'tvRentSuccessBtn'",
        TextView.class);
    tvRentSuccessBtnClick=view;
    // All three listeners forward to the same target.onClick; the debouncing base ignores clicks
    // until the main thread re-enables it after a handled click.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.layoutSuccess=Utils.findRequiredViewAsType(source,R.id.layout_success,"field 'layoutSuccess'",LinearLayout.class);
    target.tvRentFailed=Utils.findRequiredViewAsType(source,R.id.tv_rent_failed,"field 'tvRentFailed'",TextView.class);
    target.tvRentFailedHint=Utils.findRequiredViewAsType(source,R.id.tv_rent_failed_hint,"field 'tvRentFailedHint'",
        TextView.class);
    view=Utils.findRequiredView(source,R.id.tv_rent_failed_btn,"field 'tvRentFailedBtn' and method 'onClick'");
    target.tvRentFailedBtn=Utils.castView(view,R.id.tv_rent_failed_btn,"field 'tvRentFailedBtn'",
        TextView.class);
    tvRentFailedBtnClick=view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.layoutFailed=Utils.findRequiredViewAsType(source,R.id.layout_failed,"field 'layoutFailed'",LinearLayout.class);
    target.tvHint=Utils.findRequiredViewAsType(source,R.id.tv_hint,"field 'tvHint'",TextView.class);
    view=Utils.findRequiredView(source,R.id.tv_service,"field 'tvService' and method 'onClick'");
    target.tvService=Utils.castView(view,R.id.tv_service,"field 'tvService'",TextView.class);
    tvServiceClick=view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // Each listener captures target, so the activity stays reachable from the views until
        // unbind clears the listeners.
        target.onClick(view);
      }
    });
  }
  
  @Override
  public void unbind()
  {
    RentActivity target=this.target;
    if(target==null)
    {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so a second call hits the exception above.
    this.target=null;
    target.ivPic=null;
    target.layoutRoot=null;
    target.layoutRentLoading=null;
    target.tvWaiting=null;
    target.tvRentHint=null;
    target.progressBar=null;
    target.tvRentSuccess=null;
    target.tvRentSuccessHint=null;
    target.tvRentSuccessBtn=null;
    target.layoutSuccess=null;
    target.tvRentFailed=null;
    target.tvRentFailedHint=null;
    target.tvRentFailedBtn=null;
    target.layoutFailed=null;
    target.tvHint=null;
    target.tvService=null;
    // Listeners are removed after the fields are nulled, using the saved view references.
    tvRentSuccessBtnClick.setOnClickListener(null);
    tvRentSuccessBtnClick=null;
    tvRentFailedBtnClick.setOnClickListener(null);
    tvRentFailedBtnClick=null;
    tvServiceClick.setOnClickListener(null);
    tvServiceClick=null;
  }
}
