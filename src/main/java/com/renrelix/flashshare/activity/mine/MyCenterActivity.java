/*
 * Shows the signed-in user's profile screen. Nickname and avatar from UserSession appear first,
 * then every resume asks the presenter for fresh user info. onSuccess saves that info, picks one
 * of three membership states from vipDue and toggles the unread-notice dot. The first successful
 * response also starts a self-rescheduling runnable on the main handler that slides the menu rows
 * in one at a time. EventBus events either refetch the info or repaint the avatar and nickname,
 * row clicks open other screens, and onDestroy cancels the pending reveal and ends running
 * transitions.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.RequestOptions;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.QuestionsActivity;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.MainHandler;
import com.renrelix.flashshare.event.NoticeEvent;
import com.renrelix.flashshare.event.PairHolder;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.AccountRequests;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.AppManager;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.glide.ImageLoader;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 我的中心
public class MyCenterActivity extends BaseActivity<AccountRequests> implements RequestCallback {
    @BindView(R.id.layout_person_info)
    LinearLayout layoutPersonInfo;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.view_hint)
    View viewHint;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_gold)
    ImageView ivGold;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    @BindView(R.id.layout_hint)
    LinearLayout layoutHint;
    @BindView(R.id.tv_my_referral)
    TextView tvMyReferral;
    @BindView(R.id.tv_my_referral1)
    TextView tvMyReferral1;
    @BindView(R.id.layout_my_referral)
    LinearLayout layoutMyReferral;
    @BindView(R.id.tv_membership)
    TextView tvMembership;
    @BindView(R.id.layout_membership)
    LinearLayout layoutMembership;
    @BindView(R.id.tv_my_purse)
    TextView tvMyPurse;
    @BindView(R.id.layout_my_purse)
    LinearLayout layoutMyPurse;
    @BindView(R.id.tv_my_order)
    TextView tvMyOrder;
    @BindView(R.id.layout_my_order)
    LinearLayout layoutMyOrder;
    @BindView(R.id.tv_become_partner)
    TextView tvBecomePartner;
    @BindView(R.id.layout_become_partner)
    LinearLayout layoutBecomePartner;
    @BindView(R.id.tv_customer_service)
    TextView tvCustomerService;
    @BindView(R.id.layout_customer_service)
    LinearLayout layoutCustomerService;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.layout_about_us)
    LinearLayout layoutAboutUs;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    /**
     * Turns true on the first successful user-info response and is never reset. Until then
     * onResume shows a blocking loading dialog, NoticeEvent refetches are ignored and the reveal
     * chain has not been built. A failed request leaves it false, so the next resume shows the
     * dialog again.
     */
    private boolean userInfoLoaded = false;
    /**
     * Set from the last successful response and true only when vipDue is above zero. It is false
     * before any response arrives, so an early tap on the membership views opens
     * BecomeMemberActivity.
     */
    private boolean isVip = false;

    @OnClick({R.id.img_left_bar, R.id.img_set, R.id.img_news, R.id.layout_person_info,
            R.id.layout_hint, R.id.iv_vip, R.id.layout_membership, R.id.layout_my_referral,
            R.id.layout_my_purse, R.id.layout_my_order, R.id.layout_become_partner,
            R.id.layout_customer_service, R.id.layout_about_us})
    public void onClick(View view) {
        // Branches on the clicked view's id. The left bar closes this screen, and the other
        // handled ids open another screen through AppUtils.startActivity.
        switch (view.getId()) {
            case R.id.img_left_bar:
                finish();
                break;
            case R.id.img_set:
                AppUtils.startActivity(MyCenterActivity.this, SetUpActivity.class);
                break;
            case R.id.img_news:
                AppUtils.startActivity(MyCenterActivity.this, NewsActivity.class);
                break;
            case R.id.layout_person_info:
                AppUtils.startActivity(MyCenterActivity.this, PersonalInfoActivity.class);
                break;
            // These three views share one target chosen by the isVip field: non-members get the
            // join screen and members get the member centre, each with its own analytics event.
            case R.id.layout_hint:
            case R.id.iv_vip:
            case R.id.layout_membership:
                if (!isVip) {
                    AnalyticsTracker.getInstance().logEvent("开通会员", "个人中心进入");
                    AppUtils.startActivity(MyCenterActivity.this, BecomeMemberActivity.class);
                } else {
                    AnalyticsTracker.getInstance().logEvent("会员中心", "个人中心进入");
                    AppUtils.startActivity(MyCenterActivity.this, VipCenterActivity.class);
                }
                break;
            case R.id.layout_my_referral:
                // Unlike the membership views, this branch asks UserSession.isVip() rather than
                // the isVip field, so it follows whatever the session last stored.
                if (!UserSession.isVip()) {
                    AnalyticsTracker.getInstance().logEvent("推广中心_非会员", "个人中心进入");
                    AppUtils.startActivity(MyCenterActivity.this, MyReferralActivity.class);
                } else {
                    AnalyticsTracker.getInstance().logEvent("推广中心_会员", "个人中心进入");
                    AppUtils.startActivity(MyCenterActivity.this, MyReferralVipActivity.class);
                }
                break;
            case R.id.layout_my_purse:
                AppUtils.startActivity(MyCenterActivity.this, MyPurseActivity.class);
                break;
            case R.id.layout_my_order:
                AppUtils.startActivity(MyCenterActivity.this, MyOrderActivity.class);
                break;
            case R.id.layout_customer_service:
                AppUtils.startActivity(MyCenterActivity.this, QuestionsActivity.class);
                break;
            case R.id.layout_about_us:
                AppUtils.startActivity(MyCenterActivity.this, AboutUsActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so noticeEvent and updateInfo receive
        // events only between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels a reveal step still queued on the shared main handler so the chain stops before
        // teardown; nulling the field also keeps a later onDestroy path from cancelling it twice.
        if (revealRunnable != null) {
            MainHandler.getHandler().removeCallbacks(revealRunnable);
            revealRunnable = null;
        }
        // TransitionManager.endTransitions exists only from API 23, hence the version check. It
        // stops any slide still running in the two containers the reveal animates.
        if (layoutRoot != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TransitionManager.endTransitions(layoutRoot);
        }
        if (layoutTop != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TransitionManager.endTransitions(layoutTop);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just the first, so the header and membership
        // state are re-read from the server each time.
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeEvent(NoticeEvent event) {
        // Ignores notices while logged out or before the first load. The refetch lands in
        // onSuccess like any other, but without the loading dialog.
        if (UserSession.isLoggedIn() && userInfoLoaded) {
            presenter.fetchUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateInfo(PairHolder info) {
        // The pair's strings act only as flags. A non-empty second reloads the avatar and a
        // non-empty first resets the nickname, both read back from UserSession rather than from
        // the event.
        if (!info.getSecond().equals("")) {
            ImageLoader.getInstance().load(this, UserSession.getHeader(), ivHeader, 7, RequestOptions.circleCropTransform());
        }
        if (!info.getFirst().equals("")) {
            tvNickname.setText(UserSession.getNickname());
        }
    }

    /**
     * Holds the reveal step created on the first successful response; it is null before that and
     * after onDestroy.
     */
    private Runnable revealRunnable;

    private void setPersonInfoMargins() {
        // Replaces the block's layout params with fresh WRAP_CONTENT ones, dropping whatever
        // params the XML gave it. The top margin is the status bar height plus qb_px_132, so the
        // block sits below the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, getStatusBarHeight() + AppUtils.dimenToPixels(R.dimen.qb_px_132),
                0, AppUtils.dimenToPixels(R.dimen.qb_px_50));
        layoutPersonInfo.setLayoutParams(params);
    }

    private void scheduleReveal() {
        // Queues the same runnable again 100 ms later. The runnable calls this after revealing a
        // row, which is how the chain advances.
        MainHandler.getHandler().postDelayed(revealRunnable, 100);
    }

    private void applyFonts() {
        FontManager.getInstance().applyRegular(tvHint2, tvMyReferral, tvMyReferral1, tvMembership, tvMyPurse,
                tvMyOrder, tvBecomePartner, tvCustomerService, tvAboutUs, tvVersion);
        FontManager.getInstance().applyBold(tvNickname);
        FontManager.getInstance().applySemiBold(tvHint);
    }

    private void loadUserInfo() {
        // Fills the header from the locally stored session so it shows something before the
        // network answers; the avatar gets a circle crop.
        tvNickname.setText(UserSession.getNickname());
        ImageLoader.getInstance().load(MyCenterActivity.this, UserSession.getHeader(), ivHeader, 7, RequestOptions.circleCropTransform());
    }

    private void refreshUserInfo() {
        // The blocking dialog is shown only for the first load, and later refreshes update the
        // views without it.
        if (!userInfoLoaded) {
            showLoadingDialogNoCancel();
        }
        presenter.fetchUserInfo();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        applyFonts();
        // Hides the hint row until onSuccess decides which hint, if any, to show.
        layoutHint.setVisibility(View.GONE);
        tvVersion.setText("FlashShare v" + AppConfig.versionName);
        loadUserInfo();
        setPersonInfoMargins();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_center;
    }

    @Override
    protected AccountRequests createPresenter() {
        return new AccountRequests(this, MyCenterActivity.this);
    }

    @Override
    public void onSuccess(Object obj, Constants.HTTPSTATUS what, Object o1) {
        switch (what) {
            case USERINFOGETHTTP:
                // Closes the dialog before parsing, so a failure further down cannot leave it on
                // screen. The response is saved to UserSession before any view changes.
                dismissLoadingDialog();
                JSONObject jsonObject = (JSONObject) obj;
                UserSession.saveUserInfo(jsonObject);
                // vipDue is read as a decimal and splits three ways. At zero or below it shows the
                // join hint with the non-member icon. Above zero up to 7 it shows the renew hint
                // with vipDue formatted in. Above 7 it shows the gold icon and hides the hint. For
                // example, 0 gives the join state, 3 the renew state and 30 the gold state. A
                // missing or non-numeric value makes the BigDecimal constructor throw after the
                // session was already saved.
                if (new BigDecimal(jsonObject.getString("vipDue")).compareTo(BigDecimal.ZERO) <= 0) {
                    ivGold.setVisibility(View.GONE);
                    ivVip.setImageResource(R.mipmap.img_profile_icon_vip_no);
                    ivVip.setVisibility(View.VISIBLE);
                    layoutHint.setVisibility(View.VISIBLE);
                    tvHint.setText(R.string.tv_join_membership);
                    tvHint2.setText(getString(R.string.hint_become_member));
                    isVip = false;
                } else {
                    ivVip.setImageResource(R.mipmap.img_profile_icon_vip_yes);
                    ivVip.setVisibility(View.VISIBLE);
                    if (new BigDecimal(jsonObject.getString("vipDue")).compareTo(new BigDecimal("7")) <= 0) {
                        ivGold.setVisibility(View.GONE);
                        layoutHint.setVisibility(View.VISIBLE);
                        tvHint2.setText(String.format(getString(R.string.hint_vip_due), jsonObject.getString("vipDue")));
                        tvHint.setText(R.string.tv_time_to_renew);
                    } else {
                        ivGold.setVisibility(View.VISIBLE);
                        layoutHint.setVisibility(View.GONE);
                    }
                    isVip = true;
                }
                // The dot follows unreadNotice on every response, in both directions.
                if (jsonObject.getBoolean("unreadNotice")) {
                    viewHint.setVisibility(View.VISIBLE);
                } else {
                    viewHint.setVisibility(View.GONE);
                }

                // The reveal chain is built and started once per activity; later responses skip
                // this block, so the rows are not animated again.
                if (!userInfoLoaded) {
                    userInfoLoaded = true;
                    revealRunnable = () -> {
                        // Any exception inside the step is swallowed. Because the next step is
                        // posted only after a row is shown, an exception also ends the chain.
                        try {
                            // A queued step can still fire while the activity is finishing, so it
                            // stops there without revealing anything.
                            if (isFinishing()) return;
                            // 依次显示：推广中心 → 会员 → 钱包 → 订单 → 客服 → 关于
                            if (layoutMyReferral.getVisibility() == View.INVISIBLE) {
                                // The referral row lives in layoutTop, so its slide starts there,
                                // while the remaining rows animate within layoutRoot.
                                TransitionManager.beginDelayedTransition(layoutTop, new Slide(Gravity.LEFT));
                                layoutMyReferral.setVisibility(View.VISIBLE);
                                scheduleReveal();
                            } else {
                                TransitionManager.beginDelayedTransition(layoutRoot, new Slide(Gravity.LEFT));
                                if (layoutMembership.getVisibility() == View.INVISIBLE) {
                                    layoutMembership.setVisibility(View.VISIBLE);
                                    scheduleReveal();
                                } else if (layoutMyPurse.getVisibility() == View.INVISIBLE) {
                                    layoutMyPurse.setVisibility(View.VISIBLE);
                                    scheduleReveal();
                                } else if (layoutMyOrder.getVisibility() == View.INVISIBLE) {
                                    layoutMyOrder.setVisibility(View.VISIBLE);
                                    scheduleReveal();
                                } else if (layoutCustomerService.getVisibility() == View.INVISIBLE) {
                                    layoutCustomerService.setVisibility(View.VISIBLE);
                                    scheduleReveal();
                                } else if (layoutAboutUs.getVisibility() == View.INVISIBLE) {
                                    layoutAboutUs.setVisibility(View.VISIBLE);
                                    // Last row: no further step is posted, and removeCallbacks
                                    // drops any copy of the runnable still queued.
                                    MainHandler.getHandler().removeCallbacks(revealRunnable);
                                }
                            }
                        } catch (Exception ignored) {}
                    };
                    // Starts the chain, with the first step 100 ms from now.
                    scheduleReveal();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String ex, Constants.HTTPSTATUS what, Object o1) {
        switch (what) {
            case USERINFOGETHTTP:
                // Only the dialog is closed. The header keeps the session values from
                // loadUserInfo, the membership views keep their previous state and the reveal
                // chain is not started.
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }
}
