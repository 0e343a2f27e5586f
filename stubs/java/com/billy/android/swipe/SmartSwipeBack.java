// Stand-in for SmartSwipe's (com.billy.android:smart-swipe, not served) SmartSwipeBack.activitySlidingBack: swipe from an edge to close an activity.
package com.billy.android.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Activity sliding back. Each started activity that the filter accepts gets its content wrapped in
 * a layout that follows a drag starting within edgeSize of the chosen edge: the content slides with
 * the finger, with a scrim over the uncovered part and a shadow along the content's edge; let go
 * past a third of the width (or flung) and the activity finishes, else it slides back.
 * The previous activity is not moved (its window is not made translucent), so slidingFactor has no
 * visible effect here.
 */
public final class SmartSwipeBack {

    public interface ActivitySwipeBackFilter {
        boolean onFilter(Activity activity);
    }

    private SmartSwipeBack() {
    }

    public static void activitySlidingBack(Application application, final ActivitySwipeBackFilter filter,
                                           final int edgeSize, final int scrimColor, final int shadowColor,
                                           final int shadowSize, final float slidingFactor, final int direction) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Started, not created: the content view is only set during onCreate.
                if (filter != null && !filter.onFilter(activity)) {
                    return;
                }
                wrap(activity, edgeSize, scrimColor, shadowColor, shadowSize, direction);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void wrap(Activity activity, int edgeSize, int scrimColor, int shadowColor, int shadowSize, int direction) {
        if (activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) {
            return;
        }
        ViewGroup decor = (ViewGroup) decorView;
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeBackLayout) {
            return;
        }
        View content = decor.getChildAt(0);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        decor.removeView(content);
        SwipeBackLayout layout = new SwipeBackLayout(activity, activity, edgeSize, scrimColor, shadowColor, shadowSize, direction);
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(layout, 0, lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static final class SwipeBackLayout extends FrameLayout {
        private final Activity activity;
        private final int edgeSize;
        private final int scrimColor;
        private final int shadowColor;
        private final int shadowSize;
        private final int direction;
        private final int touchSlop;
        private final int minFlingVelocity;
        private final Paint paint = new Paint();
        private float downX;
        private float downY;
        private int dragSign;
        private boolean dragging;
        private VelocityTracker velocityTracker;

        SwipeBackLayout(Context context, Activity activity, int edgeSize, int scrimColor, int shadowColor, int shadowSize, int direction) {
            super(context);
            this.activity = activity;
            this.edgeSize = edgeSize;
            this.scrimColor = scrimColor;
            this.shadowColor = shadowColor;
            this.shadowSize = shadowSize;
            this.direction = direction;
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
            setWillNotDraw(false);
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    dragSign = 0;
                    // Only the left and right flags are read here, so DIRECTION_TOP or
                    // DIRECTION_BOTTOM alone never starts a drag in this stub, whereas
                    // SmartSwipe's sliding consumers can also follow swipes from the top and
                    // bottom edges.
                    if ((direction & SmartSwipe.DIRECTION_LEFT) != 0 && downX <= edgeSize) {
                        dragSign = 1;
                    } else if ((direction & SmartSwipe.DIRECTION_RIGHT) != 0 && downX >= getWidth() - edgeSize) {
                        dragSign = -1;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragSign != 0) {
                        float dx = (ev.getX() - downX) * dragSign;
                        float dy = Math.abs(ev.getY() - downY);
                        if (dx > touchSlop && dx > dy) {
                            dragging = true;
                            downX = ev.getX();
                            startTracking(ev);
                        }
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        private void startTracking(MotionEvent ev) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.clear();
            velocityTracker.addMovement(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = content();
            if (content == null) {
                return super.onTouchEvent(ev);
            }
            if (!dragging) {
                // Reached when no child took the touch: start the drag here instead.
                if (dragSign != 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    float dx = (ev.getX() - downX) * dragSign;
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        downX = ev.getX();
                        startTracking(ev);
                    }
                }
                return dragSign != 0 || super.onTouchEvent(ev);
            }
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float distance = Math.max(0f, (ev.getX() - downX) * dragSign);
                    content.setTranslationX(distance * dragSign);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float velocity = 0f;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity() * dragSign;
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    dragging = false;
                    float moved = Math.abs(content.getTranslationX());
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (moved > getWidth() / 3f || velocity > minFlingVelocity);
                    settle(content, close);
                    return true;
                default:
                    return true;
            }
        }

        private void settle(final View content, final boolean close) {
            float target = close ? getWidth() * dragSign : 0f;
            ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), target);
            animator.setDuration(200);
            animator.addUpdateListener(a -> {
                content.setTranslationX((float) a.getAnimatedValue());
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (close && !activity.isFinishing()) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            });
            animator.start();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            View content = content();
            float offset = content == null ? 0f : content.getTranslationX();
            if (offset != 0f && getWidth() > 0) {
                float progress = Math.min(1f, Math.abs(offset) / getWidth());
                if (scrimColor != 0) {
                    int alpha = (int) (((scrimColor >>> 24) & 0xFF) * (1f - progress));
                    paint.setShader(null);
                    paint.setColor((alpha << 24) | (scrimColor & 0x00FFFFFF));
                    if (offset > 0) {
                        canvas.drawRect(0, 0, offset, getHeight(), paint);
                    } else {
                        canvas.drawRect(getWidth() + offset, 0, getWidth(), getHeight(), paint);
                    }
                }
                if (shadowColor != 0 && shadowSize > 0) {
                    float edge = offset > 0 ? offset : getWidth() + offset;
                    float start = offset > 0 ? edge - shadowSize : edge + shadowSize;
                    paint.setShader(new LinearGradient(start, 0, edge, 0, shadowColor & 0x00FFFFFF, shadowColor, Shader.TileMode.CLAMP));
                    canvas.drawRect(Math.min(start, edge), 0, Math.max(start, edge), getHeight(), paint);
                    paint.setShader(null);
                }
            }
            super.dispatchDraw(canvas);
        }
    }
}
