/*
 * Shows a transparent, wrap-content loading dialog that cannot be cancelled in the usual way,
 * either by the back key or by a touch outside. Instead, a key listener turns the back key into
 * dismissing the dialog and finishing the hosting Activity.
 */
package com.renrelix.flashshare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.renrelix.flashshare.R;

/**
 * 不可取消的加载dialog，按返回键时关闭并结束所在Activity
 */

public class BlockingLoadingDialog extends Dialog {

    private Activity _act;

    public BlockingLoadingDialog(Context context) {
        super(context, R.style.dialog_all_transparent);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        _act = (Activity) context;
        setContentView(R.layout.dialog_loading_no);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        Log.i("aaa", "KEYCODE_BACK");
                        dismiss();
                        _act.finish();
                        // Returning true consumes the back key so the default cancel handling
                        // never runs; other keys return false and keep their normal handling.
                        return true;
                    default:
                        return false;
                }
            }
        });

    }
}
