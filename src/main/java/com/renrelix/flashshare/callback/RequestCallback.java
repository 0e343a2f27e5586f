/*
 * Contract through which request handlers report each call's parsed result or error message back
 * to the view, tagged by request kind and id.
 */
package com.renrelix.flashshare.callback;

import com.renrelix.flashshare.network.Constants;

public interface RequestCallback {
    void onSuccess(Object result, Constants.HTTPSTATUS method, Object requestId);

    void onFailure(String msg, Constants.HTTPSTATUS method, Object requestId);
}
