/*
 * Offers three sort filters in a bottom sheet. A tap maps the pressed view to a type code and a
 * label string resource, reports both through onSortSelected and closes the dialog. The dialog
 * itself is the click listener for all three buttons, so onClick tells them apart by view ID.
 */
package com.renrelix.flashshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.listener.ProgressListener;
import com.renrelix.flashshare.common.FontManager;

public class StoreScreenDialog extends Dialog implements View.OnClickListener {

    private TextView allButton, rentButton, returnButton;

    /**
     * Type codes: "0" for all, "1" for rent and "2" for return. The starting "0" is never reported
     * on its own, because a value goes out only after a click.
     */
    private String selectedType = "0";

    /**
     * String resource ID of the chosen label. It stays 0 until the first click assigns it.
     */
    private int selectedLabel;

    private ProgressListener listener;

    public StoreScreenDialog(Context context, ProgressListener callback) {
        super(context, R.style.dialog);
        listener = callback;
        Window window = getWindow();
        setContentView(R.layout.dialog_store_screen);
        window.setLayout(-1, -2);
        window.setWindowAnimations(R.style.commonui_bottomanim);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        initViews();
        applyFonts();
        bindClicks();
    }

    private void initViews() {
        allButton = findViewById(R.id.tv_all);
        rentButton = findViewById(R.id.tv_rent);
        returnButton = findViewById(R.id.tv_return);
    }

    private void applyFonts() {
        FontManager.getInstance().applyRegular(allButton, rentButton, returnButton);
    }

    private void bindClicks() {
        allButton.setOnClickListener(this);
        rentButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the three buttons overwrites both fields before reporting, so the code and label
        // sent to the listener come from the same case.
        switch (view.getId()) {
            case R.id.tv_all:
                selectedType = "0";
                selectedLabel = R.string.tv_all;
                break;
            case R.id.tv_rent:
                selectedType = "1";
                selectedLabel = R.string.tv_rent;
                break;
            case R.id.tv_return:
                selectedType = "2";
                selectedLabel = R.string.tv_return;
                break;
        }
        // The listener is optional. Without one, a tap only closes the dialog.
        if (listener != null) {
            listener.onSortSelected(selectedType, selectedLabel);
        }
        dismiss();
    }
}
