/*
 * Shows the referral reward screen. initData applies fonts, fills the fixed hint rows and the
 * highlighted hint, then shows a blocking loading dialog and asks the SyncRequests presenter for
 * income figures, which come back through onSuccess or onFailure. Clicks on the bound views open
 * the invite and purse screens or show the referral and share dialogs. ShareDialog calls back into
 * onSaveImage and onShareToContacts; each either acts at once or requests permissions, and
 * onPermissionResult resumes the same action for request code 101 (storage) or 103 (contacts).
 * pendingBitmap carries the image across that permission round trip, and onImageSaved closes the
 * loading dialog once saving ends.
 */
package com.renrelix.flashshare.activity.mine;

import android.Manifest;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.dialog.ReferralDialog;
import com.renrelix.flashshare.dialog.ShareDialog;
import com.renrelix.flashshare.listener.ImageCallback;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.mvp.model.ReferralBean;
import com.renrelix.flashshare.presenter.SyncRequests;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.FontSpan;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.QrCodeUtils;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.widget.LoadingButton;

@Route("flash://app/reward")
public class MyReferralVipActivity extends BaseActivity<SyncRequests> implements RequestCallback, ImageCallback {
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;

    @BindView(R.id.tv_cash_reward)
    TextView tvCashReward;
    @BindView(R.id.tv_cash_reward_hint)
    TextView tvCashRewardHint;

    @BindView(R.id.tv_rewards)
    TextView tvRewards;
    /**
     * tvRewardsNum and tvInviteNum are set in onSuccess. Their text is both shown on screen and
     * copied into the extras for MyInviteActivity, and an empty value blocks that navigation.
     */
    @BindView(R.id.tv_rewards_num)
    TextView tvRewardsNum;
    @BindView(R.id.layout_rewards)
    LinearLayout layoutRewards;

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_balance_num)
    TextView tvBalanceNum;
    @BindView(R.id.layout_balance)
    LinearLayout layoutBalance;

    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.tv_invite_num)
    TextView tvInviteNum;
    @BindView(R.id.layout_invite)
    LinearLayout layoutInvite;

    @BindView(R.id.layout_vip)
    LinearLayout layoutVip;

    @BindView(R.id.tv_invite_friends_title)
    TextView tvInviteFriendsTitle;
    @BindView(R.id.layout_invite_friends)
    LinearLayout layoutInviteFriends;

    @BindView(R.id.tv_invitation_reward)
    TextView tvInvitationReward;
    @BindView(R.id.layout_invitation_reward)
    LinearLayout layoutInvitationReward;
    @BindView(R.id.tv_invitation_reward_content)
    TextView tvInvitationRewardContent;
    @BindView(R.id.tv_hint)
    TextView tvHint;


    @BindView(R.id.tv_invite_friends)
    TextView tvInviteFriends;
    @BindView(R.id.button_invite_friends)
    LinearLayout buttonInviteFriends;

    /**
     * Used here only as a click target that opens ShareDialog.
     */
    @BindView(R.id.tv_become_member)
    LoadingButton tvBecomeMember;

    private Bitmap pendingBitmap; // 待保存的二维码位图

    /**
     * 应用字体样式
     */
    private void applyFonts() {
        FontManager.getInstance().applySemiBold(tvCashReward, tvInvitationReward, tvInviteFriendsTitle);
        FontManager.getInstance().applyRegular(tvCashRewardHint, tvHint, tvRewards, tvBalance, tvInvite);
        FontManager.getInstance().applyMedium(tvRewardsNum, tvBalanceNum, tvInviteNum, tvInviteFriends);
    }

    /**
     * 显示加载框并请求推荐数据
     */
    private void requestReferralData() {
        showLoadingDialogNoCancel();
        presenter.fetchInviteIncome();
    }

    /**
     * Rebuilds the top block's size and the two three-row hint lists from resource arrays, then
     * styles the rich hint. Each of the four arrays must hold at least three entries, since rows
     * are read by index 0 to 2.
     */
    private void initHintViews() {
        // Height, left margin and bottom margin come from dimens. The top margin is the status bar
        // height plus a fixed dimen, so the block starts below the status bar.
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(AppUtils.dimenToPixels(R.dimen.qb_px_656), AppUtils.dimenToPixels(R.dimen.qb_px_230));
        topLayoutParams.setMargins(AppUtils.dimenToPixels(R.dimen.qb_px_34), getStatusBarHeight() + AppUtils.dimenToPixels(R.dimen.qb_px_91), 0, AppUtils.dimenToPixels(R.dimen.qb_px_20));
        layoutTop.setLayoutParams(topLayoutParams);

        // Cleared first so that a second call replaces the rows instead of appending three more to
        // each list.
        layoutInvitationReward.removeAllViews();
        layoutInviteFriends.removeAllViews();

        String[] title = getResources().getStringArray(R.array.invitation_reward);
        String[] content = getResources().getStringArray(R.array.invitation_reward_content);

        String[] title1 = getResources().getStringArray(R.array.invite_friends);
        String[] content1 = getResources().getStringArray(R.array.invite_friends_content);
        // Read as a TypedArray to get one drawable id per index; it is recycled after the loop and
        // must not be read after that.
        TypedArray image1 = getResources().obtainTypedArray(R.array.invite_friends_pic);


        for (int i = 0; i < 3; i++) {
            // Inflated with a null parent, so the item root's XML layout params are not resolved
            // against the list it is added to.
            View rewardRow = LayoutInflater.from(this).inflate(R.layout.item_my_referral_hint, null);
            TextView txtLeft = rewardRow.findViewById(R.id.tv_invitation_reward_title);
            TextView txtRight = rewardRow.findViewById(R.id.tv_invitation_reward_content);

            FontManager.getInstance().applySemiBold(txtLeft);
            FontManager.getInstance().applyRegular(txtRight);

            txtLeft.setText(title[i]);
            txtRight.setText(content[i]);

            layoutInvitationReward.addView(rewardRow);


            View inviteStepRow = LayoutInflater.from(this).inflate(R.layout.item_my_referral_hint1, null);
            ImageView img1 = inviteStepRow.findViewById(R.id.iv_num);
            TextView txtLeft1 = inviteStepRow.findViewById(R.id.tv_title);
            TextView txtRight1 = inviteStepRow.findViewById(R.id.tv_content);

            FontManager.getInstance().applySemiBold(txtLeft1);
            FontManager.getInstance().applyRegular(txtRight1);

            // getResourceId returns the fallback 0 when index i holds no resource.
            img1.setImageResource(image1.getResourceId(i, 0));
            txtLeft1.setText(title1[i]);
            txtRight1.setText(content1[i]);

            layoutInviteFriends.addView(inviteStepRow);

        }
        image1.recycle();


        /*
           高亮的文字范围随当前语言而不同
         */
        FontManager.getInstance().applyRegular(tvInvitationRewardContent);
        // Offsets are character indices into the localized string, with an exclusive end. For zh
        // both spans run from index 11 to the end; for en and es they run from 13 up to 25, which
        // covers 12 characters, so those strings must be at least 25 characters long. Any other
        // language code leaves the text unstyled. The bold span and the color span always share
        // one range.
        SpannableString spannableString = new SpannableString(getString(R.string.rich_referral_hint));
        if (LocaleManager.languageCode.equals("zh")) {
            spannableString.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), 11, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), 11, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("en")) {
            spannableString.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), 13, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), 13, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("es")) {
            spannableString.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), 13, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_ff9119)), 13, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvInvitationRewardContent.setText(spannableString);

    }

    private void openContactShare() {
        // Reached only once contacts and coarse location permissions are held, either straight
        // from onShareToContacts or after request 103 is granted.
        AnalyticsTracker.getInstance().logEvent("分享好友", "通讯录分享");
        AppUtils.startActivity(this, SharePhoneActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_referral_vip;
    }

    /**
     * Fonts and hint rows are set up locally before requestReferralData starts the network call.
     * That call's loading dialog cannot be cancelled, and onSuccess or onFailure closes it for
     * FIRSTGETHTTP.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        applyFonts();
        initHintViews();
        requestReferralData();
    }

    /**
     * Called when QrCodeUtils finishes saving. The work is posted with runOnUiThread so the dialog
     * and toast are touched on the main thread, whichever thread calls back. True shows the
     * keep-success message and false shows the keep-fail one.
     */
    @Override
    public void onImageSaved(boolean enabled) {
        runOnUiThread(() ->
        {
            dismissLoadingDialog();
            if (enabled) {
                ToastUtils.showErrorRes(R.string.toast_keep_success);
            } else {
                ToastUtils.showInfoRes(R.string.toast_keep_fail);
            }
        });
    }

    /**
     * One handler serves all five bound clickable views and routes each click by view id.
     */
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_rewards:
            case R.id.layout_invite:
                // Both counts must be non-empty, otherwise the click does nothing. The extras
                // carry the texts exactly as shown, so the rewards value includes its "$ " prefix.
                if (TextUtils.isEmpty(tvRewardsNum.getText().toString()) ||
                        TextUtils.isEmpty(tvInviteNum.getText().toString())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("rewards", tvRewardsNum.getText().toString());
                bundle.putString("invite", tvInviteNum.getText().toString());
                AppUtils.startActivityWithExtras(this, MyInviteActivity.class, bundle);
                break;
            case R.id.layout_balance:
                AppUtils.startActivity(this, MyPurseActivity.class);
                break;
            case R.id.button_invite_friends:
                // A new ReferralDialog is created on each click.
                ReferralDialog dialog = new ReferralDialog(this);
                dialog.show();
                break;

            case R.id.tv_become_member:
                // This activity is passed as the callback, so the dialog's actions come back
                // through onSaveImage and onShareToContacts.
                ShareDialog dialog1 = new ShareDialog(this, this);
                dialog1.show();

                break;
        }
    }

    @Override
    protected SyncRequests createPresenter() {
        return new SyncRequests(this, this);
    }

    /**
     * The bitmap is stored before the permission check so that, if permission has to be requested,
     * onPermissionResult can save the same image under code 101. Saving shows a non-cancelable
     * loading dialog, which onImageSaved dismisses.
     */
    @Override
    public void onSaveImage(Bitmap bitmap) {
        this.pendingBitmap = bitmap; // 保存位图以便权限允许后重试
        if (hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            showLoadingDialogNoCancel();
            QrCodeUtils.saveImageToGallery(bitmap, this);
        } else {
            // Code 101 must match the branch in onPermissionResult that retries the save.
            requestPermissions(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    @Override
    public void onShareToContacts() {
        // Contact sharing needs both READ_CONTACTS and ACCESS_COARSE_LOCATION; if either is
        // missing, request 103 is made.
        if (hasPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION})) {
            openContactShare();
        } else {
            requestPermissions(103, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    /**
     * The base class handles the result first. Code 101 then retries the gallery save with
     * pendingBitmap, and code 103 opens contact sharing; a denial shows a toast instead. Other
     * request codes are ignored here.
     */
    @Override
    public void onPermissionResult(int requestCode, int[] grantResults, boolean permissionGranted) {
        super.onPermissionResult(requestCode, grantResults, permissionGranted);
        if (requestCode == 101) {
            if (permissionGranted) {
                showLoadingDialogNoCancel();
                QrCodeUtils.saveImageToGallery(pendingBitmap, this);
            } else {
                ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_keep_error));
            }
        } else if (requestCode == 103) {
            if (permissionGranted) {
                openContactShare();
            } else {
                ToastUtils.showInfoRes(R.string.toast_open_address_book_error);
            }
        }
    }

    /**
     * Only FIRSTGETHTTP is handled. The response is parsed into ReferralBean: the balance comes
     * from getCommision and the total rewards from getTotalCommision, each formatted by
     * AppUtils.formatAmount and prefixed with "$ ".
     */
    @Override
    public void onSuccess(Object data, Constants.HTTPSTATUS status, Object object) {
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                ReferralBean bean = JsonConverter.parseObject(data, ReferralBean.class);
                tvBalanceNum.setText("$ " + AppUtils.formatAmount(bean.getCommision()));
                tvRewardsNum.setText("$ " + AppUtils.formatAmount(bean.getTotalCommision()));//总佣金
                tvInviteNum.setText(bean.getUserCount());
                break;
        }
    }

    /**
     * On a FIRSTGETHTTP failure only the loading dialog closes. The figures keep their previous
     * text, so the rewards and invite clicks stay blocked while that text is empty.
     */
    @Override
    public void onFailure(String msg, Constants.HTTPSTATUS status, Object object) {
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }
}
