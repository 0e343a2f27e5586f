/*
 * Shows an offer screen that slides in from the bottom, with a styled price text and a button that
 * leads to the membership screen. initData sets the entry animation, clears the window background
 * and builds the price text in applyFontsAndPriceStyle, whose highlighted characters depend on
 * LocaleManager.languageCode. Clicks on the open button or on the root layout arrive in onClick.
 * Opening membership starts BecomeMemberActivity and then closes this screen, and the
 * animateOnFinish flag, shared by onClick and finish, decides whether the closing slide animation
 * is applied.
 */
package com.renrelix.flashshare.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.activity.mine.BecomeMemberActivity;
import com.renrelix.flashshare.application.MyApplication;
import com.renrelix.flashshare.base.BaseActivity;
import com.renrelix.flashshare.common.AnalyticsTracker;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.presenter.BaseRequestHandler;
import com.renrelix.flashshare.utils.AppUtils;
import com.renrelix.flashshare.utils.FontSpan;

public class PreferentialActivity extends BaseActivity {
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.layout_button)
    LinearLayout layoutButton;



    /**
     * Stays true unless the user chose to open membership; finish() reads it to decide whether to
     * replace the exit animation.
     */
    private boolean animateOnFinish = true;

    /**
     * Sets typefaces on the four text views, then builds tvPrice's text from
     * R.string.rich_get_cash. One character gets the medium typeface and the next two get the
     * semibold one, and all three are enlarged to qb_px_62 and colored color_app.
     */
    private void applyFontsAndPriceStyle() {
        FontManager.getInstance().applyRegular(tvButton, tvHint);
        FontManager.getInstance().applyBold(tvOpen);
        FontManager.getInstance().applySemiBold(tvPrice);

        SpannableString ss = new SpannableString(MyApplication.getAppContext().getString(R.string.rich_get_cash));
        // Offsets are fixed per language: zh styles index 2 and indices 3 to 4, while en and es
        // style index 0 and indices 1 to 2. setSpan throws if an end passes the string length, so
        // the zh string needs at least 5 characters and the en and es strings at least 3. Any
        // other language code shows the plain string.
        if (LocaleManager.languageCode.equals("zh")) {
            //中文
            ss.setSpan(new FontSpan(FontManager.getInstance().getMediumTypeface()), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_app)), 2, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_app)), 3, 5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("en")) {
            //英文
            ss.setSpan(new FontSpan(FontManager.getInstance().getMediumTypeface()), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_app)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_app)), 1, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (LocaleManager.languageCode.equals("es")) {
            //西班牙文
            ss.setSpan(new FontSpan(FontManager.getInstance().getMediumTypeface()), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_app)), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new FontSpan(FontManager.getInstance().getSemiBoldTypeface()), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(AppUtils.dimenToPixels(R.dimen.qb_px_62)), 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.color_app)), 1, 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        tvPrice.setText(ss);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Replaces the pending window transition with the bottom_in/bottom_out pair as this screen
        // appears.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        // An empty BitmapDrawable draws nothing, so the window paints no background of its own.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setSlideAnimEnabled(false);

        applyFontsAndPriceStyle();
    }

    @Override
    public void finish() {
        super.finish();

        // Calling overridePendingTransition after super.finish() sets the closing animation; it is
        // skipped when leaving for the membership screen, so that launch keeps its own transition.
        if (animateOnFinish) {
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preferential;
    }

    @OnClick({R.id.layout_root, R.id.tv_open})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
                //开通会员
                AnalyticsTracker.getInstance().logEvent("开通会员","优惠券进入");
                // The extras tell BecomeMemberActivity not to show its dialog and that it was
                // opened from this screen.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNeedDialog", false);
                bundle.putBoolean("isFromPreferential", true);
                AppUtils.startActivityWithExtras(PreferentialActivity.this, BecomeMemberActivity.class, bundle);
                // Set before finish() below, so the bottom animation does not replace the
                // transition into BecomeMemberActivity.
                animateOnFinish = false;
                // falls through to close this screen

            case R.id.layout_root:
                // Reached both directly from layout_root and by fall-through from tv_open, so each
                // handled click closes this screen.
                finish();
                break;
        }
    }

    @Override
    protected BaseRequestHandler createPresenter() {
        // No presenter is created, since this screen sends no requests.
        return null;
    }
}
