/*
 * Text view that draws a bitmap, centered and shifted 10 px left, whenever its text is set to an
 * empty string; the setText override sets the flag, and the bitmap is decoded once in the
 * constructor.
 */
package com.renrelix.flashshare.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renrelix.flashshare.R;

public class IndexBarTextView extends AppCompatTextView {
    private Bitmap hotBitmap;
    private boolean showHotBitmap;

    public IndexBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hotBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_log_country_hot_white2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showHotBitmap) {
            canvas.drawBitmap(hotBitmap, ((getWidth() - hotBitmap.getWidth()) / 2) - 10,
                    (getHeight() - hotBitmap.getHeight()) / 2,
                    getPaint());
        }
        // The bitmap is drawn before super.onDraw so any text paints over it.
        super.onDraw(canvas);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        showHotBitmap = "".equals(text);
        super.setText(text, type);
    }
}
