// Stand-in for SimpleRatingBar's (com.github.ome450901:SimpleRatingBar, not served) BaseRatingBar.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of stars drawn on a canvas. A touch sets the rating to the touched star, rounded up to the
 * step size, and tells the listener. Reads srb_numStars, srb_rating, srb_stepSize,
 * srb_isIndicator and srb_clickable from the layout by name when given.
 */
public class BaseRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    protected final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private int numStars = 5;
    private float rating;
    private float stepSize = 1f;
    private boolean isIndicator;
    private boolean clickable = true;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colours are fixed and the stars are drawn paths; the library draws
        // srb_drawableFilled and srb_drawableEmpty, which this stub never reads.
        filledPaint.setColor(0xFFFFC107);
        emptyPaint.setColor(0xFFDDDDDD);
        if (attrs != null) {
            numStars = Math.max(1, (int) readFloat(attrs, "srb_numStars", numStars));
            stepSize = readFloat(attrs, "srb_stepSize", stepSize);
            if (stepSize <= 0) {
                stepSize = 1f;
            }
            isIndicator = readBoolean(attrs, "srb_isIndicator", false);
            clickable = readBoolean(attrs, "srb_clickable", true);
            rating = clamp(readFloat(attrs, "srb_rating", 0f));
        }
    }

    private static float readFloat(AttributeSet attrs, String name, float def) {
        // The raw attribute text is parsed, so a resource reference comes back as "@" plus an id,
        // fails to parse and gives the default; the library resolves references through typed
        // attributes.
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value == null) {
            return def;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean readBoolean(AttributeSet attrs, String name, boolean def) {
        String value = attrs.getAttributeValue(APP_NS, name);
        return value == null ? def : Boolean.parseBoolean(value);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        listener = onRatingChangeListener;
    }

    /**
     * This is protected and has no getter; the library offers a public setRating(float) and
     * getRating().
     */
    protected void setRating(float newRating, boolean fromUser) {
        newRating = clamp(newRating);
        if (newRating == rating) {
            return;
        }
        rating = newRating;
        invalidate();
        onRatingChanged(rating);
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
    }

    /** Hook for subclasses that animate the change. */
    protected void onRatingChanged(float rating) {
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        super.setClickable(clickable);
    }

    private float clamp(float value) {
        return Math.max(0f, Math.min(numStars, value));
    }

    protected float starSlotWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) numStars;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star is a fixed 24 dp with no gap, while the library sizes stars from
        // srb_starWidth, srb_starHeight and srb_starPadding.
        int star = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * numStars + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isIndicator || !clickable || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float slot = starSlotWidth();
                if (slot > 0) {
                    float stars = (event.getX() - getPaddingLeft()) / slot;
                    float stepped = (float) Math.ceil(stars / stepSize) * stepSize;
                    setRating(stepped, true);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = starSlotWidth();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(slot, height) * 0.9f;
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < numStars; i++) {
            float cx = getPaddingLeft() + slot * i + slot / 2f;
            float cy = getPaddingTop() + height / 2f;
            float scale = starScale(i);
            buildStar(cx, cy, size * scale / 2f);
            canvas.drawPath(starPath, emptyPaint);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(cx - size / 2f, 0, cx - size / 2f + size * fill, getHeight());
                canvas.drawPath(starPath, filledPaint);
                canvas.restore();
            }
        }
    }

    /** Size factor of star index i; 1 unless a subclass animates it. */
    protected float starScale(int index) {
        return 1f;
    }

    private void buildStar(float cx, float cy, float outer) {
        starPath.reset();
        float inner = outer * 0.45f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
