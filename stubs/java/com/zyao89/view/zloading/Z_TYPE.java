// Stand-in for ZLoading's (com.zyao89:zloading, not served) Z_TYPE: the animation kinds a ZLoadingView can draw.
package com.zyao89.view.zloading;

/**
 * Loading animation kinds. The stand-in draws three families: ring kinds (default), ball kinds and
 * bar kinds (the *_RECT and *_PATH names).
 */
public enum Z_TYPE {
    CIRCLE, CIRCLE_CLOCK, STAR_LOADING, LEAF_ROTATE, DOUBLE_CIRCLE, PAC_MAN, ELASTIC_BALL, INFECTION_BALL,
    INTERTWINE, TEXT, SEARCH_PATH, ROTATE_CIRCLE, SINGLE_CIRCLE, SNAKE_CIRCLE, STAIRS_PATH, MUSIC_PATH,
    STAIRS_RECT, CHART_RECT
}
