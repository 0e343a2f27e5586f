/*
 * Reads a corner radius from the layout's attributes and clips the view and its children to a
 * rounded rectangle the size of the view, through an outline provider that reads the current width
 * and height each time it is asked.
 */
package com.renrelix.flashshare.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children are clipped to a rounded rectangle; the corner radius is the
 * layout's android:radius (none when it is not set).
 */
public class RCRelativeLayout extends RelativeLayout {

    /**
     * Set once in the constructor and nothing here changes it later; the outline provider reads it
     * on each call.
     */
    private float radius;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only one attribute is requested, so index 0 of the array is android:radius; getDimension
        // gives pixels, or 0 when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.radius});
        radius = a.getDimension(0, 0);
        a.recycle();
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Clipping is on only for a positive radius; with 0 the outline is still set, but children
        // draw unclipped.
        setClipToOutline(radius > 0);
    }
}
