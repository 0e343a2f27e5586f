// Stand-in for SimpleRatingBar's (com.github.ome450901:SimpleRatingBar, not served) ScaleRatingBar.
package com.willy.ratingbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Rating bar whose newly reached star swells briefly when the rating changes.
 */
public class ScaleRatingBar extends BaseRatingBar {
    private int animatedStar = -1;
    private float animatedScale = 1f;
    private ValueAnimator animator;

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRatingChanged(float rating) {
        if (animator != null) {
            animator.cancel();
        }
        animatedStar = (int) Math.ceil(rating) - 1;
        if (animatedStar < 0) {
            return;
        }
        animator = ValueAnimator.ofFloat(1.2f, 1f);
        animator.setDuration(150);
        animator.addUpdateListener(a -> {
            animatedScale = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected float starScale(int index) {
        return index == animatedStar ? animatedScale : 1f;
    }
}
