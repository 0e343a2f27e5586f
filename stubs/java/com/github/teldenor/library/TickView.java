// Stand-in for TickView (ChengangFeng's TickView, JitPack, not served); reads the styleable of the project's com.github.teldenor.library.R.
package com.github.teldenor.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round check mark. Unchecked it is a ring in uncheck_base_color; checking fills the circle in
 * check_base_color and then draws the tick in check_tick_color, animated at the chosen rate
 * (rate: 0 slow, 1 normal, 2 fast). With clickable (default true) a tap toggles it while enabled.
 */
public class TickView extends View {
    public static final int RATE_SLOW = 0;
    public static final int RATE_NORMAL = 1;
    public static final int RATE_FAST = 2;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(TickView tickView, boolean isChecked);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tickPath = new Path();
    private final Path drawnTick = new Path();
    private int checkBaseColor = 0xFFF8B02A;
    private int checkTickColor = 0xFFFFFFFF;
    private int uncheckBaseColor = 0xFFDCDCDC;
    private int radius;
    private int rate = RATE_NORMAL;
    private boolean clickToToggle = true;
    private boolean checked;
    /** 0 shows the unchecked ring, 1 the full check: circle filled by 0.5, tick drawn by 1. */
    private float progress;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    public TickView(Context context) {
        this(context, null);
    }

    public TickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = (int) (30 * getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TickView);
            checkBaseColor = a.getColor(R.styleable.TickView_check_base_color, checkBaseColor);
            checkTickColor = a.getColor(R.styleable.TickView_check_tick_color, checkTickColor);
            uncheckBaseColor = a.getColor(R.styleable.TickView_uncheck_base_color, uncheckBaseColor);
            radius = a.getDimensionPixelSize(R.styleable.TickView_radius, radius);
            rate = a.getInt(R.styleable.TickView_rate, rate);
            clickToToggle = a.getBoolean(R.styleable.TickView_clickable, clickToToggle);
            a.recycle();
        }
        float stroke = Math.max(2f, radius / 10f);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(uncheckBaseColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(checkBaseColor);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(stroke);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setColor(checkTickColor);
        setOnClickListener(v -> {
            if (clickToToggle && isEnabled()) {
                toggle();
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    /** Checks or unchecks at once, without animation. */
    public void setChecked(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        boolean changed = this.checked != checked;
        this.checked = checked;
        progress = checked ? 1f : 0f;
        invalidate();
        if (changed && listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /** Switches the state; checking runs the fill-and-tick animation. */
    public void toggle() {
        checked = !checked;
        if (animator != null) {
            animator.cancel();
        }
        if (checked) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(rate == RATE_FAST ? 400 : rate == RATE_SLOW ? 1200 : 800);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            progress = 0f;
            invalidate();
        }
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (radius * 2 + ringPaint.getStrokeWidth() * 2);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth());
        if (r <= 0) {
            return;
        }
        if (progress <= 0f) {
            canvas.drawCircle(cx, cy, r, ringPaint);
            return;
        }
        float fill = Math.min(1f, progress * 2f);
        canvas.drawCircle(cx, cy, r * fill, fillPaint);
        float tick = Math.max(0f, progress * 2f - 1f);
        if (tick > 0f) {
            tickPath.reset();
            tickPath.moveTo(cx - r * 0.45f, cy);
            tickPath.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            tickPath.lineTo(cx + r * 0.45f, cy - r * 0.3f);
            PathMeasure measure = new PathMeasure(tickPath, false);
            drawnTick.reset();
            measure.getSegment(0, measure.getLength() * tick, drawnTick, true);
            canvas.drawPath(drawnTick, tickPaint);
        }
    }
}
