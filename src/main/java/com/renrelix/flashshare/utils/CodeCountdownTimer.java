/*
 * Drives a verification-code button through a countdown: each tick writes the remaining seconds
 * into the TextView and keeps it disabled, and on finish the view is re-enabled, its label
 * restored and the listener told.
 */
package com.renrelix.flashshare.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.application.MyApplication;

public class CodeCountdownTimer extends CountDownTimer {

    public boolean finished;

    TextView textView;
    private CountdownListener listener;
    private String defaultText;

    public CodeCountdownTimer(TextView textView, long millisInFuture,
                              long countDownInterval, CountdownListener listener) {

        super(millisInFuture, countDownInterval);

        this.textView = textView;
        this.listener = listener;
        // The label is read once here so that onFinish can put it back.
        defaultText = MyApplication.getAppContext().getString(R.string.tv_get_code);
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(defaultText);
        listener.onCountdownFinished(true);
    }

    @Override
    public void onTick(long l) {
        // Integer division floors milliseconds to whole seconds, e.g. 59999 ms left shows 59.
        textView.setText(MyApplication.getAppContext().getString(R.string.tv_auth_code_countdown, l / 1000));
        textView.setEnabled(false);
    }

    public interface CountdownListener {
        void onCountdownFinished(boolean finished);
    }
}
