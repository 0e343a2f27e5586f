/*
 * Shows the screen that follows a payment: a tick animation, plus a layout picked by the boolean
 * isVip extra. For VIP users the invite button opens a ShareDialog, which calls back into this
 * activity to share to contacts or to save a QR bitmap. Each of those first checks runtime
 * permissions; if they are missing it requests them with code 103 or 101, and onPermissionResult
 * resumes the same action. Saving is asynchronous: a loading dialog is shown before the save and
 * dismissed in onImageSaved. Every close through finish reports RESULT_OK to the caller.
 */
package com.renrelix.flashshare.activity.rent;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.SharePhoneActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.ActivityStack;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.dialog.ShareDialog;
import com.renrelix.flashshare.listener.ImageCallback;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.QrCodeUtils;
import com.renrelix.flashshare.utils.ToastUtils;
import com.github.teldenor.library.TickView;

public class PaymentSuccessActivity extends BaseActivity implements ImageCallback {

    @BindView(R.id.tick_view_accent)
    TickView tickViewAccent;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.tv_hint2)
    TextView tvHint2;
    @BindView(R.id.tv_invite_friends)
    TextView tvInviteFriends;
    @BindView(R.id.tv_rent)
    TextView tvRent;
    @BindView(R.id.layout_hint)
    FrameLayout layoutHint;
    @BindView(R.id.layout_rent)
    LinearLayout layoutRent;


    /**
     * Bitmap from the last onSaveImage call, kept so the save can still run once the storage
     * permission is granted.
     */
    private Bitmap qrBitmap;
    /**
     * Read from the intent in initData; it decides which panels show and what the invite button
     * does.
     */
    private boolean isVip = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_success;
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        // No presenter: this screen sends no requests of its own.
        return null;
    }

    private void openSharePhone() {
        AppUtils.startActivity(this, SharePhoneActivity.class);
    }


    private void applyFonts() {
        //设置字体类型
        FontManager.getInstance().applySemiBold(tvOk, tvHint1, tvHint2);
        FontManager.getInstance().applyRegular(tvHint);
        FontManager.getInstance().applyBold(tvInviteFriends, tvRent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        applyFonts();

        // getExtras() is dereferenced directly, so the starting intent must carry extras; a
        // missing isVip key reads as false.
        isVip = getIntent().getExtras().getBoolean("isVip");
        // Toggled once to play the tick, then disabled so the user cannot toggle it back.
        tickViewAccent.toggle();
        tickViewAccent.setEnabled(false);
        if (isVip) {
            layoutHint.setVisibility(View.VISIBLE);
            tvInviteFriends.setText(R.string.tv_invite_friends1);
            layoutRent.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the hint's space in the layout, while GONE below removes the rent
            // row entirely.
            layoutHint.setVisibility(View.INVISIBLE);
            tvInviteFriends.setText(R.string.tv_complete);
            layoutRent.setVisibility(View.GONE);
        }

    }

    @Override
    public void onImageSaved(final boolean on) {
        // The toast and the dialog dismissal are posted to the UI thread, so the save callback may
        // arrive on any thread.
        runOnUiThread(() ->
        {
            dismissLoadingDialog();
            if (on) {
                ToastUtils.showErrorRes(R.string.toast_keep_success);
            } else {
                ToastUtils.showInfoRes(R.string.toast_keep_fail);
            }
        });

    }

    @Override
    public void finish() {
        // Every finish path, including the non-VIP invite button, returns RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    @OnClick({R.id.tv_invite_friends, R.id.tv_rent})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invite_friends:
                if (isVip){
                    new ShareDialog(this, this).show();
                }else {
                    finish();
                }
                break;
            case R.id.tv_rent:
                // Closes the activities held by ActivityStack, not just this screen.
                ActivityStack.getInstance().finishActivities();
                break;
        }
    }


    @Override
    public void onShareToContacts() {
        // Both permissions must already be granted; otherwise request code 103 continues in
        // onPermissionResult.
        if (hasPermissions(new String[]{"android.permission.READ_CONTACTS", "android.permission.ACCESS_COARSE_LOCATION"})) {
            openSharePhone();
        } else {
            requestPermissions(103, new String[]{"android.permission.READ_CONTACTS", "android.permission.ACCESS_COARSE_LOCATION"});
        }
    }

    @Override
    public void onSaveImage(Bitmap bitmap) {
        qrBitmap = bitmap;
        if (hasPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
            // The non-cancelable loading dialog stays up until onImageSaved dismisses it.
            showLoadingDialogNoCancel();
            QrCodeUtils.saveImageToGallery(bitmap, this);
        } else {
            requestPermissions(101, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    @Override
    public void onPermissionResult(int requestCode, int[] grantResults, boolean isAllGranted) {
        super.onPermissionResult(requestCode, grantResults, isAllGranted);
        switch (requestCode) {
            // These request codes must match the ones passed in onSaveImage (101) and onShareToContacts (103).
            // Any other code is ignored here.
            case 101:
                // Saves the qrBitmap stored by onSaveImage, because the permission result does not
                // carry the bitmap.
                if (isAllGranted) {
                    showLoadingDialogNoCancel();
                    QrCodeUtils.saveImageToGallery(qrBitmap, this);
                } else {
                    ToastUtils.showInfo(MyApplication.getAppContext().getString(R.string.toast_keep_error));
                }
                break;
            case 103:
                if (isAllGranted) {
                    openSharePhone();
                } else {
                    ToastUtils.showInfoRes(R.string.toast_open_address_book_error);
                }
                break;
        }

    }
}
