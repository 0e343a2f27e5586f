/*
 * Binds every annotated view field of MyReferralVipActivity from the given root view and wires the
 * five clickable views to its onClick(View). Each lookup uses ButterKnife's required helpers,
 * which throw if the id is missing or the view has another type, and the message names the field.
 * The clickable views are kept in fields so unbind can detach their listeners. unbind then nulls
 * every bound field and refuses a second call.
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

/**
 * Holds the target from construction until unbind, after which the reference is null.
 */
public class MyReferralVipActivity_ViewBinding implements Unbinder {
    private MyReferralVipActivity target;
    /**
     * These views are kept only so unbind can clear each click listener.
     */
    private View layoutRewardsView;
    private View layoutInviteView;
    private View buttonInviteFriendsView;
    private View layoutBalanceView;
    private View becomeMemberView;

    /**
     * Assigns the activity's fields directly, so those fields must not be private. The whole bind
     * happens in this one pass.
     */
    public MyReferralVipActivity_ViewBinding(final MyReferralVipActivity target, View source) {
        this.target = target;

        View view;
        target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
        target.tvCashReward = Utils.findRequiredViewAsType(source, R.id.tv_cash_reward, "field 'tvCashReward'", TextView.class);
        target.tvCashRewardHint = Utils.findRequiredViewAsType(source, R.id.tv_cash_reward_hint, "field 'tvCashRewardHint'", TextView.class);
        target.tvRewards = Utils.findRequiredViewAsType(source, R.id.tv_rewards, "field 'tvRewards'", TextView.class);
        target.tvRewardsNum = Utils.findRequiredViewAsType(source, R.id.tv_rewards_num, "field 'tvRewardsNum'", TextView.class);
        // Each clickable view is looked up once with findRequiredView and then cast to the field's
        // type. The uncast view is the one that gets the listener and is remembered for unbind.
        view = Utils.findRequiredView(source, R.id.layout_rewards, "field 'layoutRewards' and method 'onClick'");
        target.layoutRewards = Utils.castView(view, R.id.layout_rewards, "field 'layoutRewards'", LinearLayout.class);
        layoutRewardsView = view;
        // DebouncingOnClickListener drops taps that follow too quickly after one already being
        // handled. It forwards the tapped view to the activity's single onClick, which switches on
        // its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.tvBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_balance_num, "field 'tvBalanceNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_balance, "field 'layoutBalance' and method 'onClick'");
        target.layoutBalance = Utils.castView(view, R.id.layout_balance, "field 'layoutBalance'", LinearLayout.class);
        layoutBalanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
        target.tvInviteNum = Utils.findRequiredViewAsType(source, R.id.tv_invite_num, "field 'tvInviteNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_invite, "field 'layoutInvite' and method 'onClick'");
        target.layoutInvite = Utils.castView(view, R.id.layout_invite, "field 'layoutInvite'", LinearLayout.class);
        layoutInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutVip = Utils.findRequiredViewAsType(source, R.id.layout_vip, "field 'layoutVip'", LinearLayout.class);
        target.tvInviteFriendsTitle = Utils.findRequiredViewAsType(source, R.id.tv_invite_friends_title, "field 'tvInviteFriendsTitle'", TextView.class);
        target.layoutInviteFriends = Utils.findRequiredViewAsType(source, R.id.layout_invite_friends, "field 'layoutInviteFriends'", LinearLayout.class);
        target.tvInvitationReward = Utils.findRequiredViewAsType(source, R.id.tv_invitation_reward, "field 'tvInvitationReward'", TextView.class);
        target.layoutInvitationReward = Utils.findRequiredViewAsType(source, R.id.layout_invitation_reward, "field 'layoutInvitationReward'", LinearLayout.class);
        target.tvInvitationRewardContent = Utils.findRequiredViewAsType(source, R.id.tv_invitation_reward_content, "field 'tvInvitationRewardContent'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvInviteFriends = Utils.findRequiredViewAsType(source, R.id.tv_invite_friends, "field 'tvInviteFriends'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_invite_friends, "field 'buttonInviteFriends' and method 'onClick'");
        target.buttonInviteFriends = Utils.castView(view, R.id.button_invite_friends, "field 'buttonInviteFriends'", LinearLayout.class);
        buttonInviteFriendsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvBecomeMember must be a LoadingButton; castView throws otherwise, naming the field in
        // the message.
        view = Utils.findRequiredView(source, R.id.tv_become_member, "field 'tvBecomeMember' and method 'onClick'");
        target.tvBecomeMember = Utils.castView(view, R.id.tv_become_member, "field 'tvBecomeMember'", LoadingButton.class);
        becomeMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * target is cleared first, so a second call hits the guard and throws instead of working on
     * null fields.
     */
    @Override
    public void unbind() {
        MyReferralVipActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the activity's references into the view tree.
        target.layoutTop = null;
        target.tvCashReward = null;
        target.tvCashRewardHint = null;
        target.tvRewards = null;
        target.tvRewardsNum = null;
        target.layoutRewards = null;
        target.tvBalance = null;
        target.tvBalanceNum = null;
        target.layoutBalance = null;
        target.tvInvite = null;
        target.tvInviteNum = null;
        target.layoutInvite = null;
        target.layoutVip = null;
        target.tvInviteFriendsTitle = null;
        target.layoutInviteFriends = null;
        target.tvInvitationReward = null;
        target.layoutInvitationReward = null;
        target.tvInvitationRewardContent = null;
        target.tvHint = null;
        target.tvInviteFriends = null;
        target.buttonInviteFriends = null;
        target.tvBecomeMember = null;

        // Each anonymous listener captures the activity, so the listeners are removed before the
        // remembered views are released.
        layoutRewardsView.setOnClickListener(null);
        layoutRewardsView = null;
        layoutBalanceView.setOnClickListener(null);
        layoutBalanceView = null;
        layoutInviteView.setOnClickListener(null);
        layoutInviteView = null;
        buttonInviteFriendsView.setOnClickListener(null);
        buttonInviteFriendsView = null;
        becomeMemberView.setOnClickListener(null);
        becomeMemberView = null;
    }
}
