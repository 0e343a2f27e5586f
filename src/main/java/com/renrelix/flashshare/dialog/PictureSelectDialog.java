/*
 * Shows a bottom sheet of pictures from R.array.select_pic, with a tick marking a single selected
 * index. On confirm, it decodes the entry at the same index in R.array.share_pic, adds a QR
 * watermark and hands the bitmap to the ImageCallback. Both typed arrays are read and recycled in
 * the constructor. selectPicRes is recycled only after initViews has inflated the items, and the
 * share IDs are copied into an int array before sharePicRes is recycled. The two arrays are paired
 * by index, so share_pic needs an entry for every select_pic position.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.listener.ImageCallback;
import com.renrelix.flashshare.common.AppConfig;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.QrCodeUtils;

public class PictureSelectDialog extends Dialog {

    private TextView title, confirmButton;
    private ImageView closeIcon;
    private LinearLayout picLayout;

    private int itemWidth, itemHeight;

    /**
     * Starts at 0 to match the tick that initViews shows on the first item. A confirm without any
     * tap therefore uses the first share picture.
     */
    private int selectedIndex = 0;

    private TypedArray selectPicRes, sharePicRes;

    private int[] sharePicIds;

    private ImageCallback selectionListener;


    public PictureSelectDialog(Context context, ImageCallback listener) {

        super(context, R.style.dialog);

        selectionListener = listener;
        Window window = getWindow();
        setContentView(R.layout.dialog_select_picture);
        window.setLayout(-1, -2);
        window.setWindowAnimations(R.style.commonui_bottomanim);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        // Two columns: the screen width minus the qb_px_40 gutter, halved. The height keeps a 7:11
        // width-to-height ratio using integer division. For example, a 1080 px screen with a 40 px
        // gutter gives a width of 520 and a height of 5720/7 = 817.
        itemWidth = (AppConfig.screenWidth - AppUtils.dimenToPixels(R.dimen.qb_px_40)) / 2;
        itemHeight = itemWidth * 11 / 7;

        selectPicRes = context.getResources().obtainTypedArray(R.array.select_pic);
        sharePicRes = context.getResources().obtainTypedArray(R.array.share_pic);

        initViews(context);
        selectPicRes.recycle();
        sharePicIds = new int[sharePicRes.length()];
        for (int i = 0; i < sharePicIds.length; i++) {
            sharePicIds[i] = sharePicRes.getResourceId(i, 0);
        }
        sharePicRes.recycle();
        applyFonts();
        bindClicks();
    }

    private void initViews(Context context) {
        title = findViewById(R.id.tv_title);
        confirmButton = findViewById(R.id.tv_button);
        closeIcon = findViewById(R.id.iv_close);
        picLayout = findViewById(R.id.layout_pic);

        // Clears anything the layout file placed here, so that child index equals array index,
        // which selectItem relies on.
        picLayout.removeAllViews();

        for (int i = 0; i < selectPicRes.length(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_picture, null);
            FrameLayout frameLayout = view.findViewById(R.id.layout_pic);
            ImageView pic = view.findViewById(R.id.iv_pic);
            ImageView choose = view.findViewById(R.id.iv_choose);
            pic.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
            pic.setImageResource(selectPicRes.getResourceId(i, 0));
            // Only the first item's tick is made visible here; the others keep whatever visibility
            // the item layout sets.
            if (i == 0) {
                choose.setVisibility(View.VISIBLE);
            }
            // A per-iteration copy that the click lambda can capture, so each item reports its own
            // index.
            int finalI = i;
            frameLayout.setOnClickListener((v) -> {
                selectItem(finalI);
            });
            picLayout.addView(view);
        }
    }

    private void bindClicks() {
        closeIcon.setOnClickListener(view -> {
            dismiss();
        });

        confirmButton.setOnClickListener(view -> {
            if (selectionListener != null) {
                // The share picture is decoded only when confirm is pressed, from the ID saved for
                // the current selectedIndex.
                selectionListener.onSaveImage(QrCodeUtils.addQrWatermark(BitmapFactory.decodeResource(MyApplication.getInstance()
                        .getResources(), sharePicIds[selectedIndex])));
            }
            dismiss();
        });
    }

    private void applyFonts() {
        FontManager.getInstance().applyBold(title, confirmButton);
    }

    private void selectItem(int index) {
        // Out-of-range indices return early, leaving both selectedIndex and the ticks unchanged.
        if (picLayout == null || picLayout.getChildCount() == 0
                || picLayout.getChildCount() <= index) {
            return;
        }
        selectedIndex = index;
        // Shows the tick on the chosen child and hides it on every other child, so exactly one
        // tick is visible afterwards.
        for (int i = 0; i < picLayout.getChildCount(); i++) {
            if (i == index) {
                picLayout.getChildAt(i).findViewById(R.id.iv_choose)
                        .setVisibility(View.VISIBLE);
            } else {
                picLayout.getChildAt(i).findViewById(R.id.iv_choose)
                        .setVisibility(View.GONE);
            }
        }
    }
}
