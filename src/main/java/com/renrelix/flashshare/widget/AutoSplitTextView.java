/*
 * Re-wraps the view's text by inserting explicit newlines wherever the next character would
 * overflow the content width, so lines break at any character rather than at word boundaries.
 * onMeasure runs the wrap only when both measure specs are EXACTLY, the view already has a nonzero
 * size and the flag is on. It then replaces the text before the superclass measures.
 */
package com.renrelix.flashshare.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSplitTextView extends AppCompatTextView {
    private boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    /**
     * Measures each paragraph with the view's own paint against the width minus horizontal
     * padding. A paragraph that fits is copied whole; otherwise characters are summed one by one
     * and a newline is inserted before the first one that overflows.
     */
    private String splitText(TextView tv) {
        String srcText = tv.getText().toString();

        Paint tvPaint = tv.getPaint();
        float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();

        // Carriage returns are dropped so "\r\n" counts as one break; String.split discards
        // trailing empty pieces.
        String[] paragraphs = srcText.replaceAll("\r", "").split("\n");

        StringBuilder fixedText = new StringBuilder();
        for (String paragraph : paragraphs) {
            if (tvPaint.measureText(paragraph) <= tvWidth) {
                fixedText.append(paragraph);
            } else {
                float width = 0;
                for (int i = 0; i != paragraph.length(); ++i) {
                    char ch = paragraph.charAt(i);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    width += chWidth;
                    // The width == chWidth test lets a lone character wider than the line through,
                    // so each line takes at least one character and the loop always advances.
                    if (width <= tvWidth || width == chWidth) {
                        fixedText.append(ch);
                    } else {
                        fixedText.append("\n");
                        // Stepping back reprocesses the overflowing character as the first one of
                        // the new line.
                        i--;
                        width = 0;
                    }
                }
            }
            fixedText.append("\n");
        }

        // remove the last char "\n"
        if (!srcText.endsWith("\n")) {
            // Each paragraph got a trailing newline above; the last one is kept only when the
            // source text also ended with one, e.g. "ab" stays "ab" but "ab\n" keeps its break.
            fixedText = fixedText.deleteCharAt(fixedText.length() - 1);
        }

        return fixedText.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        if ((widthSpecMode == MeasureSpec.EXACTLY) &&
                (heightSpecMode == MeasureSpec.EXACTLY) &&
                getWidth() > 0 &&
                getHeight() > 0 &&
                autoSplitEnabled) {
            String fixedText = splitText(this);
            // An empty result leaves the current text alone.
            if (!TextUtils.isEmpty(fixedText)) {
                setText(fixedText);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplitEnabled(boolean autoSplitEnabled) {
        this.autoSplitEnabled = autoSplitEnabled;
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
