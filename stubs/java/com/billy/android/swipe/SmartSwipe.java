// Stand-in for SmartSwipe's (com.billy.android:smart-swipe, not served) SmartSwipe: direction constants and dp2px.
package com.billy.android.swipe;

import android.content.Context;

/**
 * Direction flags of a swipe (the edge it starts from) and a dp to pixel helper.
 */
public final class SmartSwipe {
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 1 << 1;
    public static final int DIRECTION_TOP = 1 << 2;
    public static final int DIRECTION_BOTTOM = 1 << 3;
    public static final int DIRECTION_HORIZONTAL = DIRECTION_LEFT | DIRECTION_RIGHT;

    private SmartSwipe() {
    }

    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
