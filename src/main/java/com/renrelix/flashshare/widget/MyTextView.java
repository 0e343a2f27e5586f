/*
 * An editable text field, despite its name, that installs a MaskedPasswordTransformation in every
 * constructor, so typed or set text is displayed through that transformation rather than raw.
 */
package com.renrelix.flashshare.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.renrelix.flashshare.utils.MaskedPasswordTransformation;

public class MyTextView extends AppCompatEditText {

    public MyTextView(Context context) {
        super(context);
        initMask();

    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMask();

    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMask();

    }

    private void initMask() {
        setTransformationMethod(new MaskedPasswordTransformation());
    }
}
