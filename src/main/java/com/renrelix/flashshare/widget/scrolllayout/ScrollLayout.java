/*
 * Moves its content vertically by its own scrollY, where a negative scrollY pushes the content
 * down, and snaps it between resting places given by the offsets. onInterceptTouchEvent takes over
 * the touches once a vertical drag on the content passes the touch slop. onTouchEvent then scrolls
 * the content within clamped bounds, and completeMove picks a target by fling velocity or by
 * nearest distance and animates there through smoothScrollTo. One listener gets both kinds of
 * report: onScrollChanged sends progress on every scroll, while setStatus sends a finished status
 * only when it differs. Setting an offset or resizing calls settle, which re-places a resting
 * sheet.
 */
package com.renrelix.flashshare.widget.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Full-screen bottom sheet: its content is scrolled down by the layout's scrollY. Three resting
 * places, as offsets of the content's top from the layout's top:
 * CLOSED = minOffset (fully pulled up), OPENED = height - maxOffset (maxOffset of content showing),
 * EXIT = height - exitOffset (exitOffset of content showing, only when exit is supported).
 * Progress reported while moving: 0 at CLOSED to 1 at OPENED, then 0 to -1 from OPENED to EXIT.
 * Touches above the content's top fall through to the views below.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {

        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    /**
     * Milliseconds for a move across the whole range from CLOSED to the lowest place; shorter
     * moves get a proportional share, never less than 100 ms.
     */
    private static final int MAX_SCROLL_DURATION = 400;

    /**
     * Pixel offsets set by the owner, all 0 until set; with maxOffset 0, OPENED puts the content's
     * top at the layout's bottom.
     */
    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    /**
     * When false, scrollToExit, collapse and completeMove never go to EXIT, and a drag stops at
     * OPENED.
     */
    private boolean isSupportExit;
    /**
     * When false, a sideways move on the content is intercepted as well, and a vertical drag
     * starts once dy passes the slop, whatever dx is.
     */
    private boolean isAllowHorizontalScroll = true;

    /**
     * A freshly sized layout is placed at OPENED by settle.
     */
    private Status currentStatus = Status.OPENED;
    private OnScrollChangedListener onScrollChangedListener;
    /**
     * Non-null only while an animation runs; settle and the ACTION_DOWN interception treat that as
     * the sheet moving.
     */
    private ValueAnimator scrollAnimator;

    private final int touchSlop;
    /**
     * Four times the platform's minimum fling, in pixels per second, which is the unit
     * computeCurrentVelocity(1000) gives.
     */
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastY;
    /**
     * True while a finger drags the sheet; settle leaves the scroll alone during a drag.
     */
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        if (getBackground() == null) {
            // the dim behind the sheet, faded by the owner through getBackground().setAlpha
            setBackground(new ColorDrawable(Color.BLACK));
        }
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
        // A resting sheet jumps to its new place at once, without animation.
        settle();
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
        settle();
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
        settle();
    }

    public void setIsSupportExit(boolean isSupportExit) {
        // There is no settle here, so changing this does not move the sheet; it only affects later
        // targets and the drag floor.
        this.isSupportExit = isSupportExit;
    }

    public void setAllowHorizontalScroll(boolean isAllowHorizontalScroll) {
        this.isAllowHorizontalScroll = isAllowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }

    public void scrollToOpen() {
        smoothScrollTo(scrollYOf(Status.OPENED));
    }

    public void scrollToClose() {
        smoothScrollTo(scrollYOf(Status.CLOSED));
    }

    public void scrollToExit() {
        if (!isSupportExit) {
            return;
        }
        smoothScrollTo(scrollYOf(Status.EXIT));
    }

    /**
     * Folds the sheet to EXIT at once, without the animation.
     */
    public void collapse() {
        if (!isSupportExit) {
            return;
        }
        // The animation is cancelled first so that it does not keep moving the sheet after the
        // jump; the scroll comes before setStatus, so the listener gets progress before
        // onScrollFinished(EXIT).
        cancelAnimation();
        scrollTo(0, scrollYOf(Status.EXIT));
        setStatus(Status.EXIT);
    }

    private int layoutHeight() {
        // Before the first layout getHeight() is 0, so the screen height is used; onSizeChanged
        // later re-places the sheet through settle.
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The content's top offset, negated. For example, with height 2000, minOffset 100, maxOffset
     * 600 and exitOffset 200, CLOSED is -100, OPENED is -1400 and EXIT is -1800.
     */
    private int scrollYOf(Status status) {
        switch (status) {
            case CLOSED:
                return -minOffset;
            case EXIT:
                return -(layoutHeight() - exitOffset);
            default:
                return -(layoutHeight() - maxOffset);
        }
    }

    /**
     * The lower bound on scrollY for a drag in onTouchEvent; CLOSED gives the upper bound.
     */
    private int lowestScrollY() {
        return isSupportExit ? scrollYOf(Status.EXIT) : scrollYOf(Status.OPENED);
    }

    /**
     * Keeps a resting sheet in its place when the offsets or the layout's size change.
     */
    private void settle() {
        // Only a resting sheet is moved; a running animation or a drag keeps its own course.
        if (scrollAnimator == null && !dragging) {
            scrollTo(0, scrollYOf(currentStatus));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // OPENED and EXIT depend on the height, so a resize moves those places.
        settle();
    }

    private void smoothScrollTo(final int targetY) {
        cancelAnimation();
        int startY = getScrollY();
        // Already at the target, so there is no animation, but the status is still brought in line
        // with the position.
        if (startY == targetY) {
            updateStatusAt(targetY);
            return;
        }
        // At least 1, so the division below cannot be by zero. With CLOSED at -100 and EXIT at
        // -1800 the range is 1700, and a move of 850 gets 400*850/1700 = 200 ms.
        int range = Math.max(1, Math.abs(scrollYOf(Status.CLOSED) - lowestScrollY()));
        int duration = Math.max(100, (int) (MAX_SCROLL_DURATION * (float) Math.abs(targetY - startY) / range));
        scrollAnimator = ValueAnimator.ofInt(startY, targetY);
        // The duration is clamped to 100..400 ms, because a move longer than the range would
        // otherwise exceed the maximum.
        scrollAnimator.setDuration(Math.min(duration, MAX_SCROLL_DURATION));
        scrollAnimator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            // A flag for each animation, so that a cancelled one neither snaps the scroll nor sets
            // a status when onAnimationEnd follows onAnimationCancel.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scrollAnimator = null;
                if (!canceled) {
                    // The snap to the exact target lets the exact comparisons in updateStatusAt
                    // match.
                    scrollTo(0, targetY);
                    updateStatusAt(targetY);
                }
            }
        });
        scrollAnimator.start();
    }

    private void cancelAnimation() {
        if (scrollAnimator != null) {
            ValueAnimator animator = scrollAnimator;
            // The field is cleared before cancel, so callbacks that run during cancel already see
            // no animation.
            scrollAnimator = null;
            animator.cancel();
        }
    }

    /**
     * Only exact matches change the status; a position between places keeps the old status.
     */
    private void updateStatusAt(int y) {
        if (y == scrollYOf(Status.CLOSED)) {
            setStatus(Status.CLOSED);
        } else if (y == scrollYOf(Status.OPENED)) {
            setStatus(Status.OPENED);
        } else if (isSupportExit && y == scrollYOf(Status.EXIT)) {
            setStatus(Status.EXIT);
        }
    }

    private void setStatus(Status status) {
        // Repeats are ignored, so the listener hears of each change once.
        if (currentStatus != status) {
            currentStatus = status;
            if (onScrollChangedListener != null) {
                onScrollChangedListener.onScrollFinished(status);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener == null) {
            return;
        }
        // For example, with CLOSED top 100, OPENED top 1400 and EXIT top 1800, top 750 gives
        // (750-100)/1300 = 0.5, and top 1600 gives (1600-1400)/(1400-1800) = -0.5.
        int top = -t;
        int closedTop = -scrollYOf(Status.CLOSED);
        int openTop = -scrollYOf(Status.OPENED);
        int exitTop = -scrollYOf(Status.EXIT);
        float progress;
        if (top <= openTop) {
            // Places that coincide would divide by zero, so 1 and -1 are reported instead.
            progress = openTop == closedTop ? 1f : (float) (top - closedTop) / (openTop - closedTop);
        } else {
            progress = exitTop == openTop ? -1f : (float) (top - openTop) / (openTop - exitTop);
        }
        onScrollChangedListener.onScrollProgressChanged(progress);
    }

    private boolean isOnContent(MotionEvent ev) {
        // The content's top is at -scrollY in the view's coordinates; a touch above it is not on
        // the content.
        return ev.getY() >= -getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                // A finger landing on a moving sheet stops it and takes the drag at once.
                if (scrollAnimator != null && isOnContent(ev)) {
                    cancelAnimation();
                    dragging = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && (dy > dx || !isAllowHorizontalScroll) && isOnContent(ev)) {
                    dragging = true;
                    // lastY is reset here so that the first move in onTouchEvent does not jump by
                    // the slop.
                    lastY = ev.getY();
                    return true;
                }
                // With horizontal scrolling off, a sideways move on the content is captured too,
                // which keeps it from the children.
                if (!isAllowHorizontalScroll && dx > touchSlop && isOnContent(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down above the content returns false, so the touch goes to the views below and nothing
        // is tracked for it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isOnContent(ev)) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelAnimation();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // dy is truncated to whole pixels, and lastY advances by that same whole amount,
                // so fractions carry into the next move instead of being lost.
                int dy = (int) (ev.getY() - lastY);
                lastY += dy;
                int y = getScrollY() - dy;
                // The sheet cannot be dragged above CLOSED or below the lowest place.
                y = Math.max(lowestScrollY(), Math.min(scrollYOf(Status.CLOSED), y));
                scrollTo(0, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The velocity is in pixels per second, and a positive value means the finger
                // moved down.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Cleared before completeMove, so that settle may move the sheet again once the
                // target is reached.
                dragging = false;
                completeMove(velocityY);
                return true;
            default:
                return true;
        }
    }

    /**
     * A fling moves one resting place in its direction; otherwise the nearest one is taken.
     */
    private void completeMove(float velocityY) {
        int y = getScrollY();
        int closedY = scrollYOf(Status.CLOSED);
        int openY = scrollYOf(Status.OPENED);
        // For a slow release the nearest place wins: with CLOSED -100, OPENED -1400, EXIT -1800
        // and y -1500, the distances are 1400, 100 and 300, so OPENED.
        if (Math.abs(velocityY) > minFlingVelocity) {
            if (velocityY > 0) {
                // downwards
                if (y > openY) {
                    scrollToOpen();
                } else if (isSupportExit) {
                    scrollToExit();
                } else {
                    scrollToOpen();
                }
            } else {
                // An upward fling from below OPENED stops at OPENED; from OPENED or above, it goes
                // on to CLOSED.
                if (y < openY) {
                    scrollToOpen();
                } else {
                    scrollToClose();
                }
            }
            return;
        }
        int target = closedY;
        // The comparisons are strict, so ties keep the earlier choice: CLOSED over OPENED, and
        // either of them over EXIT.
        if (Math.abs(y - openY) < Math.abs(y - target)) {
            target = openY;
        }
        if (isSupportExit && Math.abs(y - scrollYOf(Status.EXIT)) < Math.abs(y - target)) {
            target = scrollYOf(Status.EXIT);
        }
        smoothScrollTo(target);
    }
}
