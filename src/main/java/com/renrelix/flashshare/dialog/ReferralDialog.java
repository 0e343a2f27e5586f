/*
 * Shows a full-width dialog with the session user's avatar cropped to a circle, their nickname and
 * a QR code generated from their invite URL. Views are bound and filled in the constructor, then
 * fonts are applied.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.qrcode.QrCodeGenerator;
import com.renrelix.flashshare.utils.glide.ImageLoader;

public class ReferralDialog extends Dialog {

    private TextView nickname, scanHint, price;
    private ImageView header, qrCode;
    private Bitmap qrBitmap = null;

    private QrCodeGenerator qrCreator = new QrCodeGenerator();

    public ReferralDialog(Context context) {
        super(context, R.style.dialog);
        Window window = getWindow();
        setContentView(R.layout.dialog_referral);
        window.setLayout(-1, -2);
        setCanceledOnTouchOutside(true);
        initViews(context);
        applyFonts();
        reserved();
    }

    private void initViews(Context context) {
        nickname = findViewById(R.id.tv_nickname);
        qrCode = findViewById(R.id.iv_qr_code);
        scanHint = findViewById(R.id.tv_scan_hint);
        price = findViewById(R.id.tv_price);
        header = findViewById(R.id.iv_header);

        // The avatar loads through ImageLoader, so it can appear after the dialog is already
        // shown.
        ImageLoader.getInstance().load(context, UserSession.getHeader(), header, 7,
                RequestOptions.circleCropTransform());

        nickname.setText(UserSession.getNickname());

        // The QR bitmap is built once per instance in the constructor. A changed invite URL
        // therefore shows only in a newly created dialog.
        qrBitmap = qrCreator.createQrCode(UserSession.getInviteUrl(), context, false);
        qrCode.setImageBitmap(qrBitmap);

    }

    /**
     * Typefaces are applied after initViews, because these calls need the bound views.
     */
    private void applyFonts() {
        FontManager.getInstance().applyBold(nickname);
        FontManager.getInstance().applyMedium(price);
        FontManager.getInstance().applyRegular(scanHint);
    }

    private void reserved() {

    }
}
