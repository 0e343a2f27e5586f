package com.renrelix.flashshare.common;

import android.os.Handler;
import android.os.Looper;

/**
 * The Class MainHandler.
 */
public class MainHandler {
	public static Handler handler;
	/**
	 * Gets the handler instance
	 *
	 * @return the handler
	 */
	public static Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
