/*
 * Builds a help screen from one server response. initData starts the request through the
 * ConfigRequests presenter. onSuccess fills two linear layouts with QuestionItem rows and stores a
 * contact number. Tapping a question row reports its id and the row's action back through the
 * presenter, and a fixed balance row opens the purse screen or the login screen depending on the
 * session. The call button uses the stored number only after the response has arrived and while
 * the call permission is held; otherwise it asks for the permission with code 105.
 */
package com.renrelix.flashshare.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.login.LoginActivity;
import com.renrelix.flashshare.activity.mine.MyPurseActivity;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.presenter.ConfigRequests;
import com.renrelix.flashshare.mvp.model.QuestionBean;
import com.renrelix.flashshare.mvp.model.TopBean;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.JsonConverter;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.utils.UserSession;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.widget.LoadingButton;
import com.renrelix.flashshare.widget.MyToolBar;
import com.renrelix.flashshare.widget.QuestionItem;

import java.util.List;
import java.util.Map;

public class QuestionsActivity extends BaseActivity<ConfigRequests>implements RequestCallback {

    @BindView(R.id.myToolBar)
    MyToolBar myToolBar;
    @BindView(R.id.tv_top_questions)
    TextView tvTopQuestions;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.tv_other_questions)
    TextView tvOtherQuestions;
    @BindView(R.id.layout_other)
    LinearLayout layoutOther;
    @BindView(R.id.tv_call_us)
    LoadingButton tvCallUs;

    /**
     * Contact number from the last successful response; it stays null until then, and onClick
     * treats null as empty and shows a toast instead of dialing.
     */
    private String phoneNumber;



    //拨打联系电话
    private void showCallDialog() {
        AppUtils.showCallDialog(this, phoneNumber);
    }

    //加载问题列表
    private void loadQuestions() {
        // The user cannot dismiss this loading dialog; it is closed in the FIRSTGETHTTP branches
        // of onSuccess and onFailure.
        showLoadingDialogNoCancel();
        presenter.fetchQuestions();
    }

    /**
     * 初始化业务数据等
     *
     * @param savedInstanceSta
     */
    @Override
    protected void initData(Bundle savedInstanceSta) {
        FontManager.getInstance().applyBold(tvTopQuestions, tvOtherQuestions);
        loadQuestions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions;
    }

    @OnClick(R.id.tv_call_us)
    public void onClick() {
        // Catches a press before the questions response has arrived or after it failed, while
        // phoneNumber is still null.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showInfoRes(R.string.toast_call_num_null);
            return;
        }
        //打电话权限
        if (hasPermissions(new String[]{Manifest.permission.CALL_PHONE})) {
            showCallDialog();
        } else {
            // Code 105 must match the case in onPermissionResult, which shows the dial dialog once
            // the permission is granted.
            requestPermissions(105, new String[]{Manifest.permission.CALL_PHONE});
        }
    }

    @Override
    protected ConfigRequests createPresenter() {
        // Passes this activity for both constructor arguments; it implements RequestCallback,
        // which declares the onSuccess and onFailure handlers below.
        return new ConfigRequests(this,this);
    }

    @Override
    public void onPermissionResult(int requestCode, int[] grantResults, boolean granted) {
        super.onPermissionResult(requestCode, grantResults, granted);
        // Only request code 105 from onClick is handled; any other code gets the superclass
        // handling alone.
        switch (requestCode) {
            case 105: {
                if (granted) {
                    showCallDialog();
                } else {
                    ToastUtils.showInfoRes(R.string.toast_call_error);
                }
            }
            break;
        }
    }

    @Override
    public void onSuccess(Object successData, Constants.HTTPSTATUS httpStatus, Object datas) {
        // Responses are told apart by their HTTPSTATUS tag; only FIRSTGETHTTP builds the screen,
        // and any other tag is ignored here.
        switch (httpStatus) {
            case FIRSTGETHTTP: {
                dismissLoadingDialog();
                QuestionBean questionBean = JsonConverter.parseObject(successData, QuestionBean.class);
                //联系电话
                phoneNumber = questionBean.getTel().getTel();


                //常见问题
                layoutTop.removeAllViews();
                // The layout was cleared just above, so a repeated response replaces the rows
                // instead of adding a second set.
                final List<TopBean> topList = questionBean.getTop();
                for (int i = 0; i < topList.size(); i++) {
                    final QuestionItem questionItem = new QuestionItem(this);
                    // The loop index is copied into a final local so the click lambda can read it;
                    // on a tap the listener reports that item's id together with the action value
                    // the QuestionItem passes in.
                    final int position = i;
                    questionItem.bindContent(topList.get(i).getContent(), topList.get(i).getIcon());
                    questionItem.setQuestionListener(action -> {
                        final Map map = SharedMapHolder.obtainMap();
                        map.put("id", topList.get(position).getId());
                        map.put("action", action);
                        presenter.reportQuestionClick(map);
                    });
                    layoutTop.addView(questionItem);
                }

                //提现余额
                QuestionItem item = new QuestionItem(this);
                // A fixed balance row is appended after the server's top questions, so three top
                // items give four rows in layoutTop.
                item.bindText(getString(R.string.tv_withdraw_my_balance), "", R.mipmap.img_problem_withdraw);
                // The login state is read at tap time, not when the row is built, so a user who
                // logs in later reaches the purse screen.
                item.setLayoutClick(view -> {
                    if (UserSession.isLoggedIn())
                        AppUtils.startActivity(this, MyPurseActivity.class);
                    else
                        AppUtils.startActivity(this, LoginActivity.class);
                });
                // Its divider is hidden because this row is always the last one in layoutTop.
                item.setViewLine(View.GONE);
                layoutTop.addView(item);

                //其他问题
                layoutOther.removeAllViews();
                // Other questions are built the same way as the top list, but without a fixed
                // extra row.
                final List<TopBean> otherList = questionBean.getOther();
                for (int i = 0; i < otherList.size(); i++) {
                    final QuestionItem questionItem = new QuestionItem(this);
                    final int position = i;
                    questionItem.bindContent(otherList.get(i).getContent(), otherList.get(i).getIcon());
                    questionItem.setQuestionListener(action -> {
                        final Map map = SharedMapHolder.obtainMap();
                        map.put("id", otherList.get(position).getId());
                        map.put("action", action);
                        presenter.reportQuestionClick(map);
                    });
                    layoutOther.addView(questionItem);
                }
                // The header is hidden when the list is empty, so an empty response leaves no
                // title above a blank layout.
                if (otherList.size() == 0) {
                    tvOtherQuestions.setVisibility(View.GONE);
                } else {
                    tvOtherQuestions.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    @Override
    public void onFailure(String httpExceptionMessage, Constants.HTTPSTATUS httpStatus, Object datas) {
        // On failure only the dialog is closed; phoneNumber and the rows keep their earlier
        // values, so after a first failed load the call button only shows a toast.
        switch (httpStatus) {
            case FIRSTGETHTTP: {
                dismissLoadingDialog();
            }
            break;
        }
    }
}
