/*
 * Shows a message as a toast drawn from a custom layout, dropping in from the top of the screen
 * with a bounce. Callers fill a ToastBuilder with a message, type and duration, then call its
 * show, which builds a StyleableToast from the builder and calls display. display builds the
 * toast, its view and the animator on first use, then applies the message, icon and duration, and
 * shows the toast. Any exception during this is swallowed, so a failure simply shows nothing.
 */
package com.renrelix.flashshare.widget.styleabletoast;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;

@SuppressLint("ViewConstructor")
public class StyleableToast extends LinearLayout {

    private TextView messageView;
    private ImageView iconView;
    /**
     * Selects the icon: 0 and 1 use the info image, and any other value, including the default -1,
     * uses the success image.
     */
    private int type = -1;
    private String message;
    /**
     * Only the value 1 gives a long toast; 0, the builder default, and every other value give a
     * short one.
     */
    private int duration;

    private Toast toast;
    private ObjectAnimator animator;
    private View toastView;

    /**
     * The toast and view are created only while toast is null, so on later calls for the same
     * instance only the text, icon and duration are updated.
     */
    private void display() {
        try {
            if (toast == null) {
                toast = new Toast(getContext());
                LayoutInflater inflate = LayoutInflater.from(getContext());
                toastView = inflate.inflate(R.layout.toast_diy, null);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                messageView = (TextView) toastView.findViewById(R.id.tv_toast_msg);
                iconView = (ImageView) toastView.findViewById(R.id.imageView);
                FontManager.getInstance().applyRegular(messageView);
                messageView.setLayoutParams(params);
                // Pins the toast to the top edge at full width with no offset, which puts the
                // animation's resting position at 0 flush with the top.
                toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0,0);

                toast.setView(toastView);
                // drop-in bounce from above the top edge
                animator = ObjectAnimator.ofFloat(toastView, "translationY", -200.f, 0, -20.f, 0, -15.f, 0, -10.f, 0);
                // Eight keyframes spread evenly over 700 ms give seven steps of 100 ms each: a
                // fall from -200 px, then hops of 20, 15 and 10 px back to 0.
                animator.setDuration(700);
            }

            toast.setDuration(duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            messageView.setText(message);
            if(type == 0){
                iconView.setImageResource(R.mipmap.info);
            } else if (type == 1){
                iconView.setImageResource(R.mipmap.info);
            } else {
                iconView.setImageResource(R.mipmap.success);
            }
            toast.show();
            // Started right after show so the bounce plays as the toast appears.
            this.animator.start();
        } catch (Exception ignore) {
        }
    }

    public void show() {
        display();
    }

    private StyleableToast(ToastBuilder builder) {
        super(builder.context);

        int paddingLeft = builder.paddingLeft;
        int textColor = builder.textColor;
        int strokeWidth = builder.strokeWidth;
        int paddingBottom = builder.paddingBottom;
        int paddingTop = builder.paddingTop;
        int paddingRight = builder.paddingRight;
        boolean animated = builder.animated;
        int cornerRadius = builder.cornerRadius;
        float alpha = builder.alpha;
        boolean shadow = builder.shadow;
        int backgroundColor = builder.backgroundColor;
        message = builder.message;
        int gravity = builder.gravity;
        duration = builder.duration;
        type = builder.type;
    }

    /**
     * With no setters called, the result is an empty short toast with the success icon.
     */
    public static class ToastBuilder {

        private int paddingLeft;
        private int strokeWidth;
        private int paddingBottom;
        private int paddingTop;
        private int paddingRight;
        private boolean animated;
        private int cornerRadius;
        private float alpha;
        private boolean shadow;
        private int backgroundColor;
        private int textColor = Color.WHITE;
        private String message;
        private int gravity = Gravity.BOTTOM;
        private int type = -1;
        private int duration;
        private final Context context;
        private StyleableToast styleableToast;

        public ToastBuilder(Context context) {
            this.context = context;
        }

        public ToastBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ToastBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public ToastBuilder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Builds a new StyleableToast on every call, so each show inflates a fresh view and toast.
         */
        public void show() {
            styleableToast = new StyleableToast(this);
            styleableToast.show();
        }

    }
}
