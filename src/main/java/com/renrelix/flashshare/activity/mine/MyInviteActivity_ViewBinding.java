/*
 * Connects a MyInviteActivity to its layout. The constructor finds each required view in the
 * source view, casts it to the expected type and writes it into the matching activity field.
 */
package com.renrelix.flashshare.activity.mine;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrelix.flashshare.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyInviteActivity_ViewBinding implements Unbinder {
  private MyInviteActivity target;

  /**
   * Each lookup must succeed; the quoted field name is used to describe a view that is missing or
   * has the wrong type.
   */
  public MyInviteActivity_ViewBinding(MyInviteActivity target, View source) {
    this.target = target;

    target.tvRewards = Utils.findRequiredViewAsType(source, R.id.tv_rewards, "field 'tvRewards'", TextView.class);
    target.tvRewardsNum = Utils.findRequiredViewAsType(source, R.id.tv_rewards_num, "field 'tvRewardsNum'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.tv_invite_num, "field 'tvInviteNum'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyInviteActivity target = this.target;
    // A second unbind call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.tvRewards = null;
    target.tvRewardsNum = null;
    target.tvInvite = null;
    target.tvInviteNum = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
