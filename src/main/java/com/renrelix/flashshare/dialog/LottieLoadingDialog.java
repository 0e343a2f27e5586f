/*
 * Shows a transparent loading dialog that plays the Lottie animation from the "loading.json"
 * asset. The constructor fixes back-key behaviour: with canCancel true the back key cancels the
 * dialog normally, and with it false the back key dismisses the dialog and finishes the hosting
 * Activity. Callers start the animation with playAnimation after construction, and dismiss always
 * stops the animation before closing.
 */
package com.renrelix.flashshare.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.renrelix.flashshare.R;

/**
 * Lottie动画的loading
 */

public class LottieLoadingDialog extends Dialog {

    /**
     * Holds the same object as context, cast to Activity, so the constructor throws
     * ClassCastException for a non-Activity context.
     */
    private Activity activity;
    private Context context;

    // 设置是否可以按返回 或者点击外边取消
    private boolean cancelable = false;
    /**
     * Never reassigned, so a touch outside never cancels this dialog.
     */
    private boolean canceledOnOutside = false;

    private LottieAnimationView lottieView;

    public LottieLoadingDialog(Context context, boolean canCancel) {
        super(context, R.style.dialog_all_transparent);

        activity = (Activity) context;
        this.context = context;
        cancelable = canCancel;

        setContentView(R.layout.dialog_lottie_loading);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        lottieView = findViewById(R.id.loading_view);
        // This only loads the animation; nothing plays until playAnimation is called.
        lottieView.setAnimation("loading.json");

        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnOutside);
        // The listener is installed only for the non-cancelable case, where it replaces cancelling
        // with dismissing and finishing the Activity.
        if(!cancelable){
            setOnKeyListener((dialog, keyCode, event) -> {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        Log.i("aaa","KEYCODE_BACK");
                        dismiss();
                        activity.finish();
                        return true;
                    default:
                        return false;
                }
            });
        }
    }

    public void playAnimation(){
        // Does nothing once the Activity is finishing, so no animation starts on a closing screen.
        if (context != null && !activity.isFinishing()){
            if (lottieView != null)
                lottieView.playAnimation();
        }
    }

    @Override
    public void dismiss() {

        // Stopping first means the animation halts whichever path closes the dialog, including the
        // back-key listener, which also calls this dismiss.
        stopAnimation();

        super.dismiss();
    }

    public void stopAnimation(){

        // Any exception from stopping is swallowed so that dismiss still reaches super.dismiss.
        try {

            if (lottieView != null){
                lottieView.cancelAnimation();
                // Listeners attached to the view are dropped so they cannot fire after the dialog
                // closes.
                lottieView.removeAllAnimatorListeners();
            }

        }catch (Exception e){

        }
    }
}
