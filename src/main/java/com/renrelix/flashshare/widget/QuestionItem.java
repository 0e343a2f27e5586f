/*
 * An expandable question row. Tapping the header shows or hides the answer with an animated layout
 * transition and turns the arrow. The two rating icons record one helpful or unhelpful vote and
 * pass it to an AnswerListener. Text comes either from bindContent, which picks the
 * language-matched title and body and loads an optional picture, or from bindText with a local
 * icon.
 */
package com.renrelix.flashshare.widget;

import android.content.Context;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.LocaleManager;
import com.renrelix.flashshare.mvp.model.ContentBean;
import com.renrelix.flashshare.utils.glide.ImageLoader;

/**
 * Question + answer
 *
 */
public class QuestionItem extends LinearLayout {

    private ImageView picView;
    private View marginView;
    private TextView titleView;
    private ImageView arrowView;
    private TextView contentView;
    private TextView helpfulView;
    private ImageView badView;
    private ImageView goodView;
    private LinearLayout contentLayout;
    private LinearLayout rootLayout;
    private LinearLayout clickLayout;
    private View lineView;

    /**
     * toggleExpand flips this without reading the view, so the answer is assumed to start hidden:
     * the first tap sets it true and shows the answer.
     */
    private boolean expanded = false;
    /**
     * Set on the first vote and never cleared, not even by bindContent, so a reused view accepts
     * no further votes.
     */
    private boolean answered = false;

    private AnswerListener answerListener;

    /**
     * @param context context
     */
    public QuestionItem(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * @param context context
     * @param attrs   custom attributes
     */
    public QuestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.item_question, this);

        picView = findViewById(R.id.iv_pic);
        marginView = findViewById(R.id.view_margin);
        titleView = findViewById(R.id.tv_title);
        arrowView = findViewById(R.id.iv_next);
        contentView = findViewById(R.id.tv_content);
        helpfulView = findViewById(R.id.tv_helpful);
        badView = findViewById(R.id.iv_bad);
        goodView = findViewById(R.id.iv_good);
        contentLayout = findViewById(R.id.layout_content);
        rootLayout = findViewById(R.id.layout_root);
        clickLayout = findViewById(R.id.layout_click);
        lineView = findViewById(R.id.view_line);

        FontManager.getInstance().applyRegular(titleView, contentView, helpfulView);

        // setLayoutClick replaces this listener, which stops the row from toggling.
        clickLayout.setOnClickListener(v -> toggleExpand());
        badView.setOnClickListener(v -> setClick(false));
        goodView.setOnClickListener(v -> setClick(true));
    }

    /**
     * Only the first tap on either icon counts. It swaps that icon to its selected image and
     * notifies the listener; later taps on either icon do nothing.
     */
    private void setClick(boolean good) {
        if (!answered) {
            answered = true;
            if (good) goodView.setImageResource(R.mipmap.img_problem_good2);
            else badView.setImageResource(R.mipmap.img_problem_bad2);
            // The vote is locked even without a listener, so a listener set later never hears
            // about it.
            if (answerListener != null) answerListener.onAnswered(good);
        }
    }

    public void setLayoutClick(OnClickListener listener) {
        clickLayout.setOnClickListener(listener);
    }

    public void setQuestionListener(AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    public void setViewLine(int visibility) {
        lineView.setVisibility(visibility);
    }

    /**
     * @param context  context
     * @param attrs    custom attributes
     * @param defStyle default style
     */
    public QuestionItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 绑定问题数据（按当前语言显示标题和内容）
     */
    public void bindContent(ContentBean content, String url) {
        // A null or empty URL hides the picture and shows the margin spacer in its place.
        if (TextUtils.isEmpty(url)) {
            marginView.setVisibility(VISIBLE);
            picView.setVisibility(GONE);
        } else {
            marginView.setVisibility(GONE);
            picView.setVisibility(VISIBLE);
            ImageLoader.getInstance().load(getContext(), url, picView, 1, null);
        }

        String titleString;
        String contentString;

        // "zh" selects the Zh texts and "es" the Es texts; anything else, e.g. "fr", falls back to
        // En. The chosen language object must be present in the bean.
        if (LocaleManager.languageCode.equals("zh")) {
            titleString = content.getZh().getTitle();
            contentString = content.getZh().getContent();
        } else if (LocaleManager.languageCode.equals("es")) {
            titleString = content.getEs().getTitle();
            contentString = content.getEs().getContent();
        } else {
            titleString = content.getEn().getTitle();
            contentString = content.getEn().getContent();
        }

        titleView.setText(titleString);
        contentView.setText(contentString);
    }

    /**
     * Sets a local icon but leaves picture and margin visibility as they were, unlike bindContent.
     */
    public void bindText(String title, String info, int resIcon) {
        picView.setImageResource(resIcon);
        titleView.setText(title);
        contentView.setText(info);
    }


    private void toggleExpand() {
        expanded = !expanded;
        // Must come before the visibility change, so the transition captures both layouts and
        // animates the row resizing.
        TransitionManager.beginDelayedTransition(rootLayout);
        contentLayout.setVisibility(expanded ? VISIBLE : GONE);
        // The pivot is at the centre, e.g. a 48 px wide arrow gives 24, so the arrow turns in
        // place. Rotation is set absolutely to 90 or 0, not added.
        arrowView.setPivotX(arrowView.getWidth() / 2);
        arrowView.setPivotY(arrowView.getHeight() / 2);
        arrowView.setRotation(expanded ? 90 : 0);
    }

    public interface AnswerListener {
        void onAnswered(boolean isHelpful);
    }
}
