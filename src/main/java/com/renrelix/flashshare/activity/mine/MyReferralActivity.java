/*
 * Builds a static referral information screen and has no presenter. initData sets the fonts and
 * then fills two containers with three rows each, taken from parallel resource arrays. It also
 * highlights part of a hint string with character ranges that depend on the language. The
 * become-member click logs an analytics event and opens BecomeMemberActivity. A VipChangedEvent
 * received while registered with EventBus closes the screen.
 */
package com.renrelix.flashshare.activity.mine;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.event.VipChangedEvent;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.FontSpan;
import com.renrelix.flashshare.widget.LoadingButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyReferralActivity extends BaseActivity{

    @BindView(R.id.layout_top) LinearLayout layoutTop;
    @BindView(R.id.tv_cash_reward) TextView tvCashReward;
    @BindView(R.id.tv_cash_reward_hint) TextView tvCashRewardHint;
    @BindView(R.id.tv_invitation_reward) TextView tvInvitationReward;
    @BindView(R.id.layout_invitation_reward) LinearLayout layoutInvitationReward;
    @BindView(R.id.tv_invitation_reward_content) TextView tvInvitationRewardContent;
    @BindView(R.id.tv_hint) TextView tvHint;
    @BindView(R.id.tv_how_work) TextView tvHowWork;
    @BindView(R.id.layout_work) LinearLayout layoutWork;
    @BindView(R.id.tv_become_member) LoadingButton tvBecomeMember;


    /**
     * Returning null leaves this screen without network requests.
     */
    @Override
    protected BaseRequestHandler createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_referral;
    }

    /**
     * The top block's margin includes the status bar height on top of the fixed dimensions.
     */
    private void initHintViews(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppUtils.dimenToPixels(R.dimen.qb_px_656),
                AppUtils.dimenToPixels(R.dimen.qb_px_230));
        int left = AppUtils.dimenToPixels(R.dimen.qb_px_34);
        int top = AppUtils.dimenToPixels(R.dimen.qb_px_91);
        int bottom = AppUtils.dimenToPixels(R.dimen.qb_px_20);
        params.setMargins(left, getStatusBarHeight() + top, 0, bottom);
        layoutTop.setLayoutParams(params);
        // Clearing both containers first means a repeat call rebuilds the rows instead of adding
        // more.
        layoutInvitationReward.removeAllViews();
        layoutWork.removeAllViews();
        String[] titles = getResources().getStringArray(R.array.invitation_reward);
        String[] contents = getResources().getStringArray(R.array.invitation_reward_content);
        String[] works = getResources().getStringArray(R.array.work);
        String[] worksContent = getResources().getStringArray(R.array.work_content);
        TypedArray typedArray = this.getResources().obtainTypedArray(R.array.work_pic);
        // The count is fixed at 3, so each of the four string arrays and the picture array needs
        // at least three entries.
        for (int i = 0; i < 3; i++) {
            View view1 = LayoutInflater.from(this).inflate(R.layout.item_my_referral_hint, null);
            TextView title = (TextView) view1.findViewById(R.id.tv_invitation_reward_title);
            TextView content = (TextView) view1.findViewById(R.id.tv_invitation_reward_content);
            FontManager.getInstance().applySemiBold(title);
            FontManager.getInstance().applyRegular(content);
            title.setText(titles[i]);
            content.setText(contents[i]);
            layoutInvitationReward.addView(view1);

            View view2 = LayoutInflater.from(this).inflate(R.layout.item_my_referral_hint1, null);
            ImageView imageView = (ImageView) view2.findViewById(R.id.iv_num);
            TextView title2 = (TextView) view2.findViewById(R.id.tv_title);
            TextView content2 = (TextView) view2.findViewById(R.id.tv_content);
            FontManager.getInstance().applySemiBold(title2);
            FontManager.getInstance().applyRegular(content2);
            // getResourceId returns 0 when entry i is not a resource reference.
            imageView.setImageResource(typedArray.getResourceId(i,0));
            title2.setText(works[i]);
            content2.setText(worksContent[i]);
            layoutWork.addView(view2);
        }
        // The typed array is released after the loop and must not be read after this point.
        typedArray.recycle();
        FontManager.getInstance().applyRegular(tvInvitationRewardContent);
        //设置字体内容
        SpannableString ss1 = new SpannableString(this.getString(R.string.rich_referral_hint));
        // The span ranges are character indexes into the localized string: from 11 to the end for
        // zh, and 13 to 25 for en and es. setSpan throws if a range goes past the string. Any
        // other language shows the text without styling.
        if(LocaleManager.languageCode.equals("zh")){
            ss1.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), 11, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), 11, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(LocaleManager.languageCode.equals("en")){
            ss1.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), 13, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), 13, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else if(LocaleManager.languageCode.equals("es")){
            ss1.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), 13, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), 13, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvInvitationRewardContent.setText(ss1);
    }

    private void applyFonts() {
        FontManager.getInstance().applySemiBold(tvCashReward, tvInvitationReward, tvHowWork);
        FontManager.getInstance().applyRegular(tvCashRewardHint, tvHint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChanged(VipChangedEvent event) {
        // Closes without the slide animation once a VipChangedEvent is received.
        setSlideAnimEnabled(false);
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        applyFonts();
        initHintViews();
    }

    /**
     * Logs the analytics event before it opens BecomeMemberActivity.
     */
    @OnClick(R.id.tv_become_member)
    public void onClick() {
        AnalyticsTracker.getInstance().logEvent("开通会员", "推广中心点击");
        AppUtils.startActivity(this, BecomeMemberActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps onVipChanged live for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
