// Stand-in for chenenyu Router (com.chenenyu.router:router, not served): opens the activity whose @Route matches a path.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.chenenyu.router.annotation.Route;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point: Router.build(path) gives a request to fill in and go(context) with.
 * <p>
 * Route table: there is no annotation processor, so the first request reads the app's activities
 * declared in its manifest (PackageManager) and registers every {@link Route} value found on them
 * by reflection (classes are loaded without being initialised). A path matches a route when they
 * are equal once the query ("?...") and fragment ("#...") are dropped.
 */
public final class Router {
    private static final String TAG = "Router";
    private static final Map<String, Class<? extends Activity>> ROUTE_TABLE = new HashMap<>();
    private static boolean tableLoaded;

    private Router() {
    }

    public static RealRouter build(String path) {
        return new RealRouter(path);
    }

    static String normalize(String path) {
        if (path == null) {
            return "";
        }
        int cut = path.length();
        int query = path.indexOf('?');
        int fragment = path.indexOf('#');
        if (query >= 0) {
            cut = Math.min(cut, query);
        }
        if (fragment >= 0) {
            cut = Math.min(cut, fragment);
        }
        String result = path.substring(0, cut);
        while (result.endsWith("/") && !result.endsWith("://")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    static synchronized Class<? extends Activity> find(Context context, String path) {
        if (!tableLoaded) {
            loadRouteTable(context);
        }
        return ROUTE_TABLE.get(normalize(path));
    }

    @SuppressWarnings("unchecked")
    private static void loadRouteTable(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return;
            }
            ClassLoader loader = context.getClassLoader();
            for (ActivityInfo activity : info.activities) {
                Class<?> clazz;
                try {
                    clazz = Class.forName(activity.name, false, loader);
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                Route route = clazz.getAnnotation(Route.class);
                if (route == null || !Activity.class.isAssignableFrom(clazz)) {
                    continue;
                }
                for (String value : route.value()) {
                    ROUTE_TABLE.put(normalize(value), (Class<? extends Activity>) clazz);
                }
            }
            tableLoaded = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "cannot read the activities of " + context.getPackageName(), e);
        }
    }
}
