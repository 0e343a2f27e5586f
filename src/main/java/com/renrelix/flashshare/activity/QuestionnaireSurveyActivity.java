/*
 * Asks a yes/no question about an order, submits the answer, then shows a confirmation that closes
 * itself. initData reads orderId and battery from the launch extras. A tap on layout_yes or
 * layout_no sends them, with an answer code, through the ReferralRequest presenter while a loading
 * dialog that cannot be cancelled is shown. The presenter reports back through onSuccess and
 * onFailure. On success the question panel slides out, the confirmation slides in, its tick is
 * toggled and a four-second countdown finishes the activity.
 */
package com.renrelix.flashshare.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.presenter.ReferralRequest;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppManager;
import com.github.teldenor.library.TickView;

import java.util.Map;

public class QuestionnaireSurveyActivity extends BaseActivity<ReferralRequest> implements RequestCallback {
    @BindView(R.id.tv_problem_title)
    TextView tvProblemTitle;
    @BindView(R.id.tv_problem_hint)
    TextView tvProblemHint;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.tv_problem_hint1)
    TextView tvProblemHint1;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.layout_problem)
    LinearLayout layoutProblem;
    @BindView(R.id.tick_view_accent)
    TickView tickViewAccent;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_ok_hint)
    TextView tvOkHint;
    @BindView(R.id.layout_ok)
    LinearLayout layoutOk;
    @BindView(R.id.layout_no)
    LinearLayout layoutNo;
    @BindView(R.id.layout_yes)
    LinearLayout layoutYes;


    /**
     * Created only after the success transitions end; it is null before that and again after
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Both are read from the launch extras in initData and sent unchanged with the answer.
     */
    private String orderId;
    private String battery;

    private void applyFonts() {
        FontManager.getInstance().applyRegular(tvProblemHint, tvNo, tvYes, tvProblemHint1, tvOkHint);
        FontManager.getInstance().applyBold(tvProblemTitle, tvOk, tvTime);
    }

    private void disableTickView() {
        tickViewAccent.setEnabled(false);
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish() so the bottom_in/bottom_out pair is used for the closing
        // transition, including when the countdown ends.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    @OnClick({R.id.iv_close, R.id.layout_no, R.id.layout_yes})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.layout_no:
            case R.id.layout_yes:
                // The dialog is dismissed only in onSuccess or onFailure, and only for
                // FIRSTGETHTTP.
                showLoadingDialogNoCancel();
                Map<String, String> params = SharedMapHolder.obtainMap();
                String situation = "";
                // The answer is sent as a string under canYouChange: "1" for layout_yes and "2"
                // for layout_no.
                switch (v.getId()) {
                    case R.id.layout_no:
                        situation = "2";

                        break;
                    case R.id.layout_yes:
                        situation = "1";

                        break;
                }
                params.put("orderId", orderId);
                params.put("battery", battery);
                params.put("canYouChange", situation);

                ((ReferralRequest) presenter).submitAnswers(params);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (null != layoutRoot) {
            // TransitionManager.endTransitions exists only from API 23 (M), hence the version
            // check; it stops any transitions still running on layoutRoot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TransitionManager.endTransitions(layoutRoot);
            }
        }
        // Transitions are ended before this step, so a timer created while they end is still
        // cancelled here; otherwise onFinish would still fire later.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
        AppManager.removeCurrentActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire_survey;
    }

    @Override
    protected ReferralRequest createPresenter() {
        return new ReferralRequest(this, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a bundle; keys missing from the bundle leave these fields null.
        orderId = getIntent().getExtras().getString("orderId");
        battery = getIntent().getExtras().getString("battery");
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setSlideAnimEnabled(false);

        applyFonts();
        disableTickView();
    }

    @Override
    public void onSuccess(Object o, Constants.HTTPSTATUS status, Object targetId) {
        // Only FIRSTGETHTTP is handled; other statuses change nothing.
        switch (status) {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                // beginDelayedTransition records the current layout, so the Slide(LEFT) animates
                // the hiding of layoutProblem below this call; its listener starts the next step
                // when the slide ends.
                TransitionManager.beginDelayedTransition(layoutRoot, new Slide(Gravity.LEFT).addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {

                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Same pattern for the second step: the transition begins before layoutOk
                        // becomes visible, so the panel slides in from the right.
                        TransitionManager.beginDelayedTransition(layoutRoot, new Slide(Gravity.RIGHT));
                        layoutOk.setVisibility(View.VISIBLE);
                        tickViewAccent.toggle();

                        // Counts 4000 ms in 1000 ms steps. onTick shows whole seconds left by
                        // integer division, so 2500 ms left shows 2, and onFinish closes the
                        // screen.
                        countDownTimer = new CountDownTimer(4000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvTime.setText(millisUntilFinished / 1000 + "");
                            }

                            @Override
                            public void onFinish() {
                                finish();
                            }
                        };
                        countDownTimer.start();
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {

                    }

                    @Override
                    public void onTransitionPause(Transition transition) {

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {

                    }
                }));
                layoutProblem.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFailure(String msg, Constants.HTTPSTATUS status, Object targetId) {
        switch (status) {
            case FIRSTGETHTTP:
                // On failure only the dialog goes away; the question panel stays visible, so the
                // user can answer again.
                dismissLoadingDialog();
                break;
        }
    }
}
