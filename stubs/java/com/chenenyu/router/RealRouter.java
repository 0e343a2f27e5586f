// Stand-in for chenenyu Router's (com.chenenyu.router:router, not served) request builder.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * One route request: extras, flags and transition animations, then go(context) starts the
 * matching activity. An unknown path starts nothing and answers false.
 */
public class RealRouter {
    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;
    private int enterAnim = -1;
    private int exitAnim = -1;

    RealRouter(String path) {
        this.path = path;
    }

    public RealRouter with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public RealRouter with(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RealRouter addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public RealRouter anim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /** The intent that go would start, or null when no activity has this route. */
    public Intent getIntent(Context context) {
        Class<? extends Activity> target = Router.find(context, path);
        if (target == null) {
            return null;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public boolean go(Context context) {
        Intent intent = getIntent(context);
        if (intent == null) {
            Log.w("Router", "no route for " + path);
            return false;
        }
        context.startActivity(intent);
        if (context instanceof Activity && (enterAnim >= 0 || exitAnim >= 0)) {
            ((Activity) context).overridePendingTransition(Math.max(enterAnim, 0), Math.max(exitAnim, 0));
        }
        return true;
    }
}
