package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.common.ActivityStack;
import com.renrelix.flashshare.event.LogoutEvent;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.presenter.AccountRequests;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.PrefsHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: opens account security, the payment method (cards, bank accounts, renewal) and the
 * language choice, and logs out by unbinding this device from the account
 * (x/user/update/unbindDevice); once the server accepts, the session is ended as on a forced
 * logout: LogoutEvent, the stacked screens finished, the user's preferences cleared.
 */
public class SetUpActivity extends BaseActivity<AccountRequests> implements RequestCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_up;
    }

    @Override
    protected AccountRequests createPresenter() {
        return new AccountRequests(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        findViewById(R.id.layout_security).setOnClickListener(v ->
                AppUtils.startActivity(this, SecurityActivity.class));
        findViewById(R.id.layout_payment_method).setOnClickListener(v ->
                AppUtils.startActivity(this, PaymentMethodActivity.class));
        findViewById(R.id.layout_language).setOnClickListener(v ->
                AppUtils.startActivity(this, LanguageActivity.class));
        findViewById(R.id.tv_logout).setOnClickListener(v -> {
            showLoadingDialogNoCancel();
            presenter.unbindDevice();
        });
    }

    @Override
    public void onSuccess(Object obj, Constants.HTTPSTATUS what, Object o1) {
        switch (what) {
            case DEVICGETHTTPE:
                dismissLoadingDialog();
                EventBus.getDefault().post(new LogoutEvent());
                ActivityStack.getInstance().finishActivities();
                PrefsHelper.getInstance(1).clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String ex, Constants.HTTPSTATUS what, Object o1) {
        dismissLoadingDialog();
    }
}
