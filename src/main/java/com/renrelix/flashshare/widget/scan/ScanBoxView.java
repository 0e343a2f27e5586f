/*
 * Draws a dimmed overlay with a clear square hole in the middle and white L-shaped brackets at the
 * hole's four corners. onSizeChanged works out the square from the view's size and the screen
 * density and stores it in the shared box rect. onDraw then paints four mask strips around that
 * rect and eight thin rectangles for the brackets, all in pixels converted from dp.
 */
package com.renrelix.flashshare.widget.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame drawn over the camera preview: a 240dp square in the middle of the view (the box
 * ScanActivity gives the scanner), the area around it dimmed, and a bracket at each corner.
 */
public class ScanBoxView extends View {

    private static final int BOX_SIZE_DP = 240;
    private static final int CORNER_LENGTH_DP = 20;
    private static final int CORNER_WIDTH_DP = 3;
    /**
     * ARGB with alpha 0x60 over black, so the preview shows through the mask.
     */
    private static final int MASK_COLOR = 0x60000000;

    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Written only by onSizeChanged, so onDraw relies on the view having been sized first; before
     * that it is an empty rect at 0,0.
     */
    private final Rect box = new Rect();

    public ScanBoxView(Context context) {
        this(context, null);
    }

    public ScanBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(MASK_COLOR);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = (int) (BOX_SIZE_DP * getResources().getDisplayMetrics().density);
        // Centred on the view: at density 2.0 size is 480, so a 1080x1920 view gets a box from
        // 300,720 to 780,1200. If the view is smaller than size, the box extends past its edges.
        box.set(w / 2 - size / 2, h / 2 - size / 2, w / 2 + size / 2, h / 2 + size / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The four strips cover everything outside the box without overlap: full-width bands above
        // and below it, and side pieces only as tall as the box, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, box.top, maskPaint);
        canvas.drawRect(0, box.top, box.left, box.bottom, maskPaint);
        canvas.drawRect(box.right, box.top, width, box.bottom, maskPaint);
        canvas.drawRect(0, box.bottom, width, height, maskPaint);

        float density = getResources().getDisplayMetrics().density;
        int length = (int) (CORNER_LENGTH_DP * density);
        // Each corner is two rectangles sharing the corner: a horizontal arm length wide and thick
        // tall, and a vertical arm thick wide and length tall. At density 2.0 the arms are 40 by 6
        // pixels; the casts truncate, so at density 1.5 thick is 4.
        int thick = (int) (CORNER_WIDTH_DP * density);
        // top left
        canvas.drawRect(box.left, box.top, box.left + length, box.top + thick, cornerPaint);
        canvas.drawRect(box.left, box.top, box.left + thick, box.top + length, cornerPaint);
        // top right
        canvas.drawRect(box.right - length, box.top, box.right, box.top + thick, cornerPaint);
        canvas.drawRect(box.right - thick, box.top, box.right, box.top + length, cornerPaint);
        // bottom left
        canvas.drawRect(box.left, box.bottom - thick, box.left + length, box.bottom, cornerPaint);
        canvas.drawRect(box.left, box.bottom - length, box.left + thick, box.bottom, cornerPaint);
        // bottom right
        canvas.drawRect(box.right - length, box.bottom - thick, box.right, box.bottom, cornerPaint);
        canvas.drawRect(box.right - thick, box.bottom - length, box.right, box.bottom, cornerPaint);
    }
}
