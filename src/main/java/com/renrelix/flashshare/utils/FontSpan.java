/*
 * A MetricAffectingSpan that sets one fixed typeface on the paint, both when text is drawn and
 * when it is measured.
 */
package com.renrelix.flashshare.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span that draws and measures its text with the given typeface.
 */
public class FontSpan extends MetricAffectingSpan {

    private final Typeface typeface;

    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        apply(textPaint);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        apply(textPaint);
    }

    /**
     * Both overrides call this method, so the layout measures the text with the same typeface it
     * draws it in; changing only the draw state would make the measured width differ from what is
     * shown.
     */
    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
