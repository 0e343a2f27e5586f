/*
 * Caps the height of a frame layout's content at a limit worked out once at construction, from
 * AppConfig.screenHeight times a ratio, optionally lowered further by an absolute height from XML
 * attributes. The constructors read the attributes and then call applyMaxHeight to fix the cap.
 * onMeasure rewrites the parent's height spec so children never measure taller than that cap.
 */
package com.renrelix.flashshare.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renrelix.flashshare.R;
import com.renrelix.flashshare.common.AppConfig;

public class MaxHeightView extends FrameLayout {
    /**
     * Default fraction of the screen height; the XML attribute may override it before
     * applyMaxHeight runs.
     */
    private float maxRatio = 0.6f;
    /**
     * Absolute cap in pixels. 0 means none was given; after applyMaxHeight it holds the final cap.
     */
    private float maxHeight = 0f;

    public MaxHeightView(Context context) {
        super(context);
        applyMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        applyMaxHeight();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        applyMaxHeight();
    }

    private int getScreenHeight(Context context) {
        return AppConfig.screenHeight;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int count = a.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int attr = a.getIndex(i);
            // index 1: ratio of the screen height, index 0: absolute height
            if (attr == 1) {
                maxRatio = a.getFloat(attr, 0.6f);
            } else if (attr == 0) {
                maxHeight = a.getDimension(attr, 0f);
            }
        }
        a.recycle();
    }

    /**
     * Runs once per instance, so the cap reflects the screen height known at construction. E.g.
     * with a 2000 px screen and ratio 0.6, no absolute height gives 1200, an absolute 1500 gives
     * min(1500, 1200) = 1200, and an absolute 900 stays 900.
     */
    private void applyMaxHeight() {
        if (maxHeight <= 0) {
            maxHeight = maxRatio * getScreenHeight(getContext());
        } else {
            maxHeight = Math.min(maxHeight, maxRatio * getScreenHeight(getContext()));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //得到布局的模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //得到父布局给过来的测量的高度
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With a 1200 cap, EXACTLY 800 stays 800 and EXACTLY 1500 becomes 1200.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = height <= maxHeight ? height : (int) maxHeight;
        }
        // An unbounded parent gets the cap itself as an upper bound, and the AT_MOST check below
        // then leaves it unchanged.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = (int) maxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            height = height <= maxHeight ? height : (int) maxHeight;
        }
        // The parent's mode is kept (UNSPECIFIED becomes AT_MOST the cap), so an EXACTLY parent still gets an exact height, now no
        // larger than the cap.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);

    }
}
