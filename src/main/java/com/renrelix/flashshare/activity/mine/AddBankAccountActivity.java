/*
 * Collects the holder name, bank name and account number, rejects the form if any of them is
 * empty, and sends them through UserInfoHandler.addBankAccount behind a loading dialog. The reply
 * comes back through RequestCallback tagged FIRSTGETHTTP. On success the screen shows a toast,
 * posts the event and closes; on failure it only closes the dialog, so the input stays for another
 * try.
 */
package com.renrelix.flashshare.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.event.BankAccountAddedEvent;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.presenter.UserInfoHandler;
import com.renrelix.flashshare.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds a bank account (x/card/addBankAccount) and tells the waiting screens through BankAccountAddedEvent.
 */
public class AddBankAccountActivity extends BaseActivity<UserInfoHandler> implements RequestCallback {

    private EditText etName, etBankName, etNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_account;
    }

    @Override
    protected UserInfoHandler createPresenter() {
        return new UserInfoHandler(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        etName = findViewById(R.id.et_name);
        etBankName = findViewById(R.id.et_bank_name);
        etNumber = findViewById(R.id.et_number);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String bankName = etBankName.getText().toString().trim();
        // Spaces are removed from anywhere in the number, so "6222 0000 1234" is sent as
        // "622200001234"; the two names are only trimmed at their ends.
        String number = etNumber.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(number)) {
            ToastUtils.showInfoRes(R.string.toast_content_null);
            return;
        }
        // The dialog cannot be cancelled, which keeps a second tap from sending the request twice;
        // both callbacks dismiss it.
        showLoadingDialogNoCancel();
        Map<String, Object> params = SharedMapHolder.obtainMap();
        params.put("name", name);
        params.put("bankName", bankName);
        params.put("number", number);
        presenter.addBankAccount(params);
    }

    @Override
    public void onSuccess(Object result, Constants.HTTPSTATUS status, Object tag) {
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                ToastUtils.showInfoRes(R.string.toast_add_ok);
                // The event goes out before finish, so screens that listen for it can reload their
                // list while this one closes.
                EventBus.getDefault().post(new BankAccountAddedEvent());
                finish();
                break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS status, Object tag) {
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                break;
        }
    }
}
