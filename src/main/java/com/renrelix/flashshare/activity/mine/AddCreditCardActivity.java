/*
 * Runs a four-step form for entering a payment card (number, holder name, expiry date, security
 * code) and copies each keystroke onto a card preview. The field currentStep, from 1 to 4, drives
 * the flow. onClick checks the current input when the arrow is tapped. goToNextStep slides the
 * current input row out and the next one in. Tapping a preview region jumps back to an earlier
 * step through updateStepUi. Reaching step 4 flips the preview with flipCard, and the submit
 * button sends the fields through submitCardInfo to the presenter, whose result arrives in
 * onSuccess or onFailure.
 */
package com.renrelix.flashshare.activity.mine;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.transition.Slide;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.event.CreditCardAddedEvent;
import com.renrelix.flashshare.presenter.UserInfoHandler;
import com.renrelix.flashshare.callback.RequestCallback;
import com.renrelix.flashshare.network.Constants;
import com.renrelix.flashshare.network.SharedMapHolder;
import com.renrelix.flashshare.utils.AppManager;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.CardBrandUtils;
import com.renrelix.flashshare.utils.KeyboardAdjuster;
import com.renrelix.flashshare.utils.ToastUtils;
import com.renrelix.flashshare.widget.XEditText;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own RequestCallback: createPresenter hands it to UserInfoHandler, and
 * onSuccess and onFailure react to the FIRSTGETHTTP status of the add-card request.
 */
public class AddCreditCardActivity extends BaseActivity<UserInfoHandler> implements RequestCallback
{
    @BindView(R.id.layout_parent)
    FrameLayout layoutParent;
    @BindView(R.id.tv_card_valid)
    TextView tvCardValid;
    @BindView(R.id.tv_card_details)
    TextView tvCardDetails;
    @BindView(R.id.tv_card_num_hint)
    TextView tvCardNumHint;
    @BindView(R.id.layout_data)
    LinearLayout layoutData;
    @BindView(R.id.layout_card_num)
    LinearLayout layoutCardNum;
    @BindView(R.id.tv_card_holder_hint)
    TextView tvCardHolderHint;
    @BindView(R.id.layout_card_holder)
    LinearLayout layoutCardHolder;
    @BindView(R.id.tv_card_date_hint)
    TextView tvCardDateHint;
    @BindView(R.id.layout_card_date)
    LinearLayout layoutCardDate;
    @BindView(R.id.tv_card_code_hint)
    TextView tvCardCodeHint;
    @BindView(R.id.layout_card_code)
    LinearLayout layoutCardCode;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.layout_bottom_bg)
    LinearLayout layoutBottomBg;
    @BindView(R.id.iv_card_icon)
    ImageView ivCardIcon;
    /**
     * Field numbering runs opposite to the view ids: tvCardNum1 is bound to tv_card_num4, and
     * updateCardNumMask writes the first typed group into tvCardNum1, the second into tvCardNum2,
     * and so on.
     */
    @BindView(R.id.tv_card_num4)
    TextView tvCardNum1;
    @BindView(R.id.tv_card_num3)
    TextView tvCardNum2;
    @BindView(R.id.tv_card_num2)
    TextView tvCardNum3;
    @BindView(R.id.tv_card_num1)
    TextView tvCardNum4;
    @BindView(R.id.tv_card_holder_name)
    TextView tvCardHolderName;
    @BindView(R.id.tv_name_surname)
    TextView tvNameSurname;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.layout_top_bg)
    LinearLayout layoutTopBg;
    @BindView(R.id.layout_top)
    LinearLayout layoutTop;
    @BindView(R.id.layout_card_bg)
    LinearLayout layoutCardBg;
    @BindView(R.id.iv_card_icon1)
    ImageView ivCardIcon1;
    @BindView(R.id.tv_security_code)
    TextView tvSecurityCode;
    @BindView(R.id.et_card_num)
    XEditText etCardNum;
    @BindView(R.id.et_card_holder)
    EditText etCardHolder;
    @BindView(R.id.et_card_date)
    XEditText etCardDate;
    @BindView(R.id.et_card_code)
    EditText etCardCode;
    @BindView(R.id.iv_button)
    ImageView ivButton;
    @BindView(R.id.layout_card_num_bg)
    LinearLayout layoutCardNumBg;
    /**
     * The four flip animator sets are loaded once in initAnimators, started in out/in pairs by
     * flipCard, and cancelled and cleared in onDestroy.
     */
    private AnimatorSet bottomInAnim;
    private AnimatorSet topOutAnim;
    private AnimatorSet bottomOutAnim;
    private AnimatorSet topInAnim;
    /**
     * Tells which preview face the last flip targets: false means layoutTop, true means
     * layoutBottom. flipCard toggles it right after starting the animators, so
     * FlipAnimatorListener.onAnimationEnd already sees the face that was just reached.
     */
    private boolean isFlipped = false;
    private FlipAnimatorListener animListener;
    
    
    /**
     * Wizard position: 1 is the card number, 2 the holder name, 3 the expiry and 4 the security
     * code. goToNextStep raises it by one, and onClick can set it back to 1, 2 or 3.
     */
    private int currentStep = 1;
    
    /**
     * Length of the card-number text, separators included, captured when step 3 is confirmed; it
     * is -1 before then. A value of 19 selects a 3-digit security code, and any other value
     * selects 4 digits.
     */
    private int cardNumLength = -1;
    
    
    // 卡号掩码
    private String cardNumMask = "xxxx-xxxx-xxxx-xxxx";
    
    // 日期掩码
    private String expiryMask = "xx-xx";
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_add_credit_card;
    }
    
    @Override
    protected UserInfoHandler createPresenter()
    {
        // Passes the activity twice, once as the screen and once as the RequestCallback that
        // receives the add-card result.
        return new UserInfoHandler(this, this);
    }
    
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        KeyboardAdjuster.assistKeyboardAdjust(this, R.id.layout_root);
        LinearLayout.LayoutParams linlayoutparams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The side margins come from qb_px_46, and the top margin adds the status bar height to
        // qb_px_128, so the card area always starts the same distance below the status bar.
        linlayoutparams.setMargins(AppUtils.dimenToPixels(R.dimen.qb_px_46),
            getStatusBarHeight() + AppUtils.dimenToPixels(R.dimen.qb_px_128),
            AppUtils.dimenToPixels(R.dimen.qb_px_46),
            0);
        layoutParent.setLayoutParams(linlayoutparams);
        
        initAnimators();
        initCameraDistance();
        setupTypefaces();
        // Text listeners are attached before the number field takes focus, so the very first
        // keystroke already updates the preview.
        setupInputListeners();
        focusInput(etCardNum);
    }

    /**
     * Makes the field focusable in both modes, moves focus to it and asks the input method for the
     * soft keyboard. SHOW_IMPLICIT marks this as a request the user did not make directly, so the
     * system may decline to open the keyboard.
     */
    private void focusInput(EditText targetInput)
    {
        targetInput.setFocusable(true);
        targetInput.setFocusableInTouchMode(true);
        targetInput.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(targetInput, InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * All four sets share one listener. A single flip starts two sets, so onAnimationStart and
     * onAnimationEnd each run twice per flip. Both calls set the same visibility and clickability,
     * so repeating them gives the same result.
     */
    private void initAnimators()
    {
        // 初始化动画
        bottomInAnim = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.animator.anim_right_in);
        topOutAnim = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.animator.anim_left_out);
        bottomOutAnim = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.animator.anim_right_out);
        topInAnim = (AnimatorSet)AnimatorInflater.loadAnimator(this, R.animator.anim_left_in);
        
        // 创建一个监听，便于我们的动画结束时，更新控件显示
        animListener = new FlipAnimatorListener();
        bottomOutAnim.addListener(animListener);
        topInAnim.addListener(animListener);
        bottomInAnim.addListener(animListener);
        topOutAnim.addListener(animListener);
    }
    
    private void initCameraDistance()
    {
        // Camera distance is scaled by screen density so the flip's perspective looks alike on
        // every screen; for example, density 3.0 gives 48000. A large distance keeps the rotating
        // faces from being drawn oversized or clipped partway through the turn.
        float scale = getResources().getDisplayMetrics().density * 16000;
        layoutBottom.setCameraDistance(scale);
        layoutTop.setCameraDistance(scale);
    }
    
    /**
     * Typefaces are applied in groups through FontManager: the input rows and their hints get the
     * regular face, the preview text gets the Aldrich face, and the button and title get bold and
     * semi-bold.
     */
    private void setupTypefaces()
    {
        FontManager.getInstance().applyRegular(tvCardHolderName,
            tvCardValid,
            tvCardNumHint,
            etCardNum,
            tvCardHolderHint,
            etCardHolder,
            tvCardDateHint,
            etCardDate,
            tvCardCodeHint,
            etCardCode);
        
        FontManager.getInstance().applyAldrich(tvCardNum1,
            tvCardNum2,
            tvCardNum3,
            tvCardNum4,
            tvNameSurname,
            tvTime,
            tvSecurityCode);
        
        FontManager.getInstance().applyBold(tvButton);
        FontManager.getInstance().applySemiBold(tvCardDetails);
    }

    /**
     * Number and expiry use XEditText's own change callback, while holder and code use a standard
     * TextWatcher. In all four only the after-change hook does work: it redraws the matching part
     * of the preview from the field's whole current text.
     */
    private void setupInputListeners()
    {
        etCardNum.setCanMoveCursor(false);
        etCardNum.setOnXTextChangeListener(new XEditText.XTextChangeListener()
        {
            @Override
            public void afterTextChanged(CharSequence s)
            {
                updateCardNumMask(s.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            
            }
        });
        
        etCardDate.setCanMoveCursor(false);
        etCardDate.setOnXTextChangeListener(new XEditText.XTextChangeListener()
        {
            @Override
            public void afterTextChanged(CharSequence s)
            {
                updateExpiryMask(s.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            
            }
        });
        
        etCardHolder.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void afterTextChanged(Editable s)
            {
                updateNameMask(s.toString() );
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
        });
        
        etCardCode.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void afterTextChanged(Editable s)
            {
                updateCvvMask(s.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
        });
    }
    
    
    /**
     * Lays the typed digits over a placeholder of X's and colours only the typed prefix with
     * color_333. The placeholder is 3 long when cardNumLength is 19 and 4 long otherwise. For
     * example, with the 4-digit placeholder and input "12", "XXXX" becomes "12XX" and the colour
     * span covers positions 0 to 2. Input longer than the placeholder leaves the preview
     * unchanged; the length filter set in onClick keeps input from getting that long.
     */
    private void updateCvvMask(String input)
    {
        if (cardNumLength == 19)
        {
            if (input.length() >= 0 && input.length() <= 3)
            {
                StringBuilder sb = new StringBuilder("XXX");
                sb.replace(0, input.length(), input);
                SpannableString hostspl = new SpannableString(sb);
                hostspl.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333)),
                    0,
                    input.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSecurityCode.setText(hostspl);
            }
        }
        else
        {
            if (input.length() >= 0 && input.length() <= 4)
            {
                StringBuilder sb = new StringBuilder("XXXX");
                sb.replace(0, input.length(), input);
                SpannableString hostspl = new SpannableString(sb);
                hostspl.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333)),
                    0,
                    input.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSecurityCode.setText(hostspl);
            }
        }
    }

    /**
     * Uses the same overlay scheme on the template "MM/YY", with white as the colour. For example,
     * "12/2" becomes "12/2Y" with the first four characters white. Text longer than 5 characters
     * leaves tvTime as it was.
     */
    private void updateExpiryMask(String input)
    {
        if (input.length() >= 0 && input.length() <= 5)
        {
            StringBuilder sb = new StringBuilder("MM/YY");
            sb.replace(0, input.length(), input);
            SpannableString hostspl = new SpannableString(sb);
            hostspl.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                0,
                input.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTime.setText(hostspl);
        }
    }

    /**
     * Copies the holder name onto the preview. The hint is cleared while there is text so it does
     * not show behind the name, and it is restored when the field is emptied.
     */
    private void updateNameMask(String input)
    {
        if (input.length() > 0 )
        {
            tvNameSurname.setHint("");
        }
        else
        {
            tvNameSurname.setHint(getString(R.string.hint_name_surname));
        }
        
        tvNameSurname.setText(input);
    }

    /**
     * Handles up to 19 characters: groups of digits separated by single spaces. The brand style is
     * applied from 7 characters on. At 6 or fewer the default style is put back, so deleting
     * digits also undoes a brand that was detected earlier.
     */
    private void updateCardNumMask(String input)
    {
        if (input.length() >= 0 && input.length() <= 19)
        {
            // 判断下card类型，需要先检查长度
            if( input.length() >= 7 )
            {
                CardBrandUtils.applyCardBrandStyle(input, ivCardIcon, ivCardIcon1, layoutBottomBg, layoutTopBg, layoutCardBg);
            }
            else if ( input.length() <= 6 )
            {
                CardBrandUtils.applyDefaultCardStyle(ivCardIcon, ivCardIcon1,
                    layoutBottomBg, layoutTopBg, layoutCardBg);
            }
    
            // Each space-separated group is laid over "XXXX" in its own preview slot, with the
            // typed part in white. For example, "4111 11" splits into "4111" and "11", giving
            // slots "4111" and "11XX"; the block below then resets slots 3 and 4. A trailing space
            // adds no empty group, because split drops trailing empty strings. Groups after the
            // fourth are not drawn.
            String[] strs = input.split(" ");
            for (int i = 0; i < strs.length; i++)
            {
                StringBuilder sb = new StringBuilder("XXXX");
                sb.replace(0, strs[i].length(), strs[i]);
                SpannableString hostspl = new SpannableString(sb);
                hostspl.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                    0,
                    strs[i].length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    
                // 你的card号码
                switch (i)
                {
                    case 0:
                        tvCardNum1.setText(hostspl);
                        break;
                    case 1:
                        tvCardNum2.setText(hostspl);
                        break;
                    case 2:
                        tvCardNum3.setText(hostspl);
                        break;
                    case 3:
                        tvCardNum4.setText(hostspl);
                        break;
                }
            }
            
            // Slots after the last typed group are reset to "XXXX". This is what clears digits
            // from the preview when the user deletes back across a separator.
            if (strs.length == 1)
            {
                tvCardNum2.setText("XXXX");
                tvCardNum3.setText("XXXX");
                tvCardNum4.setText("XXXX");
            }
            else if (strs.length == 2)
            {
                tvCardNum3.setText("XXXX");
                tvCardNum4.setText("XXXX");
            }
            else if (strs.length == 3)
            {
                tvCardNum4.setText("XXXX");
            }
        }
        
    }

    /**
     * Shows a loading dialog that cannot be cancelled, builds the request map from the four fields
     * and hands it to presenter.addCard. The dialog is closed again in onSuccess, in onFailure, or
     * in the catch block below.
     */
    private void submitCardInfo()
    {
        try
        {
            showLoadingDialogNoCancel();
            // The expiry text is split on "/", so text of the form MM/YY gives month MM and year
            // YY. If the text has no "/", looking up index 1 throws. The catch block then closes
            // the dialog and shows the date toast, and nothing is sent.
            String month = etCardDate.getText().toString().split("/")[0];
            String year = etCardDate.getText().toString().split("/")[1];
            // Spaces used for grouping are removed, so "number" carries only the digits.
            String cardNo = etCardNum.getText().toString().replaceAll(" ", "");
            String cvv = etCardCode.getText().toString();
            String nameOnCard = etCardHolder.getText().toString();
            
            Map<String, Object> shPayParams = SharedMapHolder.obtainMap();
            shPayParams.put("expMonth", month);
            shPayParams.put("expYear", year);
            shPayParams.put("number", cardNo);
            shPayParams.put("cvv", cvv);
            shPayParams.put("name", nameOnCard);
            presenter.addCard(shPayParams);
        }
        catch (Exception e)
        {
            dismissLoadingDialog();
            ToastUtils.showInfoRes(R.string.toast_correct_date);
        
        }
    }
    
    /**
     * Three targets jump back to an earlier step. iv_button checks the current step and moves
     * forward. tv_button checks the security code and submits.
     */
    @OnClick({R.id.layout_card_num_bg, R.id.tv_name_surname, R.id.tv_time, R.id.iv_button, R.id.tv_button})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_card_num_bg:
                // Tapping the number region returns to step 1 from any later step. updateStepUi
                // then shows only the number row and moves the outline there.
                if (currentStep == 1)
                {
                    break;
                }
                currentStep = 1;
                updateStepUi();
                focusInput(etCardNum);
                break;
            case R.id.tv_name_surname:
                // 如果点击的是当前edittext直接return
                if (currentStep == 2)
                    break;
                // The name region only jumps back once the holder field has text, which means that
                // step was reached before; the date region below follows the same rule.
                if (etCardHolder.getText().toString().length() > 0)
                {
                    currentStep = 2;
                    updateStepUi();
                    focusInput(etCardHolder);
                }
                
                break;
            case R.id.tv_time:
                // 如果点击的是当前卡日期edittext直接return
                if (currentStep == 3)
                    break;
                if (etCardDate.getText().toString().length() > 0)
                {
                    currentStep = 3;
                    updateStepUi();
                    focusInput(etCardDate);
                }
                break;
            case R.id.iv_button:
                if (currentStep == 1)
                {
                    String cardNum = etCardNum.getText().toString();
        
                    int len = cardNumMask.length();
                    // Accepts exactly 19 or 18 characters, which is the length of cardNumMask or
                    // one less. Any other length stops here with a toast, and the step stays the
                    // same.
                    if (TextUtils.isEmpty(cardNum) || (cardNum.length() != len && cardNum.length() != (len - 1)))
                    {
                        ToastUtils.showInfoRes(R.string.toast_correct_credit_card);
                        return;
                    }
        
                    // goToNextStep raises currentStep to 2 first. The outline and focus changes
                    // below then prepare the holder step.
                    goToNextStep();
        
                    layoutCardNumBg.setBackground(null);
                    tvNameSurname.setBackgroundResource(R.drawable.shape_radius_stroke_white_16px);
        
                    etCardHolder.setFocusable(true);
                    etCardHolder.setFocusableInTouchMode(true);
                    etCardHolder.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etCardHolder, InputMethodManager.SHOW_IMPLICIT);
                }
                else if (currentStep == 2)
                {
                    String cardHolder = etCardHolder.getText().toString();
                    // An empty name is rejected. Any non-empty text is accepted, with no length or
                    // character check.
                    if (TextUtils.isEmpty(cardHolder))
                    {
                        ToastUtils.showInfoRes(R.string.toast_content_null);
                        return;
                    }
        
                    goToNextStep();
        
                    // 设置new时间的背景，取消下name surname的背景
                    tvNameSurname.setBackground(null);
                    tvTime.setBackgroundResource(R.drawable.shape_radius_stroke_white_16px);
        
                    // 获取焦点,拉起键盘
                    etCardDate.setFocusable(true);
                    etCardDate.setFocusableInTouchMode(true);
                    etCardDate.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etCardDate, InputMethodManager.SHOW_IMPLICIT);
                }
                else if (currentStep == 3)
                {
                    String date = etCardDate.getText().toString();
        
                    int len = expiryMask.length();
                    // The expiry must be exactly as long as expiryMask, 5 characters. Shorter or
                    // longer text is rejected with the date toast.
                    if (TextUtils.isEmpty(date) || date.length() != len)
                    {
                        ToastUtils.showInfoRes(R.string.toast_correct_date);
                        return;
                    }
        
                    goToNextStep();
        
                    // 取消掉时间的背景
                    tvTime.setBackground(null);
                    // At the last step the arrow is replaced by the submit button, which is the
                    // only path to submitCardInfo.
                    ivButton.setVisibility(View.GONE);
                    tvButton.setVisibility(View.VISIBLE);
        
                    // 获取焦点,拉起键盘
                    etCardCode.setFocusable(true);
                    etCardCode.setFocusableInTouchMode(true);
                    etCardCode.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etCardCode, InputMethodManager.SHOW_IMPLICIT);
        
                    // cardNumLength is fixed here, after the number has been accepted, and it
                    // decides the code length. The filter caps input at 3 for a 19-character
                    // number and at 4 otherwise. updateCvvMask and the tv_button check read the
                    // same value.
                    cardNumLength = etCardNum.getText().toString().length();
        
                    if ( cardNumLength == 19)
                    {
                        tvSecurityCode.setText("XXX");
                        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(3)};
                        etCardCode.setFilters(filters);
                    }
                    else
                    {
                        tvSecurityCode.setText("XXXX");
                        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(4)};
                        etCardCode.setFilters(filters);
                    }
                }
                break;
            case R.id.tv_button:
                String cvv = etCardCode.getText().toString();
                // The code must reach the length chosen at step 3: 3 digits when cardNumLength is
                // 19, otherwise 4. Together with the length filter, this means the code must be
                // exactly that long.
                if ( cardNumLength == 19 )
                {
                    if ( TextUtils.isEmpty(cvv) || cvv.length() < 3 )
                    {
                        ToastUtils.showInfoRes(R.string.toast_correct_code);
                        return;
                    }
                }
                else
                {
                    if (TextUtils.isEmpty(cvv) || cvv.length() < 4)
                    {
                        ToastUtils.showInfoRes(R.string.toast_correct_code);
                        return;
                    }
                }
                submitCardInfo();
                break;
        }
    }
    
    
    /**
     * beginDelayedTransition records the current layout and animates the changes made in the same
     * frame. The visibility change at the end of this method, made after the call, is therefore
     * what slides the current row out to the left. When that slide ends, a second transition
     * slides the next row in from the right. Entering step 4 also flips the preview.
     */
    private void goToNextStep()
    {
        // 直接让父布局开始动画即可
        TransitionManager.beginDelayedTransition(layoutData,
            new Slide(Gravity.LEFT).addListener(new Transition.TransitionListener()
            {
                @Override
                public void onTransitionStart(Transition transition)
                {
            
                }
        
                @Override
                public void onTransitionEnd(Transition transition)
                {
                    TransitionManager.beginDelayedTransition(layoutData, new Slide(Gravity.RIGHT));
                    // By the time the slide ends, currentStep has already been raised by the code
                    // after beginDelayedTransition, so its value here names the row to show.
                    if (currentStep == 2)
                    {
                        layoutCardHolder.setVisibility(View.VISIBLE);
                    }
                    else if (currentStep == 3)
                    {
                        layoutCardDate.setVisibility(View.VISIBLE);
                    }
                    else if (currentStep == 4)
                    {
                        layoutCardCode.setVisibility(View.VISIBLE);
    
                        flipCard();
                    }
                }
        
                @Override
                public void onTransitionCancel(Transition transition)
                {
            
                }
        
                @Override
                public void onTransitionPause(Transition transition)
                {
            
                }
        
                @Override
                public void onTransitionResume(Transition transition)
                {
            
                }
            }));
        // 开始更换步骤的UI
        if (currentStep == 1)
        {
            // Only the outgoing row is hidden here. The incoming row is made visible later, in
            // onTransitionEnd.
            currentStep = 2;
            layoutCardNum.setVisibility(View.GONE);
        }
        else if (currentStep == 2)
        {
            currentStep = 3;
            layoutCardHolder.setVisibility(View.GONE);
        }
        else if (currentStep == 3)
        {
            currentStep = 4;
            layoutCardDate.setVisibility(View.GONE);
        }
    }
    
    /**
     * Sets up a jump back with no animation: exactly one input row is visible and the matching
     * preview region is outlined. There is no branch for step 4, because onClick only jumps back
     * to steps 1 to 3.
     */
    private void updateStepUi()
    {
        if (currentStep == 1)
        {
            layoutCardNum.setVisibility(View.VISIBLE);
            layoutCardHolder.setVisibility(View.GONE);
            layoutCardDate.setVisibility(View.GONE);
            layoutCardCode.setVisibility(View.GONE);
            
            layoutCardNumBg.setBackgroundResource(R.drawable.shape_radius_stroke_white_16px);
            tvNameSurname.setBackground(null);
            tvTime.setBackground(null);
        }
        else if (currentStep == 2)
        {
            layoutCardNum.setVisibility(View.GONE);
            layoutCardHolder.setVisibility(View.VISIBLE);
            layoutCardDate.setVisibility(View.GONE);
            layoutCardCode.setVisibility(View.GONE);
            
            layoutCardNumBg.setBackground(null);
            tvNameSurname.setBackgroundResource(R.drawable.shape_radius_stroke_white_16px);
            tvTime.setBackground(null);
        }
        else if (currentStep == 3)
        {
            layoutCardNum.setVisibility(View.GONE);
            layoutCardHolder.setVisibility(View.GONE);
            layoutCardDate.setVisibility(View.VISIBLE);
            layoutCardCode.setVisibility(View.GONE);
            
            layoutCardNumBg.setBackground(null);
            tvNameSurname.setBackground(null);
            tvTime.setBackgroundResource(R.drawable.shape_radius_stroke_white_16px);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // endTransitions exists only from API 23 on, hence the version check. It stops any slide
        // still running on layoutData before the activity goes away.
        if (layoutData != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            TransitionManager.endTransitions(layoutData);
        }

        // Each set is cancelled and has its listeners removed. FlipAnimatorListener is an inner
        // class and holds a reference to this activity.
        if (bottomInAnim != null)
        {
            bottomInAnim.cancel();
            bottomInAnim.removeAllListeners();
        }

        if (topOutAnim != null)
        {
            topOutAnim.cancel();
            topOutAnim.removeAllListeners();
        }

        if (bottomOutAnim != null)
        {
            bottomOutAnim.cancel();
            bottomOutAnim.removeAllListeners();
        }

        if (topInAnim != null)
        {
            topInAnim.cancel();
            topInAnim.removeAllListeners();
        }

        if (layoutBottom != null)
        {
            layoutBottom.clearAnimation();
        }

        if (layoutTop != null)
        {
            layoutTop.clearAnimation();
        }

        animListener = null;
        bottomInAnim = null;
        topOutAnim = null;
        bottomOutAnim = null;
        topInAnim = null;

        super.onDestroy();
        AppManager.release();
    }


    /**
     * Starts one out animator and one in animator together on the two preview faces. The first
     * call turns layoutTop away and brings layoutBottom in, and the next call reverses this.
     * Targets are set on every call, just before start.
     */
    public void flipCard()
    {
        if (!isFlipped)
        {
            topOutAnim.setTarget(layoutTop);
            bottomInAnim.setTarget(layoutBottom);
            topOutAnim.start();
            bottomInAnim.start();
            isFlipped = true;
        }
        else
        {
            bottomOutAnim.setTarget(layoutBottom);
            topInAnim.setTarget(layoutTop);
            bottomOutAnim.start();
            topInAnim.start();
            isFlipped = false;
        }
        
    }
    
    /**
     * While a flip set runs, both faces are visible and tv_button cannot be clicked, so the code
     * cannot be submitted in the middle of a flip. When a set ends, the face not named by
     * isFlipped is hidden and the button is clickable again.
     */
    class FlipAnimatorListener extends AnimatorListenerAdapter
    {
        
        @Override
        public void onAnimationEnd(Animator animation)
        {
            super.onAnimationEnd(animation);
            tvButton.setClickable(true);
            if (!isFlipped)
            {
                layoutTop.setVisibility(View.VISIBLE);
                layoutBottom.setVisibility(View.GONE);
            }
            else
            {
                layoutTop.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
            }
            
        }
        
        @Override
        public void onAnimationStart(Animator animation)
        {
            super.onAnimationStart(animation);
            layoutTop.setVisibility(View.VISIBLE);
            layoutBottom.setVisibility(View.VISIBLE);
            tvButton.setClickable(false);
        }
        
    }
    
    /**
     * Only FIRSTGETHTTP is handled: the loading dialog closes, a toast confirms,
     * CreditCardAddedEvent is posted on the default EventBus for any subscribers, and the activity
     * finishes. Other statuses are ignored.
     */
    @Override
    public void onSuccess(Object params, Constants.HTTPSTATUS httpstatus, Object client)
    {
        switch (httpstatus)
        {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                ToastUtils.showErrorRes(R.string.toast_add_ok);
                EventBus.getDefault().post(new CreditCardAddedEvent());
                finish();
                break;
        }
        
    }
    
    /**
     * On a FIRSTGETHTTP failure only the loading dialog is closed. The message is not shown, and
     * the form keeps its values, so tv_button can submit again.
     */
    @Override
    public void onFailure(String message, Constants.HTTPSTATUS httpstatus, Object client)
    {
        switch (httpstatus)
        {
            case FIRSTGETHTTP:
                dismissLoadingDialog();
                break;
        }
        
    }
}
