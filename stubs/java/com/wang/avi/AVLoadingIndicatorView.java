// Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served): the two indicators the project names, drawn on a canvas.
package com.wang.avi;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Spinning loading indicator. "LineSpinFadeLoaderIndicator" draws eight fading bars in a ring;
 * "BallRotateIndicator" draws three balls turning about the centre. Any other name keeps the bars.
 */
public class AVLoadingIndicatorView extends View {
    private static final int DEFAULT_SIZE_DP = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String indicatorName = "LineSpinFadeLoaderIndicator";
    private ValueAnimator animator;
    private float progress;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        init();
    }

    /**
     * Layout attributes go only to View here; the library also reads indicatorName and
     * indicatorColor from them.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setIndicator(String indicatorName) {
        if (indicatorName != null && !indicatorName.isEmpty()) {
            // Full class names are accepted too; only the simple name counts.
            this.indicatorName = indicatorName.substring(indicatorName.lastIndexOf('.') + 1);
        }
        invalidate();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Shows and hides at once; the library delays both so an indicator needed only briefly does
     * not flash.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void startAnimation() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isAttachedToWindow()) {
            return;
        }
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float radius = Math.min(w, h) / 2f;
        int alpha = paint.getAlpha();
        if ("BallRotateIndicator".equals(indicatorName)) {
            float ball = radius / 4f;
            canvas.save();
            canvas.rotate(360f * progress, cx, cy);
            canvas.drawCircle(cx - radius + ball, cy, ball, paint);
            canvas.drawCircle(cx, cy, ball * 1.2f, paint);
            canvas.drawCircle(cx + radius - ball, cy, ball, paint);
            canvas.restore();
        } else {
            int bars = 8;
            float barLength = radius / 2.5f;
            float barWidth = radius / 5f;
            paint.setStrokeWidth(barWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            int lead = (int) (progress * bars) % bars;
            for (int i = 0; i < bars; i++) {
                int age = (lead - i + bars) % bars;
                paint.setAlpha(Math.max(40, 255 - age * 26) * alpha / 255);
                canvas.save();
                canvas.rotate(360f / bars * i, cx, cy);
                canvas.drawLine(cx, cy - radius + barWidth / 2f, cx, cy - radius + barLength, paint);
                canvas.restore();
            }
            paint.setAlpha(alpha);
        }
    }
}
