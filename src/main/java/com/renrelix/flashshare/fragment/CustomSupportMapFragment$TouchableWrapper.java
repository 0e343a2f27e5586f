/*
 * FrameLayout subclass whose touch dispatch passes every event unchanged to the FrameLayout
 * implementation.
 */
package com.renrelix.flashshare.fragment;

import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CustomSupportMapFragment$TouchableWrapper extends FrameLayout {
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    protected CustomSupportMapFragment$TouchableWrapper() {
        super(null);
    }

}
