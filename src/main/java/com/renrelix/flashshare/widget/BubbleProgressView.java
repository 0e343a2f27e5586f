/*
 * Draws a horizontal track near the bottom edge with its filled part up to progress (0 to 1), plus
 * a rounded bubble with a percentage label that rides above the current position. ObjectAnimator
 * drives the "progress" property through setProgress. setProgressWithAnim records the target.
 * setProgressWithAnimOk either acts at once when progress already equals that target or stores
 * pendingAnimMode so onDraw acts once the target is reached: mode 1 animates on to 1.0, mode 0
 * posts onProgressReset. Listener calls are posted on the main handler after 100 ms and are
 * skipped once the view is detached.
 */
package com.renrelix.flashshare.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.FontManager;
import com.renrelix.flashshare.common.MainHandler;
import com.renrelix.flashshare.utils.AppUtils;

public class BubbleProgressView extends View {
    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;
    private PathMeasure pathMeasure;
    private Path trackPath;
    private Path progressPath;
    private Path bubblePath;
    private int trackColor;
    private int progressColor;
    private BubbleProgressListener listener;

    //字体
    private int textColor = Color.WHITE;
    //轨迹
    private float strokeWidth = AppUtils.dimenToPixels(R.dimen.qb_px_12);
    private float progress = 0.0f;
    /**
     * -10 lies outside the 0..1 range, so progress can never equal it; no deferred action fires
     * until a target is set.
     */
    private float targetProgress = -10.0f;
    //指示箭头
    private float arrowHalfWidth = 8;
    /**
     * Serves as the bubble's corner radius and also widens the bubble by half its value on each
     * side.
     */
    private float bubbleRadius = 40;
    private String progressText = "0%";
    //文字大小
    private float textSize = AppUtils.dimenToPixels(R.dimen.qb_px_30);
    private Paint.FontMetricsInt fontMetrics;
    /**
     * Checked inside posted runnables so callbacks are dropped after the view leaves the window.
     */
    private boolean detached = false;
    //0 回到0%，1，达成100%
    private int pendingAnimMode = -1;

    /**
     * strokePaint draws both the track and the filled part; its color is switched before each path
     * in drawProgressTrack.
     */
    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(1f);
        textPaint.setTypeface(FontManager.getInstance().getBoldTypeface());
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        trackPath = new Path();
        progressPath = new Path();
        bubblePath = new Path();
        pathMeasure = new PathMeasure();

        trackColor = getResources().getColor(R.color.color_ed);
        progressColor = getResources().getColor(R.color.colorAccent);

        fillPaint.setColor(getResources().getColor(R.color.colorAccent));
        // Read after the text size is set, so the metrics match the size used in drawText.
        fontMetrics = textPaint.getFontMetricsInt();
    }

    public BubbleProgressListener getListener() {
        return this.listener;
    }

    public void setListener(BubbleProgressListener listener) {
        this.listener = listener;
    }

    public BubbleProgressView(Context context) {
        this(context, null);
    }

    public BubbleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppUtils.dimenToPixels(R.dimen.qb_px_20);
        initPaints();
        detached = false;
        pendingAnimMode = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int viewWidth = w;
        int viewHeight = h;

        // The track is inset 50 px from each side and raised two stroke widths above the bottom;
        // e.g. w=600 gives a line from x=50 to x=550, length 500.
        int pathWidth = 50;
        float pathHeight = strokeWidth * 2;

        trackPath.reset();
        trackPath.moveTo(pathWidth, viewHeight - pathHeight);
        trackPath.lineTo(viewWidth - pathWidth, viewHeight - pathHeight);
        // pathMeasure must be reset here so its length and positions follow the new width.
        pathMeasure.setPath(trackPath, false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawProgressTrack(canvas);
        drawBubble(canvas);

        // The test needs exact float equality between progress and the stored target; only then is
        // the deferred mode applied.
        if (progress == targetProgress && pendingAnimMode == 1) {
            // Cleared before acting so later frames at the same value do not start the action
            // again.
            pendingAnimMode = -1;
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress, 1.0f);
            animator.setDuration(500);
            animator.start();
        }

        if (progress == targetProgress && pendingAnimMode == 0) {
            pendingAnimMode = -1;
            MainHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BubbleProgressView.this.listener != null && !detached) {
                        BubbleProgressView.this.listener.onProgressReset();
                    }
                }
            }, 100);
        }

        //做一些延迟的动作
        if (progress == 1) {
            // While progress stays exactly 1 and a listener is set, each frame drawn posts
            // onProgressComplete after 100 ms.
            if (listener != null) {
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BubbleProgressView.this.listener != null && !detached) {
                            BubbleProgressView.this.listener.onProgressComplete();
                        }
                    }
                }, 100L);
            }
        }
    }

    /**
     * The bubble's anchor is the point on the track at length * progress. A small triangle sits
     * above the stroke, and a rounded rectangle sits on top of it with the label centered inside.
     */
    private void drawBubble(Canvas canvas) {
        Rect bounds = new Rect();

        textPaint.getTextBounds(progressText, 0, progressText.length(), bounds);

        int bubbleMinWidth = AppUtils.dimenToPixels(R.dimen.qb_px_40);
        int bubbleHeight = AppUtils.dimenToPixels(R.dimen.qb_px_50);
        //气泡上面箭头的高度
        int arrowHeight = 20;

        bubblePath.reset();
        float[] pos = new float[2];
        float[] tan = new float[2];

        float progressLength = pathMeasure.getLength() * progress;
        pathMeasure.getPosTan(progressLength, pos, tan);

        bubblePath.moveTo(pos[0], pos[1] - strokeWidth - arrowHeight);
        bubblePath.lineTo(pos[0] + arrowHalfWidth, pos[1] - arrowHalfWidth - strokeWidth - arrowHeight);
        bubblePath.lineTo(pos[0] - arrowHalfWidth, pos[1] - arrowHalfWidth - strokeWidth - arrowHeight);
        bubblePath.close();

        int paddingHorizontal = 20;
        int paddingVertical = 0;


        // Total width is fixed, but the extra bubbleMinWidth shifts from the right side (at 0) to
        // the left side (at 1). With progress 0.5, each side gets half, so the bubble stays toward
        // the inside of the track at its ends.
        RectF bubbleRect = new RectF(pos[0] - arrowHalfWidth - (bubbleRadius / 2) - (progress * bubbleMinWidth) - paddingHorizontal,
                pos[1] - arrowHalfWidth - strokeWidth - bubbleHeight - paddingVertical - arrowHeight,
                pos[0] + arrowHalfWidth + (bubbleRadius / 2) + ((1 - progress) * bubbleMinWidth) + paddingHorizontal,
                pos[1] - arrowHalfWidth - strokeWidth - paddingVertical - arrowHeight);


        bubblePath.addRoundRect(bubbleRect, bubbleRadius, bubbleRadius, Path.Direction.CW);

        canvas.drawPath(bubblePath, fillPaint);

        // Offset from the box center to the text baseline; with ascent -28 and bottom 8, (36)/2 -
        // 8 = 10, so the baseline sits 10 px below center and the glyphs appear vertically
        // centered.
        int extraTextPadding = (fontMetrics.bottom - fontMetrics.ascent) / 2 - fontMetrics.bottom;

        canvas.drawText(progressText, bubbleRect.centerX(), bubbleRect.centerY() + extraTextPadding, textPaint);
    }

    /**
     * 绘制轨迹
     *
     * @param canvas canvas
     */
    private void drawProgressTrack(Canvas canvas) {
        // The full track is drawn first in trackColor, then the segment from 0 to length *
        // progress is drawn over it in progressColor.
        progressPath.reset();
        strokePaint.setColor(trackColor);
        canvas.drawPath(trackPath, strokePaint);
        float partProgressLength = pathMeasure.getLength() * progress;
        pathMeasure.getSegment(0, partProgressLength, progressPath, true);
        strokePaint.setColor(progressColor);
        canvas.drawPath(progressPath, strokePaint);
    }

    /**
     * Setter targeted by ObjectAnimator's "progress" property name; the label truncates, so 0.999
     * shows "99%".
     */
    public void setProgress(float progress) {
        this.progress = progress;
        progressText = (int) (this.progress * 100) + "%";
        invalidate();
    }

    /**
     * Animates from the current progress over 3000 ms; the target is stored first so onDraw can
     * tell when it has been reached.
     */
    public void setProgressWithAnim(float target) {
        targetProgress = target;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress, target);
        animator.setDuration(3000);
        animator.start();
    }

    /**
     * Any animType other than 1 takes the reset path when the target is already reached. When
     * deferred, the value is stored as is, and onDraw acts only on 0 or 1.
     */
    public void setProgressWithAnimOk(int animType) {
        //已经到达
        if (progress == targetProgress) {
            if (animType == 1) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress, 1.0f);
                animator.setDuration(500);
                animator.start();
            } else {
                MainHandler.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BubbleProgressView.this.listener != null && !detached) {
                            BubbleProgressView.this.listener.onProgressReset();
                        }
                    }
                }, 100);
            }
        } else {
            pendingAnimMode = animType;
        }
    }

    /**
     * Clears any pending mode and the target so no stale deferred action fires after the jump.
     */
    public void setResetProgress(float progress) {
        pendingAnimMode = -1;
        targetProgress = -10.0f;
        progressText = "0%";
        this.progress = progress;
        setProgress(progress);
    }

    /**
     * Callbacks are posted on the main handler, so they run after the draw that triggered them.
     */
    public interface BubbleProgressListener {
        void onProgressComplete();

        void onProgressReset();
    }
}
