/*
 * Lets the user pick a photo source from a bottom sheet. The camera row calls onTakePhoto, the
 * album row calls onChooseAlbum, and each then dismisses. The close icon only dismisses. The
 * listener may be null, in which case both rows just close the dialog.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;

public class TakePhotoDialog extends Dialog {

    private TextView title, cameraText, albumText;

    private ImageView closeIcon;

    private LinearLayout cameraLayout, albumLayout;

    private PhotoSourceListener listener;

    public TakePhotoDialog(Context context, PhotoSourceListener callback) {
        super(context, R.style.dialog);

        listener = callback;

        Window window = getWindow();
        setContentView(R.layout.dialog_take_photo);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height following the
        // content.
        window.setLayout(-1, -2);
        window.setWindowAnimations(R.style.commonui_bottomanim);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        initViews();
        applyFonts();
        bindClicks();
    }

    private void initViews() {
        title = findViewById(R.id.tv_title);
        closeIcon = findViewById(R.id.iv_close);
        cameraLayout = findViewById(R.id.layout_camera);
        cameraText = findViewById(R.id.tv_camera);
        albumLayout = findViewById(R.id.layout_album);
        albumText = findViewById(R.id.tv_album);
    }

    /**
     * The title is bold and the two option labels regular. The views must already be bound by
     * initViews.
     */
    private void applyFonts() {
        FontManager.getInstance().applyBold(title);
        FontManager.getInstance().applyRegular(cameraText, albumText);
    }

    private void bindClicks() {
        closeIcon.setOnClickListener(view -> {
            dismiss();
        });

        cameraLayout.setOnClickListener(view -> {
            // The callback runs before dismiss, while the dialog is still showing.
            if (listener != null) {
                listener.onTakePhoto();
            }
            dismiss();
        });

        albumLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onChooseAlbum();
            }
            dismiss();
        });
    }

    /**
     * Writes into the layout's own title view instead of the window title. It depends on initViews
     * having bound title, which the constructor does.
     */
    @Override
    public void setTitle(CharSequence titleText) {
        title.setText(titleText);
    }

    /**
     * Implemented by the caller to start the camera or gallery flow. Each method is called from a
     * click handler, just before the dialog dismisses.
     */
    public interface PhotoSourceListener {
        void onTakePhoto();
        void onChooseAlbum();
    }
}
