/*
 * Inflates a layout holding a label and a loading indicator inside a frame and applies optional
 * sizing, text, color and indicator values read from XML. It then swaps the label for the
 * indicator, or back, under a scale-plus-bounds transition. A zero or empty attribute value means
 * the layout's own default is kept. On detach, release ends transitions and calls
 * AppManager.clearAll.
 */
package com.renrelix.flashshare.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;
import androidx.transition.ChangeBounds;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.utils.AppManager;
import com.transitionseverywhere.extra.Scale;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Button that swaps its label for a loading indicator with an animated transition. Its child views
 * are created only when initViews runs, which happens in both constructors.
 */
public class LoadingButton extends RelativeLayout {

    private FrameLayout buttonLayout;
    private LinearLayout parentLayout;
    private TextView textView;
    private AVLoadingIndicatorView loadingView;

    private boolean loading = false;

    private int marginStart;
    private int marginEnd;
    private int buttonHeight;
    private String text;
    private float textSize;
    private int textColor;
    private String indicatorName;
    private int indicatorSize;

    /**
     * Applies the stored attribute fields, so it must run after they are read; in the one-argument
     * constructor they stay zero or null and only the default indicator and color are set.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.view_loading_button, this);
        parentLayout = (LinearLayout) findViewById(R.id.layout_loading_parent);
        buttonLayout = (FrameLayout) findViewById(R.id.layout_loading_button);
        textView = (TextView) findViewById(R.id.tv_loading_button);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.button_loading_view);

        FontManager.getInstance().applyBold(textView);

        loadingView.setIndicator("LineSpinFadeLoaderIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.color_app));

        // Margins are applied only when both are nonzero; a single margin on its own is ignored.
        if (marginStart != 0 && marginEnd != 0) {
            RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parentParams.setMargins(marginStart, 0, marginEnd, 0);
            parentLayout.setLayoutParams(parentParams);
        }

        if (buttonHeight != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = buttonHeight;
            buttonLayout.setLayoutParams(params);
        }

        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // A color of 0 counts as unset, so fully transparent cannot be chosen; when set, it also
        // replaces the indicator color chosen above.
        if (textColor != 0) {
            textView.setTextColor(textColor);
            loadingView.setIndicatorColor(textColor);
        }

        if (!TextUtils.isEmpty(indicatorName)) {
            loadingView.setIndicator(indicatorName);
        }

        // Makes the indicator a square of indicatorSize pixels centered in the frame.
        if (indicatorSize != 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = indicatorSize;
            params.width = indicatorSize;
            params.gravity = Gravity.CENTER;

            loadingView.setLayoutParams(params);
        }
    }

    public LoadingButton(Context context) {
        super(context);
        initViews(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Values are read by raw index into the LoadingButton styleable array, so they depend on
        // the order of its declared attributes. textSize goes through getDimensionPixelOffset and
        // is truncated to whole pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        marginStart = a.getDimensionPixelOffset(6, 0);
        marginEnd = a.getDimensionPixelOffset(7, 0);
        buttonHeight = a.getDimensionPixelOffset(0, 0);
        text = a.getString(1);
        textSize = a.getDimensionPixelOffset(3, 0);
        textColor = a.getColor(2, 0);
        indicatorName = a.getString(5);
        indicatorSize = a.getDimensionPixelOffset(4, 0);
        a.recycle();

        initViews(context);
    }

    /**
     * The guard keeps repeated calls from restarting the transition. loading is true past it, so
     * the LinearOutSlowIn interpolator is used, the label is hidden and the indicator shown.
     */
    public void startLoading() {
        if (!loading) {
            loading = true;

            final TransitionSet transition = new TransitionSet();
            transition.addTransition(new Scale(0));
            transition.addTransition(new ChangeBounds());
            transition.setInterpolator(loading ? new LinearOutSlowInInterpolator() :
                    new androidx.interpolator.view.animation.FastOutLinearInInterpolator());
            // The transition must begin before the visibility changes so those changes are
            // animated.
            TransitionManager.beginDelayedTransition(buttonLayout, transition);

            textView.setVisibility(loading ? View.GONE : View.VISIBLE);
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs even if not loading; with loading false it uses FastOutLinearIn, shows the label and
     * hides the indicator.
     */
    public void stopLoading() {
        loading = false;

        final TransitionSet transition = new TransitionSet();
        transition.addTransition(new Scale(0));
        transition.addTransition(new ChangeBounds());
        transition.setInterpolator(loading ? new LinearOutSlowInInterpolator() :
                new androidx.interpolator.view.animation.FastOutLinearInInterpolator());
        TransitionManager.beginDelayedTransition(buttonLayout, transition);

        textView.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    /**
     * Hides the indicator, ends any running transitions on the frame and clears the label's
     * animation before calling AppManager.clearAll; it may also be called directly.
     */
    public void release() {
        loadingView.setVisibility(View.GONE);
        if (buttonLayout != null) {
            TransitionManager.endTransitions(buttonLayout);
        }
        textView.clearAnimation();
        AppManager.clearAll();
    }

    /**
     * Changes only the shown label, not the text field read from XML.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
