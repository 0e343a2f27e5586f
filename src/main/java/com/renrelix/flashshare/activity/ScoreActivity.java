/*
 * Builds a screen styled as a dialog that slides in from the bottom, with a star bar that keeps
 * the chosen score as text. On confirm the score is compared with 4. From 4 up the app market
 * opens; below 4 a loading dialog the user cannot cancel is shown. Either way the score is sent
 * through the MessageRequests presenter, and its FIRSTGETHTTP reply closes the screen.
 */
package com.renrelix.flashshare.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.MessageRequests;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.AppUtils;
import com.willy.ratingbar.ScaleRatingBar;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Rating dialog that sends the chosen score through submitScore. It closes when the request
 * succeeds or fails.
 */
public class ScoreActivity extends BaseActivity<MessageRequests> implements RequestCallback {

    @BindView(R.id.layout_bg_dialog)
    LinearLayout layoutBgDialog;
    @BindView(R.id.tv_score_title)
    TextView tvScoreTitle;
    @BindView(R.id.simpleRatingBar)
    ScaleRatingBar ratingBar;
    @BindView(R.id.tv_score_content)
    TextView tvScoreContent;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Starts at 5, so confirming without touching the bar submits 5 and counts as a high score.
     */
    private String score = "5";
    //是否高评分
    private boolean isHighScore = true;



    //设置字体
    private void applyFonts() {
        FontManager.getInstance().applySemiBold(tvScoreTitle);
        FontManager.getInstance().applyRegular(tvScoreContent, tvCancel, tvConfirm);
    }

    //监听评分变化
    private void setupRatingListener() {
        ratingBar.setOnRatingChangeListener((ratingBar, rating, fromUser) -> {
            // The float becomes text: 3.5f turns into "3.5" and 4f into "4.0", and the BigDecimal
            // in onClick parses both forms.
            score = rating + "";
        });
    }

    /**
     * 初始化业务数据等
     *
     * @param savedInstanceSta
     */
    @Override
    protected void initData(Bundle savedInstanceSta) {
        // The same animation pair is applied again in finish, so the screen slides in and out from
        // the bottom.
        overridePendingTransition(R.anim.bottom_in,R.anim.bottom_out);
        //设置窗体外面可以触摸
        setFinishOnTouchOutside(true);
        //设置背景
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        //禁止左滑退出
        setSlideAnimEnabled(false);

        applyFonts();
        setupRatingListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score;
    }

    @Override
    public void finish() {
        // The transition call comes after super.finish so the closing slide replaces the default
        // exit animation.
        super.finish();
        overridePendingTransition(R.anim.bottom_in,R.anim.bottom_out);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel: {
                finish();
            }
            break;
            case R.id.tv_confirm: {
                //提交评分,如果4分以上跳转到市场
                if (new BigDecimal(score).compareTo(new BigDecimal("4")) >= 0) {
                    // The values are compared as decimals: "4.0" equals 4 and counts as high,
                    // while "3.5" is below and counts as low.
                    isHighScore = true;
                    AppUtils.openAppMarket(this);
                } else {
                    isHighScore = false;
                }
                // Only a low score shows the loading dialog; a high score opens the market first
                // and sends the request without it.
                if (!isHighScore)
                    showLoadingDialogNoCancel();

                // The score is sent as the string kept by the rating listener, not as a number.
                final Map map = SharedMapHolder.obtainMap();
                map.put("score", score);//星级
                presenter.submitScore(map);
            }
            break;
        }
    }

    @Override
    protected MessageRequests createPresenter() {
        return new MessageRequests(this,this);
    }

    @Override
    public void onSuccess(Object successData, Constants.HTTPSTATUS httpStatus, Object datas) {
        switch (httpStatus) {
            // Success and failure both close the screen, so a failed submission is not retried
            // from here.
            case FIRSTGETHTTP: {
                dismissLoadingDialog();
                ToastUtils.showErrorRes(R.string.toast_score_ok);
                //关闭窗口
                finish();
            }
            break;
        }
    }

    @Override
    public void onFailure(String httpExceptionMessage, Constants.HTTPSTATUS httpStatus, Object datas) {
        switch (httpStatus) {
            case FIRSTGETHTTP: {
                dismissLoadingDialog();
                finish();
            }
            break;
        }
    }
}
