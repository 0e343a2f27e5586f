/*
 * Draws a filled, anti-aliased circle centred in the view, with a radius of half the view's width,
 * in a colour read from the first mCircle attribute or a fixed default.
 */
package com.renrelix.flashshare.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renrelix.flashshare.R;

/**
 * 圆圈
 */
public class MyCircle extends View {

    private Paint paint;
    private int color;

    /**
     * This is the only constructor, so the view must be created with an attribute set, as layout
     * inflation does.
     */
    public MyCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray tyArr = context.obtainStyledAttributes(attrs, R.styleable.mCircle);
        color = tyArr.getColor(0, Color.parseColor("#dc714d"));
        tyArr.recycle();
    }

    /**
     * The radius uses integer division, e.g. width 41 gives 20. If the view is shorter than it is
     * wide, the circle is taller than the view.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(8);
        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }

}
