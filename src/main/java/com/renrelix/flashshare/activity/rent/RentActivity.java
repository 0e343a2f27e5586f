/*
 * Runs the rent flow for one cabinet: it sends a rent request, then polls the resulting order
 * every 10 seconds while the order stays in progress. While waiting, a BubbleProgressView shows a
 * simulated value between 0.90 and 0.99; request results then push it to 1 or 0. Its listener
 * callbacks, onProgressComplete and onProgressReset, swap the loading panel for the success or
 * failed panel with slide transitions. A success can also arrive as an OrderEvent on the event
 * bus, and orderCompleted lets only the first success through. onDestroy cancels the countdown,
 * removes the pending poll and ends running transitions.
 */
package com.renrelix.flashshare.activity.rent;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.QuestionsActivity;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.common.ActivityStack;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.MainHandler;
import com.renrelix.flashshare.event.RentSuccessEvent;
import com.renrelix.flashshare.event.OrderEvent;
import com.renrelix.flashshare.mvp.model.OrderBean;
import com.renrelix.flashshare.mvp.model.RentBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.presenter.BindRequests;
import com.renrelix.flashshare.utils.AppManager;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.widget.BubbleProgressView;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RentActivity extends BaseActivity<BindRequests> implements RequestCallback,
        BubbleProgressView.BubbleProgressListener {

    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.layout_rent_loading)
    LinearLayout layoutRentLoading;
    @BindView(R.id.tv_waiting)
    TextView tvWaiting;
    @BindView(R.id.tv_rent_hint)
    TextView tvRentHint;
    @BindView(R.id.progressBar)
    BubbleProgressView progressBar;
    @BindView(R.id.tv_rent_success)
    TextView tvRentSuccess;
    @BindView(R.id.tv_rent_success_hint)
    TextView tvRentSuccessHint;
    @BindView(R.id.tv_rent_success_btn)
    TextView tvRentSuccessBtn;
    @BindView(R.id.layout_success)
    LinearLayout layoutSuccess;
    @BindView(R.id.tv_rent_failed)
    TextView tvRentFailed;
    @BindView(R.id.tv_rent_failed_hint)
    TextView tvRentFailedHint;
    @BindView(R.id.tv_rent_failed_btn)
    TextView tvRentFailedBtn;
    @BindView(R.id.layout_failed)
    LinearLayout layoutFailed;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_service)
    TextView tvService;


    /**
     * Cabinet id from the intent extra, sent with every rent request, including retries.
     */
    private String cabinetId = "";
    /**
     * Order id from the rent response; the poll runnable reads it each time it runs.
     */
    private String rentId = "";
    /**
     * One runnable is reused for every poll; it is held so onDestroy can remove it from
     * MainHandler.
     */
    private Runnable pollRunnable;
    /**
     * Set by the first success, from polling or from OrderEvent, so the full progress and
     * RentSuccessEvent are not sent twice.
     */
    private boolean orderCompleted = false;// 标记：是否已成功

    /**
     * Created only once the success panel appears, so it stays null until then.
     */
    private CountDownTimer countDownTimer;


    /**
     * 显示租借|失败 状态
     */
    private void showFailedState() {
        ivPic.setImageResource(R.mipmap.img_pic_rent_failed);
        // beginDelayedTransition animates the visibility changes made after it in this frame, so
        // hiding the loading and success panels below slides them out to the left; the failed
        // panel is revealed only after that slide ends.
        TransitionManager.beginDelayedTransition(layoutRoot, new Slide(Gravity.LEFT).addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // The transition can end while the activity is closing, and the views must not be
                // changed then.
                if (isFinishing()) return;
                TransitionManager.beginDelayedTransition(layoutRoot, new Slide(Gravity.RIGHT));
                layoutFailed.setVisibility(View.VISIBLE);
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

        layoutRentLoading.setVisibility(View.GONE);
        layoutSuccess.setVisibility(View.GONE);
    }


    /**
     * 显示租借|成功 状态
     */
    private void showSuccessState() {
        ivPic.setImageResource(R.mipmap.img_pic_rent_success);
        TransitionManager.beginDelayedTransition(layoutRoot, new Slide(Gravity.LEFT).addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (isFinishing()) return;
                TransitionManager.beginDelayedTransition(layoutRoot, new Slide(Gravity.RIGHT));
                layoutSuccess.setVisibility(View.VISIBLE);
                // A 4 s countdown with 1 s ticks; integer division shows whole seconds, e.g. 2600
                // ms left shows 2, and when it ends it leaves the same way as the back button.
                countDownTimer = new CountDownTimer(4000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tvRentSuccessBtn.setText(String.format(getString(R.string.tv_complete_time), millisUntilFinished / 1000 + ""));
                    }

                    @Override
                    public void onFinish() {
                        onBackPressed();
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
        layoutRentLoading.setVisibility(View.GONE);
        layoutFailed.setVisibility(View.GONE);
    }

    /**
     * 显示 加载 状态
     */
    private void showRetryState() {
        ivPic.setImageResource(R.mipmap.img_pic_rent);
        // Mirrors the other two states: the failed panel slides out to the right, and when that
        // ends the loading panel slides in from the left and the whole flow starts again.
        TransitionManager.beginDelayedTransition(layoutRoot, new Slide(Gravity.RIGHT).addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (isFinishing()) return;
                TransitionManager.beginDelayedTransition(layoutRoot, new Slide(Gravity.LEFT));
                layoutRentLoading.setVisibility(View.VISIBLE);
                // Progress is reset to zero before simulateProgress, so the bar starts over
                // instead of continuing from the failed value.
                progressBar.setResetProgress(0f);
                simulateProgress();
                // Each retry sends a new rent request, and its success builds a fresh
                // pollRunnable.
                sendBindRequest();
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
        layoutFailed.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_rent;
    }

    @Override
    protected BindRequests createPresenter() {
        return new BindRequests(this, this);
    }

    private void applyTypefaces() {
        //设置字体类型
        FontManager.getInstance().applySemiBold(tvWaiting, tvRentSuccess, tvRentFailed);
        FontManager.getInstance().applyBold(tvRentSuccessBtn, tvRentFailedBtn);
        FontManager.getInstance().applyRegular(tvRentHint, tvHint, tvService, tvRentSuccessHint, tvRentFailedHint);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        applyTypefaces();
        // getExtras() is used directly, so the intent must carry extras; an absent "cabinet" key
        // gives null.
        cabinetId = getIntent().getExtras().getString("cabinet");
        // The listener is set before any progress is animated, so the completion and reset
        // callbacks have a receiver.
        initProgressBar();
        simulateProgress();
        sendBindRequest();
    }


    /*初始化进度回调*/
    private void initProgressBar() {
        progressBar.setListener(this);
    }

    @Override
    public void onProgressComplete() {
        // The progress animation may finish after the user has already left.
        if (isFinishing()) return;
        showSuccessState();
    }

    /**
     * 模拟租借过程中的进度
     */
    private void simulateProgress() {
        // Posted with an 800 ms delay; the runnable checks isFinishing and a null progressBar
        // because the activity may be closing or unbound by then.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (progressBar != null) {
                    // nextInt(90, 100) returns 90 to 99, so the bar stops at 0.90 to 0.99, short
                    // of full, until the server answers.
                    progressBar.setProgressWithAnim(ThreadLocalRandom.current().nextInt(90, 100) / 100f);
                }
            }
        }, 800);
    }

    private void sendBindRequest() {
        Map map = SharedMapHolder.obtainMap();
        map.put("cabinet", cabinetId);
        map.put("source", 1);
        // The response comes back in the FIRSTGETHTTP branch of onSuccess or onFailure.
        presenter.rent(map);
    }


    @Override
    public void onProgressReset() {
        if (isFinishing()) return;
        showFailedState();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activities held by ActivityStack; the success button and the
        // countdown use this same path.
        ActivityStack.getInstance().finishActivities();
    }

    @OnClick({R.id.tv_rent_success_btn, R.id.tv_rent_failed_btn, R.id.tv_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rent_success_btn:
                onBackPressed();
                break;
            case R.id.tv_rent_failed_btn:
                showRetryState();
                break;
            case R.id.tv_service:
                AppUtils.startActivity(this, QuestionsActivity.class);
                break;

        }
    }

    @Override
    public void onSuccess(Object object, Constants.HTTPSTATUS type, Object extra) {
        switch (type) {
            case FIRSTGETHTTP://租借后，返回订单ID
                // The runnable reads rentId when it runs, so it polls the id from the latest rent
                // response.
                rentId = JsonConverter.parseObject(object, RentBean.class).getId();
                pollRunnable = () -> {
                    if (isFinishing()) return;

                    Map map = SharedMapHolder.obtainMap();
                    map.put("id", rentId);
                    presenter.fetchOrderDetail(map);
                };
                // 10s后 再次获取订单状态
                MainHandler.getHandler().postDelayed(pollRunnable, 10000L);
                break;
            case SECENDGETHTTP://轮询查询订单状态，成功，失败，处理中


                OrderBean bean = JsonConverter.parseObject(object, OrderBean.class);
                // Status 1 is success. Status 3 is still in progress and schedules the same
                // runnable again in 10 s. Any other value is treated as failure.
                if (bean.getStatus() == 1) {
                    if (!orderCompleted) {
                        orderCompleted = true;
                        // Full progress (1) is the success value here; 0 is used for every
                        // failure.
                        progressBar.setProgressWithAnimOk(1);
                        EventBus.getDefault().post(new RentSuccessEvent());
                    }
                } else if (bean.getStatus() == 3) {
                    MainHandler.getHandler().postDelayed(pollRunnable, 10000L);
                } else {
                    progressBar.setProgressWithAnimOk(0);
                }

                break;
        }
    }

    @Override
    public void onFailure(String error, Constants.HTTPSTATUS type, Object extra) {
        // A failed rent and a failed poll both drop the bar to 0, and no further poll is
        // scheduled.
        switch (type) {
            case FIRSTGETHTTP://租借后，返回订单ID
            case SECENDGETHTTP://轮询查询订单状态，成功，失败，处理中
                progressBar.setProgressWithAnimOk(0);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {

        // TransitionManager.endTransitions exists only from API 23, so older devices skip it.
        if (layoutRoot != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            TransitionManager.endTransitions(layoutRoot);

        // Cancelling stops onFinish from calling onBackPressed after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Removing the queued poll stops a request for an order this screen no longer shows.
        if (pollRunnable != null) {
            MainHandler.getHandler().removeCallbacks(pollRunnable);
            pollRunnable = null;
        }

        super.onDestroy();
        // Unregistered after super.onDestroy, pairing with the register in onCreate.
        EventBus.getDefault().unregister(this);
        AppManager.release();

    }

    /**
     * Runs on the main thread. It uses the same orderCompleted check as a status-1 poll, so a
     * success seen by both paths is applied only once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(OrderEvent event) {
        if (!orderCompleted) {
            orderCompleted = true;
            progressBar.setProgressWithAnimOk(1);
            EventBus.getDefault().post(new RentSuccessEvent());
        }
    }
}
