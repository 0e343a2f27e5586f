/*
 * Single-method callback passing one boolean, such as GooglePayHelper's readiness answer.
 */
package com.renrelix.flashshare.listener;

public interface BooleanListener {

    void onBoolean(boolean value);
}
