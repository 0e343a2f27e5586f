/*
 * Connects the referral activity's fields to the views in its layout by id and sends clicks on the
 * become-member button to its no-argument onClick. unbind clears the fields and that one listener.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.widget.LoadingButton;

public class MyReferralActivity_ViewBinding implements Unbinder {
  private MyReferralActivity target;

  /**
   * Kept so that unbind can remove the button's click listener.
   */
  private View viewBecomeMember;

  public MyReferralActivity_ViewBinding(final MyReferralActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the field description when the layout lacks the id.
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
    target.tvCashReward = Utils.findRequiredViewAsType(source, R.id.tv_cash_reward, "field 'tvCashReward'", TextView.class);
    target.tvCashRewardHint = Utils.findRequiredViewAsType(source, R.id.tv_cash_reward_hint, "field 'tvCashRewardHint'", TextView.class);
    target.tvInvitationReward = Utils.findRequiredViewAsType(source, R.id.tv_invitation_reward, "field 'tvInvitationReward'", TextView.class);
    target.layoutInvitationReward = Utils.findRequiredViewAsType(source, R.id.layout_invitation_reward, "field 'layoutInvitationReward'", LinearLayout.class);
    target.tvInvitationRewardContent = Utils.findRequiredViewAsType(source, R.id.tv_invitation_reward_content, "field 'tvInvitationRewardContent'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvHowWork = Utils.findRequiredViewAsType(source, R.id.tv_how_work, "field 'tvHowWork'", TextView.class);
    target.layoutWork = Utils.findRequiredViewAsType(source, R.id.layout_work, "field 'layoutWork'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_become_member, "field 'tvBecomeMember' and method 'onClick'");
    target.tvBecomeMember = Utils.castView(view, R.id.tv_become_member, "field 'tvBecomeMember'", LoadingButton.class);
    viewBecomeMember = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not open
    // BecomeMemberActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyReferralActivity target = this.target;
    // A second unbind call fails here because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTop = null;
    target.tvCashReward = null;
    target.tvCashRewardHint = null;
    target.tvInvitationReward = null;
    target.layoutInvitationReward = null;
    target.tvInvitationRewardContent = null;
    target.tvHint = null;
    target.tvHowWork = null;
    target.layoutWork = null;
    target.tvBecomeMember = null;

    // The listener is removed last, after all fields are nulled.
    viewBecomeMember.setOnClickListener(null);
    viewBecomeMember = null;
  }
}
