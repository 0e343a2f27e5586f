// Stand-in for ZLoading's (com.zyao89:zloading, not served) ZLoadingView: an ImageView showing an animated loading drawable.
package com.zyao89.view.zloading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Shows a loading drawable that animates while the view is shown. setLoadingBuilder picks the
 * kind; the colour comes from ImageView's setColorFilter(int), which the drawable paints with.
 */
public class ZLoadingView extends ImageView {
    private final LoadingDrawable drawable;

    public ZLoadingView(Context context) {
        this(context, null);
    }

    public ZLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f);
        drawable = new LoadingDrawable(size);
        setImageDrawable(drawable);
    }

    public void setLoadingBuilder(Z_TYPE builder) {
        if (builder != null) {
            drawable.type = builder;
            drawable.invalidateSelf();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            drawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        drawable.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isAttachedToWindow() && visibility == VISIBLE && getVisibility() == VISIBLE) {
            drawable.start();
        } else {
            drawable.stop();
        }
    }

    /** Draws the chosen kind: ring kinds (default), ball kinds, or bar kinds (*_RECT and *_PATH). */
    private static final class LoadingDrawable extends Drawable implements Animatable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int intrinsicSize;
        private final ValueAnimator animator;
        private Z_TYPE type = Z_TYPE.CIRCLE;
        private float progress;

        LoadingDrawable(int intrinsicSize) {
            this.intrinsicSize = intrinsicSize;
            paint.setColor(Color.BLACK);
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidateSelf();
            });
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (b.width() <= 0 || b.height() <= 0) {
                return;
            }
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float r = Math.min(b.width(), b.height()) / 2f;
            String name = type.name();
            if (name.endsWith("_RECT") || name.endsWith("_PATH")) {
                // Four bars whose heights rise and fall one after another.
                int bars = 4;
                float barW = r * 2f / (bars * 2 - 1);
                for (int i = 0; i < bars; i++) {
                    double phase = 2 * Math.PI * (progress + i / (float) bars);
                    float barH = r * (0.6f + 0.4f * (float) Math.sin(phase));
                    float left = cx - r + i * 2 * barW;
                    canvas.drawRect(left, cy + r - 2 * barH, left + barW, cy + r, paint);
                }
            } else if (name.contains("BALL") || name.equals("PAC_MAN") || name.equals("INTERTWINE")) {
                // Two balls swapping sides about the centre.
                float ball = r / 3f;
                float dx = (r - ball) * (float) Math.cos(2 * Math.PI * progress);
                canvas.drawCircle(cx - dx, cy, ball, paint);
                canvas.drawCircle(cx + dx, cy, ball, paint);
            } else {
                // A ring of dots, the leading one largest, turning clockwise.
                int dots = 8;
                float dot = r / 6f;
                int lead = (int) (progress * dots) % dots;
                for (int i = 0; i < dots; i++) {
                    int age = (lead - i + dots) % dots;
                    double angle = 2 * Math.PI * i / dots;
                    float size = dot * (1f - age * 0.08f);
                    canvas.drawCircle(cx + (r - dot) * (float) Math.sin(angle), cy - (r - dot) * (float) Math.cos(angle), size, paint);
                }
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return intrinsicSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return intrinsicSize;
        }

        @Override
        public void start() {
            if (!animator.isStarted()) {
                animator.start();
            }
        }

        @Override
        public void stop() {
            animator.cancel();
        }

        @Override
        public boolean isRunning() {
            return animator.isRunning();
        }
    }
}
