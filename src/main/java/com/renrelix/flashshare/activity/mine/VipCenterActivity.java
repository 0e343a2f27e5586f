/*
 * Builds the membership screen: the membership period, a renew link, an expiry countdown and a
 * static list of benefits taken from resource arrays. initData first draws the period and
 * countdown from cached session values, then requests both keys in requestKeys through the
 * WalletRequest presenter. A successful response saves the user state, redraws the period and
 * countdown, and records the price, which unlocks the renew link. The activity listens on EventBus
 * between onCreate and onDestroy. It also saves a poster bitmap to the gallery and opens contact
 * sharing; each is guarded by a permission request, and onPermissionResult matches the request
 * code to resume it.
 */
package com.renrelix.flashshare.activity.mine;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.rent.ChoosePayTypeActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.listener.ImageCallback;
import com.renrelix.flashshare.event.VipChangedEvent;
import com.renrelix.flashshare.presenter.WalletRequest;
import com.renrelix.flashshare.mvp.model.VipPriceBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.PrefsHelper;
import com.renrelix.flashshare.utils.QrCodeUtils;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.callback.RequestCallback;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP membership screen. It fetches the VIP price and state info in one request and refetches
 * whenever a VipChangedEvent event arrives.
 */
public class VipCenterActivity extends BaseActivity<WalletRequest> implements RequestCallback, ImageCallback {
    @BindView(R.id.tv_referral)
    LoadingButton tvReferral;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_renew)
    TextView tvRenew;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;


    /**
     * Order matters: onSuccess parses index 0 as the price and saves index 1 as the user state.
     */
    private String[] requestKeys = new String[]{"USER_VIP_PRICE", "STATE_INFO"};
    /**
     * Stays empty until the first successful price response, and onClick ignores the renew link
     * while it is empty.
     */
    private String priceText = "";
    /**
     * Days left, read from preferences as a string and parsed with BigDecimal for the range check
     * in refreshVipInfo.
     */
    private String countdownDays = "0";
    /**
     * Holds the bitmap between onSaveImage and the permission result, so the save can resume once
     * storage access is granted.
     */
    private Bitmap posterBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    private void initBenefits() {
        // The header image gets a fixed size, with a top margin equal to the status bar height
        // plus a fixed offset so it sits below the status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dimenToPixels(R.dimen.qb_px_602), AppUtils.dimenToPixels(R.dimen.qb_px_284));
        layoutParams.setMargins(0, getStatusBarHeight() + AppUtils.dimenToPixels(R.dimen.qb_px_104), 0, 0);
        ivTop.setLayoutParams(layoutParams);
        String[] exclusiveTitle = getResources().getStringArray(R.array.exclusive_title);
        String[] exclusiveContent = getResources().getStringArray(R.array.exclusive_content);
        TypedArray exclusiveResId = getResources().obtainTypedArray(R.array.exclusive_pic);
        // Clearing first keeps repeated calls from stacking duplicate benefit rows.
        layoutContent.removeAllViews();
        // One row is inflated per title. The content and picture arrays are read with the same
        // index, so they need at least as many entries as the titles; getResourceId yields 0 for a
        // missing picture entry.
        for (int i = 0; i < exclusiveTitle.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_become_member, null);
            ImageView ivExclusiveBenefits = view.findViewById(R.id.iv_exclusive_benefits);
            TextView tvExclusiveBenefitsTitle = view.findViewById(R.id.tv_exclusive_benefits_title);
            TextView tvExclusiveBenefitsContent = view.findViewById(R.id.tv_exclusive_benefits_content);
            ivExclusiveBenefits.setImageResource(exclusiveResId.getResourceId(i, 0));
            tvExclusiveBenefitsTitle.setText(exclusiveTitle[i]);
            tvExclusiveBenefitsContent.setText(exclusiveContent[i]);

            FontManager.getInstance().applySemiBold(tvExclusiveBenefitsTitle);
            FontManager.getInstance().applyRegular(tvExclusiveBenefitsContent);
            layoutContent.addView(view);
        }
        // The TypedArray is recycled only after the loop, once every resource id has been read
        // from it.
        exclusiveResId.recycle();
    }

    private void applyTextStyles() {
        FontManager.getInstance().applyRegular(tvHint, tvCountdown);
        FontManager.getInstance().applyMedium(tvTime, tvRenew);
    }

    private void refreshVipInfo() {
        // Start and end dates come from UserSession, so they reflect whatever saveUserInfo stored
        // last.
        String start = AppUtils.formatExpiryDate(UserSession.getVipStartAt());
        String end = AppUtils.formatExpiryDate(UserSession.getVipExpiredAt());
        tvTime.setText(start + "-" + end);
        // The renew link is offered only when auto-renew is off.
        if (UserSession.isAutoRenew()) {
            tvRenew.setVisibility(View.GONE);
        } else {
            tvRenew.setVisibility(View.VISIBLE);
        }
        // Concatenating with an empty string turns the stored value into the string that the
        // BigDecimal checks below parse.
        countdownDays = PrefsHelper.getInstance(1).get("vipDue", "0") + "";
        // the countdown is only shown for 1 to 7 remaining days
        if (new BigDecimal(countdownDays).compareTo(BigDecimal.ZERO) <= 0) {
            tvCountdown.setVisibility(View.GONE);
        } else if (new BigDecimal(countdownDays).compareTo(new BigDecimal("7")) <= 0) {
            tvCountdown.setVisibility(View.VISIBLE);
            tvCountdown.setText(String.format(getString(R.string.tv_countdown), countdownDays));
        } else {
            tvCountdown.setVisibility(View.GONE);
        }
    }

    private void loadVipInfo() {
        // A non-cancellable dialog covers the first load; onSuccess and onFailure both dismiss it.
        showLoadingDialogNoCancel();
        presenter.requestData(requestKeys);
    }

    private void openSharePhone() {
        AppUtils.startActivity(this, SharePhoneActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipChanged(VipChangedEvent event) {
        // Refetch on event shows no dialog; its result goes through the same onSuccess and
        // onFailure callbacks as the first load.
        presenter.requestData(requestKeys);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Cached session values are drawn before the request, so the screen has content while the
        // response is pending.
        applyTextStyles();
        initBenefits();
        refreshVipInfo();
        loadVipInfo();
    }

    @Override
    public void onImageSaved(boolean result) {
        // The dialog and toast are handled on the main thread, whichever thread reports the
        // result.
        runOnUiThread(() -> {
            dismissLoadingDialog();
            if (result) {
                ToastUtils.showErrorRes(R.string.toast_keep_success);
            } else {
                ToastUtils.showInfoRes(R.string.toast_keep_fail);
            }
        });
    }

    @OnClick({R.id.tv_referral, R.id.tv_renew})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_referral:
                AnalyticsTracker.getInstance().logEvent("推广中心_会员", "个人中心进入");
                AppUtils.startActivity(this, MyReferralVipActivity.class);
                break;
            case R.id.tv_renew:
                // Renewal waits for the price response; taps before it do nothing.
                if (TextUtils.isEmpty(priceText)) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The payment chooser gets type 1 and a flag saying no rental step is needed.
                bundle.putInt("type", 1);
                bundle.putBoolean("isNeedRent", false);
                AppUtils.startActivityWithExtras(this, ChoosePayTypeActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and paired with the unregister in onDestroy, so events
        // stop reaching the activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected WalletRequest createPresenter() {
        return new WalletRequest(this, this);
    }

    @Override
    public void onShareToContacts() {
        // Contacts and coarse location are both required. If either is missing, request code 103
        // is used, and onPermissionResult maps it back to opening the share screen.
        if (hasPermissions(new String[]{"android.permission.READ_CONTACTS", "android.permission.ACCESS_COARSE_LOCATION"})) {
            openSharePhone();
        } else {
            requestPermissions(103, new String[]{"android.permission.READ_CONTACTS", "android.permission.ACCESS_COARSE_LOCATION"});
        }
    }

    @Override
    public void onPermissionResult(int requestCode, int[] results, boolean isPermissionOk) {
        super.onPermissionResult(requestCode, results, isPermissionOk);
        switch (requestCode) {
            // Code 101 comes from onSaveImage; when granted, the save is retried with
            // posterBitmap.
            case 101:
                if (isPermissionOk) {
                    showLoadingDialogNoCancel();
                    // This saves the bitmap kept by onSaveImage.
                    QrCodeUtils.saveImageToGallery(posterBitmap, this);
                } else {
                    ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_keep_error));
                }
                break;
            case 103:
                if (isPermissionOk) {
                    openSharePhone();
                } else {
                    ToastUtils.showInfoRes(R.string.toast_open_address_book_error);
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object o, Constants.HTTPSTATUS httpstatus, Object tag) {
        switch (httpstatus) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                JSONObject jsonObject = (JSONObject) o;
                VipPriceBean vipPrice = JsonConverter.parseObject(jsonObject.getJSONObject(requestKeys[0]), VipPriceBean.class);
                // User state is saved before refreshVipInfo runs, because refreshVipInfo reads the
                // period and renewal flag from UserSession.
                UserSession.saveUserInfo(jsonObject.getJSONObject(requestKeys[1]));
                refreshVipInfo();
                // Setting priceText last is what enables the renew link.
                priceText = AppUtils.formatAmount(vipPrice.getPaymentPrice());
                break;
        }
    }

    @Override
    public void onFailure(String msg, Constants.HTTPSTATUS httpstatus, Object tag) {
        switch (httpstatus) {
            // A failure only closes the dialog; priceText keeps its earlier value, so renewal
            // stays locked until a later success.
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }

    @Override
    public void onSaveImage(Bitmap bitmap) {
        // The bitmap is stored before the permission check so the 101 branch can save it after a
        // grant.
        posterBitmap = bitmap;
        if (hasPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            showLoadingDialogNoCancel();
            QrCodeUtils.saveImageToGallery(bitmap, this);
        } else {
            requestPermissions(101, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }
}
